/*
 * Shows the history of one kind of health reading, chosen by the "type" extra. The list is shown
 * as rows and as a line chart. initData queries the current user's HealthData and takes the list
 * named by type from the first result. It hands that list to the adapter and parses it into float
 * lists. The X labels and points are then built, in that order, before the chart is drawn. Blood
 * pressure draws two lines (SP and DP); every other type draws one from "value". The rows mark
 * out-of-range readings in red.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * @Description 体征历史数据
 */
public class HealDataHistoryActivity extends ToolBarActivity {
    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;
    private HealthDataHistoryAdapter mAdapter;
    /**
     * The list key from the intent, for example "bloodGlucose". It also picks the row format and
     * decides whether a second chart line is drawn.
     */
    private String type;
    /**
     * Holds one empty label per reading, so the X axis labels are blank; its size sets the X
     * positions in both builders.
     */
    List<String> dateList = new ArrayList<>();
    /**
     * SP for blood pressure, otherwise "value"; floatList2 holds DP and is filled only for blood
     * pressure.
     */
    List<Float> floatList = new ArrayList<>();
    List<Float> floatList2 = new ArrayList<>();
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private LineChartView lineChart;
    private List<PointValue> mPointValue2=new ArrayList<PointValue>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        mAdapter = new HealthDataHistoryAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The chart is looked up directly rather than bound, and it is only filled after the query
        // returns.
        lineChart = (LineChartView) findViewById(R.id.chart1);
        initData();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_health_data_history;
    }

    @Override
    protected String setTitle() {
        return "历史数据";
    }

    private void initData() {
        // Matches the current user's HealthData objects. Only the first object in the result is
        // read below; without one, or without a list of this type in it, the screen stays empty.
        AVQuery<AVObject> query = AVQuery.getQuery("HealthData");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    KLog.e(list.size());
                    if (list.isEmpty() || list.get(0).getList(type) == null) {
                        return;
                    }
                    // Rows appear in stored order; for glucose, BloodSugarActivity inserts new
                    // readings at index 0, so the first row is the newest.
                    mAdapter.addAll(list.get(0).getList(type));
                    KLog.e(list.get(0).getList(type));
                    List<Map<String, String>> map = list.get(0).getList(type);
                    KLog.e(map.size());
                    KLog.e(map.toString());
                    if (type.equals("bloodPressure")) {
                        for (int i = 0; i < map.size(); i++) {
                            dateList.add("");
                            // Index i in both float lists matches entry i of the stored list.
                            floatList.add(Float.parseFloat(map.get(i).get("SP")));
                            floatList2.add(Float.parseFloat(map.get(i).get("DP")));
                        }
                    } else {
                        for (int i = 0; i < map.size(); i++) {
                            dateList.add("");
                            floatList.add(Float.parseFloat(map.get(i).get("value")));
                        }

                    }
                    // The labels and points must exist before initLineChart reads them.
                    getAxisXLables();
                    getAxisPoints();
                    initLineChart();
                } else
                    KLog.e(e);
            }
        });
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLables() {
        // Reverses the order so the last stored entry lands at x=1. With 3 readings, i=2 gives
        // x=1, i=1 gives x=2 and i=0 gives x=3.
        for (int i = dateList.size() - 1; i >= 0; i--) {
            mAxisXValues.add(new AxisValue(dateList.size() - i).setLabel(dateList.get(i)));
        }
    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPoints() {
        for (int i = floatList.size() - 1; i >= 0; i--) {
            // Uses the same x formula as the labels so each point sits on its label; this relies
            // on dateList having one entry per float.
            mPointValues.add(new PointValue(dateList.size() - i, floatList.get(i)));
        }
       if (type.equals("bloodPressure")){
           for (int i = floatList2.size() - 1; i >= 0; i--) {
               // DP points share the SP x positions, so the two lines pair up reading by reading.
               mPointValue2.add(new PointValue(dateList.size() - i, floatList2.get(i)));
           }
       }
    }

    private void initLineChart() {
        KLog.e(mPointValues.toString());
        KLog.e(mAxisXValues.toString());
        Line line = new Line(mPointValues).setColor(Color.RED);  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种   ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        lines.add(line);
        if (type.equals("bloodPressure")){
            // The second, blue line carries DP and uses the same styling as the first.
            Line line2 = new Line(mPointValue2).setColor(Color.parseColor("#5CACEE"));
            line2.setShape(ValueShape.CIRCLE);
            line2.setCubic(false);
            line2.setFilled(false);
            line2.setHasLabels(true);
            line2.setHasLines(true);
            line2.setHasPoints(true);
            lines.add(line2);
        }
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(true);
        axisX.setTextColor(Color.parseColor("#868686"));
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(8);//最多显示的字符数
        axisX.setValues(mAxisXValues);       //填充X轴的坐标名称
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY = new Axis();
        axisY.setName("");
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);
        lineChart.setInteractive(true);         //设置图表是可以交互的（拖拽，缩放等效果的前提）
        lineChart.setZoomType(ZoomType.HORIZONTAL);//x 轴
        lineChart.setMaxZoom(2f);//缩放比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // Copies the maximum viewport so the Y range stays as computed and only the X window is
        // narrowed. About seven points are visible at once; the rest are reached by horizontal
        // scroll or zoom.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;//x 轴起点为 0
        v.right = 7;//x 轴显示范围到 7
        lineChart.setCurrentViewport(v);

    }

    /**
     * Row adapter over the stored entries of the chosen type, each a string map.
     */
    class HealthDataHistoryAdapter extends BaseAdapter<List<Map<String, String>>> {

        protected HealthDataHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_health_data_history;
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            ImageView imageView = viewHolder.getImageView(R.id.iv_image);
            TextView value = viewHolder.getTextView(R.id.tv_data);
            TextView time = viewHolder.getTextView(R.id.tv_time);
            // The base adapter hands back the entry untyped, so it is cast to the string map that
            // initData supplied.
            Map<String, String> map = (Map<String, String>) get(Position);
            // A reused row may have been red; each row starts in the colour of its time text.
            value.setTextColor(time.getTextColors());
            // A type not listed here leaves the icon and value text unset, while the time below is
            // still shown.
            switch (type) {
                case "bloodPressure":
                    imageView.setImageResource(R.drawable.ic_blood);
                    // Parsed as floats, as the chart does, so a decimal SP or DP is shown too.
                    float sp = Float.parseFloat(map.get("SP"));
                    float dp = Float.parseFloat(map.get("DP"));
                    // Normal is SP 90–140 and DP 60–90, bounds included. For example, 145/85 turns
                    // red and 120/80 does not.
                    if (sp>140 || sp<90 || dp<60 || dp>90){
                        value.setTextColor(Color.RED);
                    }
                    value.setText(map.get("SP")+"/"+map.get("DP"));
                    break;
                case "bloodGlucose":
                    float tt = Float.parseFloat(map.get("value"));
                    // Same glucose bounds as the entry grid: values outside 3.9–7.8 are red.
                    if (tt > 7.8 || tt < 3.9) {
                        value.setTextColor(Color.RED);
                    }
                    imageView.setImageResource(R.drawable.ic_sugar);
                    value.setText(map.get("value")+"mmol/L");
                    break;
                case "temperature":
                    float t = Float.parseFloat(map.get("value"));
                    // Only values above 37.5 turn red; 37.5 itself keeps the normal colour.
                    if (t > 37.5) {
                        value.setTextColor(Color.RED);
                    }
                    imageView.setImageResource(R.drawable.temprature);
                    value.setText(map.get("value") + "°C");
                    break;
                case "heartRate":
                    // Heart rate, breathing and weight have no threshold, so they keep the colour
                    // set from the time text.
                    imageView.setImageResource(R.drawable.ic_blood);
                    value.setText(map.get("value")+"次/分钟");
                    break;
                case "breathe":
                    imageView.setImageResource(R.drawable.ic_other);
                    value.setText(map.get("value")+"次/分钟");
                    break;
                case "weight":
                    imageView.setImageResource(R.drawable.ic_height);
                    value.setText(map.get("value")+" KG");
                    break;
            }
            // Shows the stored time string as it is, with no reformatting.
            time.setText(map.get("time"));
        }
    }
}
