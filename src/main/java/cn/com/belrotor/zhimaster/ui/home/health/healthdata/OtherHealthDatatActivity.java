/*
 * Takes a temperature and a breathing rate, stores them in the user's single HealthData record in
 * the cloud, and shows the newest entries of each series in two grids. onCreate attaches the
 * adapters to two shared lists and loads any existing record through initGridView. The confirm
 * button runs checkData and then saveData. saveData either creates the record or fetches it,
 * updates both series and saves it. The local flag and id kept by mControl decide whether to
 * create or fetch. The entry counts from the last load decide whether the history links open.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.rx.RxProvider;
import cn.com.belrotor.zhimaster.rx.fun1.Savefun1;
import cn.com.belrotor.zhimaster.rx.observer.OnCompletedObserver;
import cn.com.belrotor.zhimaster.ui.home.health.RedPackageUtil;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

/**
 * Screen for entering temperature and breathing rate and showing the latest four entries of the two
 * series kept in one "HealthData" record per user.
 */
public class OtherHealthDatatActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.etv_height)
    EditText temperature;

    @Bind(R.id.etv_weight)
    EditText breathe;
    @Bind(R.id.btn_comfirm)
    Button comfirm;

    @Bind(R.id.gv_blood_pressure)
    GridView temperatureGrid;
    @Bind(R.id.gv_blood_sugar)
    GridView breatheGrid;
    @Bind(R.id.tv_temperature_history)
    TextView temparatureHistory;
    @Bind(R.id.tv_breathe_history)
    TextView breatheHistory;
    /**
     * temperatureAdapter shows the "temperature" list and breatheAdapter the "breathe" list. Both
     * adapters share the lists below, so clearing and refilling those lists changes what the grids
     * show.
     */
    gridAdapter temperatureAdapter;
    gridAdapter breatheAdapter;
    AVObject avObject;
    /**
     * The adapters keep references to these two lists, so code changes them in place with clear
     * and addAll and never reassigns them.
     */
    private List<HashMap<String, String>> temperatures = new ArrayList<>();
    private List<HashMap<String, String>> breaths = new ArrayList<>();
    /**
     * hashMap holds the breathe entry and hashMap1 the temperature entry, each with "value" and
     * "time" keys. saveData overwrites these same two map objects on every save.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HashMap<String, String> hashMap1 = new HashMap<>();
    /**
     * Total stored entries per series, set from the fetched lists in initGridView. They stay 0
     * when no record exists.
     */
    private int breatheNumber = 0;
    private int temperatureNumber = 0;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Parses each stored "time" string; a string in another format throws a ParseException, which
     * each caller catches and prints.
     */
    SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected int layoutId() {
        return R.layout.activity_other_health_data;
    }

    @Override
    protected String setTitle() {
        return "其他健康数据";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once and passed, with popupWindow, to RedPackageUtil after each successful
        // save.
        view = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        // The adapters start over empty lists, so the grids show nothing until a fetch fills the
        // lists and notifies them.
        temperatureAdapter = new gridAdapter(temperatures, "temperature");
        breatheAdapter = new gridAdapter(breaths, "breathe");
        temperatureGrid.setAdapter(temperatureAdapter);
        breatheGrid.setAdapter(breatheAdapter);
        initEvent();
        initGridView();


    }

    private void initEvent() {
        comfirm.setOnClickListener(this);
        temparatureHistory.setOnClickListener(this);
        breatheHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                if (checkData()) {
                    saveData();

                }
                break;
            case R.id.tv_temperature_history:
                // The grid shows at most four entries, so history opens only when more are stored:
                // a count of 4 shows the toast, and 5 opens HealDataHistoryActivity with the
                // series type.
                if (temperatureNumber <= 4) {
                    mControl.showToast("暂无更多数据");
                } else {
                    mControl.startWithString(HealDataHistoryActivity.class, "type", "temperature");
                }
                break;
            case R.id.tv_breathe_history:
                if (breatheNumber <= 4) {
                    mControl.showToast("暂无更多数据");
                } else {
                    mControl.startWithString(HealDataHistoryActivity.class, "type", "breathe");
                }
                break;
        }
    }

    /**
     * The breathing rate goes into the "breathe" list and the temperature into the "temperature"
     * list.
     */
    private void saveData() {

        // Both entries get the current time. The text is used as typed, since checkData has
        // already passed.
        hashMap.put("value", breathe.getText().toString());
        hashMap.put("time", DateUtil.getDetailDate(new Date()));
        hashMap1.put("value", temperature.getText().toString());
        hashMap1.put("time", DateUtil.getDetailDate(new Date()));
        // Creates a new record when the local flag says none exists, and otherwise updates the
        // stored one by id.
        if (!mControl.hasHealthData(this)) {
            avObject = new AVObject("HealthData");
            KLog.e("无");
            KLog.e(avObject.toString());
            avObject.addUnique("breathe", hashMap);
            avObject.addUnique("temperature", hashMap1);
            avObject.put("user", AVUser.getCurrentUser());
            // On failure only a toast is shown and the flag stays false, so the next save tries to
            // create a record again. On success the flag and object id are stored for later
            // fetches and the grid is reloaded from the server.
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    mControl.showToast("添加成功！");
                    mControl.setHasHealthData(true, OtherHealthDatatActivity.this);
                    mControl.setHealthDataId(avObject.getObjectId(), OtherHealthDatatActivity.this);
                    clearTextView();
                    initGridView();
                    RedPackageUtil.getRedPackaege(popupWindow, view, OtherHealthDatatActivity.this, false);

                }
            });
        } else {
            avObject = AVObject.createWithoutData("HealthData", mControl.getHealthDataId(this));
            KLog.e("有");
            RxProvider.FetchObservable("HealthData", mControl.getHealthDataId(this))
                    .map(new Func1<AVObject, AVObject>() {
                        @Override
                        public AVObject call(AVObject avObject) {
                            KLog.e(avObject.toString());
                            List<HashMap<String, String>> breatheList = avObject.getList("breathe");
                            List<HashMap<String, String>> temparatureList = avObject.getList("temperature");
                            // A record may not have these lists yet
                            if (breatheList == null) breatheList = new ArrayList<>();
                            if (temparatureList == null) temparatureList = new ArrayList<>();
                            // The shared lists are emptied here and refilled only after the new
                            // entries are added, so the grids show the updated series after the
                            // notify in onCompleted.
                            temperatures.clear();
                            breaths.clear();
                            if (breatheList != null && breatheList.size() > 0) {
                                try {
                                    // Compares only the date part of the newest entry with today.
                                    // If it matches, that entry is dropped, so a day keeps a
                                    // single entry at the head. For example, [today 08:00,
                                    // yesterday] saved at 20:00 becomes [today 20:00, yesterday].
                                    if (DateUtil.getDate(sp.parse(breatheList.get(0).get("time"))).equals(DateUtil.getDate(new Date()))) {
                                        breatheList.remove(0);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (temparatureList != null && temparatureList.size() > 0) {
                                try {
                                    if (DateUtil.getDate(sp.parse(temparatureList.get(0).get("time"))).equals(DateUtil.getDate(new Date()))) {
                                        temparatureList.remove(0);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // New entries go to index 0, so each list stays newest first and the
                            // grid's first four positions are the latest.
                            breatheList.add(0, hashMap);
                            temparatureList.add(0, hashMap1);
                            temperatures.addAll(temparatureList);
                            breaths.addAll(breatheList);
                            avObject.put("breathe", breatheList);
                            avObject.put("temperature", temparatureList);
                            avObject.put("user", AVUser.getCurrentUser());
                            // The flag and id are stored inside map, before the save in the chain
                            // has run.
                            mControl.setHasHealthData(true, OtherHealthDatatActivity.this);
                            mControl.setHealthDataId(avObject.getObjectId(), OtherHealthDatatActivity.this);
                            return avObject;
                        }
                    })
                    .flatMap(new Savefun1())
                    .subscribe(new OnCompletedObserver() {
                        @Override
                        public void onCompleted() {
                            mControl.showToast("添加成功！");
                            clearTextView();
                            // The adapters share temperatures and breaths, so notifying them is
                            // enough to redraw the grids.
                            temperatureAdapter.notifyDataSetChanged();
                            breatheAdapter.notifyDataSetChanged();
                            RedPackageUtil.getRedPackaege(popupWindow, view, OtherHealthDatatActivity.this, false);
                        }
                    });
        }
    }

    private void clearTextView() {
        temperature.setText("");
        breathe.setText("");
    }

    /**
     * Both fields must be non-empty, and the temperature a number (e.g. 36.8, not "."), as the
     * grid and the history read it with Float.parseFloat.
     */
    private boolean checkData() {
        boolean isEdit;
        // Breathing is only checked for being non-empty. Temperature must match the pattern, so
        // "36", "36.", "36.8" and ".5" pass, while "." and "36.8.1" fail. isEdit only mirrors the
        // returned value.
        if (StringUtils.isEmpty(temperature.getText().toString()) ||
                StringUtils.isEmpty(breathe.getText().toString()) ||
                !temperature.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            mControl.showToast("请完善信息！");
            return isEdit = false;
        } else {
            return isEdit = true;
        }
    }

    private void initGridView() {
        // Without the local flag nothing is fetched, so the grids stay empty and both history
        // links show the toast.
        if (mControl.hasHealthData(this)) {
            RxProvider.FetchObservable("HealthData", mControl.getHealthDataId(this))
                    .map(new Func1<AVObject, AVObject>() {
                        @Override
                        public AVObject call(AVObject avObject) {
                            KLog.e(avObject.toString());
                            List<HashMap<String, String>> breatheList = avObject.getList("breathe");
                            // These counts are read straight from the record and include entries
                            // beyond the four shown.
                            breatheNumber = breatheList.size();
                            List<HashMap<String, String>> temparatureList = avObject.getList("temperature");
                            temperatureNumber = temparatureList.size();
                            temperatures.clear();
                            breaths.clear();
                            temperatures.addAll(temparatureList);
                            breaths.addAll(breatheList);
                            return avObject;
                        }
                    })
                    .subscribe(new OnCompletedObserver() {
                        @Override
                        public void onCompleted() {

                            temperatureAdapter.notifyDataSetChanged();
                            breatheAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Renders one stored entry per cell from a shared list. type chooses how the value is
     * formatted: "temperature" gets numeric parsing and a °C unit, and any other type gets a
     * per-minute unit.
     */
    class gridAdapter extends BaseAdapter {
        List<HashMap<String, String>> list;
        private String type;

        public gridAdapter(List<HashMap<String, String>> list, String type) {
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells. With six entries only positions 0 to 3 are shown, which
            // are the newest four because entries are prepended.
            return list.size() <= 4 ? list.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap<String, String> hashMap = list.get(position);
            View view = LayoutInflater.from(OtherHealthDatatActivity.this).inflate(R.layout.item_grid, null);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView childTime = (TextView) view.findViewById(R.id.tv_time_child);
            TextView detail = (TextView) view.findViewById(R.id.tv_detail);
            float t;
            try {
                // The date and the time-of-day text both come from the same stored time. If
                // parsing fails, both views keep their layout text.
                time.setText(DateUtil.getDate(sp.parse(hashMap.get("time"))));
                childTime.setText(DateUtil.getChildDate
                        (sp.parse(hashMap.get("time"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (type.equals("temperature")) {
                // A value above 37.5 turns the text red. 37.5 keeps the default color and 37.6 is
                // red. A non-numeric value would make parseFloat throw here, which is why
                // checkData validates temperature.
                t = Float.parseFloat(hashMap.get("value"));
                if (t > 37.5) {
                    detail.setTextColor(Color.RED);
                }
                detail.setText(hashMap.get("value") + "°C");
            } else {
                // The breathing value is shown as stored, without parsing.
                detail.setText(hashMap.get("value") + "次/分钟");

            }
            return view;
        }
    }

}
