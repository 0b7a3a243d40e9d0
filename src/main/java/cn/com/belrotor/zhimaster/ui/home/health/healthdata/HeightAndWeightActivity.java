/*
 * Screen for entering height, weight and waistline that saves each as a timed entry in the user's
 * HealthData cloud record and shows the newest weight entries in a grid. On confirm, checkData
 * guards saveData. saveData either creates the record or fetches the stored one, puts each new
 * entry first after dropping an entry already made today, and saves. After a save, initGridView
 * fetches the record again, copies its weight list into weightList and refreshes the adapter.
 * weightNumber then decides whether the history link opens a further screen, and the has-data flag
 * and record id are shared with HealthDataActivity through mControl.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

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

public class HeightAndWeightActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.etv_height)
    EditText height;

    @Bind(R.id.etv_weight)
    EditText weight;

    @Bind(R.id.etv_sugar)
    EditText yaowei;


    @Bind(R.id.btn_comfirm)
    Button comfirm;

    @Bind(R.id.gv_blood_pressure)
    GridView weightGrid;
    /**
     * Adapter over weightList that shows at most four weight entries.
     */
    gridAdapter weightAdapter;

    /**
     * This list backs weightAdapter directly, so it is changed in place with clear and addAll.
     * If it were reassigned, the grid would stop seeing updates.
     */
    private List<HashMap<String ,String>> weightList = new ArrayList<>();

    @Bind(R.id.tv_histoty_weight)
    TextView weightHistory;
    /**
     * Record reference set by saveData; on the create path its objectId is read after the save
     * succeeds.
     */
    AVObject avObject;
    /**
     * Parses the time strings of stored entries; a time that does not fit this pattern raises
     * ParseException, which the callers catch.
     */
    SimpleDateFormat sp =   new  SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Entry maps for weight, height and waistline in that order; the same three instances are
     * reused and overwritten on each save.
     */
    HashMap<String ,String > hashMap = new HashMap<>();
    HashMap<String ,String > hashMap2 = new HashMap<>();
    HashMap<String ,String > hashMap3 = new HashMap<>();

    private PopupWindow popupWindow;

    private View view;

    /**
     * Count of stored weight entries, set by initGridView; it stays 0 until a fetch completes.
     */
    private int weightNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Popup content for RedPackageUtil, inflated once and reused after every successful save.
        view = LayoutInflater.from(this).inflate(R.layout.layout_red_package,null);
        weightAdapter = new gridAdapter(weightList,"Pressure");
        // weightGrid must already be bound at this point, so this stays after super.onCreate.
        weightGrid.setAdapter(weightAdapter);
        initEvent();
        // Loads the stored weight entries if a record is already known; otherwise the grid starts
        // empty.
        initGridView();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_height_weight;
    }

    @Override
    protected String setTitle() {
        return "身高/体重";
    }


    private void initEvent(){
        comfirm.setOnClickListener(this);
        weightHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_comfirm:
                if (checkData())
                    saveData();
                break;
            // The grid already shows up to four entries, so history opens only beyond that. With 3
            // stored entries a toast appears; with 5 the history screen starts with extra
            // type=weight.
            case R.id.tv_histoty_weight:if (weightNumber <=4){
                mControl.showToast("暂无更多数据");
            }else {
                mControl.startWithString(HealDataHistoryActivity.class,"type","weight");

            }

                break;

        }
    }


    /**
     * Reads the current field text into the three entry maps, stamps each with
     * DateUtil.getDetailDate, then saves them by one of two paths chosen by
     * mControl.hasHealthData.
     */
    private void saveData() {
        hashMap.put("value",weight.getText().toString());
        hashMap2.put("value",height.getText().toString());
        hashMap3.put("value",yaowei.getText().toString());
        hashMap.put("time", DateUtil.getDetailDate(new Date()));
        hashMap2.put("time",DateUtil.getDetailDate(new Date()));
        hashMap3.put("time",DateUtil.getDetailDate(new Date()));
        // With no known record, a new one is created whose three arrays each hold a single entry.
        // The flag and objectId are stored only after the save succeeds, so a failed save leaves
        // the next attempt on this path again.
        if (!mControl.hasHealthData(this)){
            avObject = new AVObject("HealthData");
            KLog.e("无");
            KLog.e(avObject.toString());
            avObject.addUnique("height",hashMap2);
            avObject.addUnique("weight",hashMap);
            avObject.addUnique("waistline",hashMap3);
            avObject.put("user", AVUser.getCurrentUser());
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    mControl.showToast("添加成功！");
                    mControl.setHasHealthData(true,HeightAndWeightActivity.this);
                    mControl.setHealthDataId(avObject.getObjectId(),HeightAndWeightActivity.this);
                       // Shows the reward popup, then resets the fields and reloads the grid from
                       // the new record.
                       RedPackageUtil.getRedPackaege(popupWindow,view, HeightAndWeightActivity.this,false);
                    clearTextView();
                    initGridView();
                }
            });
        }else {


            avObject = AVObject.createWithoutData("HealthData",mControl.getHealthDataId(this));
            KLog.e("有");
            // With a known record, it is fetched, the new entries are merged in map, the result is
            // passed to Savefun1, and the screen refreshes once the chain completes.
            RxProvider.FetchObservable("HealthData",mControl.getHealthDataId(this)).map(new Func1<AVObject, AVObject>() {
                @Override
                public AVObject call(AVObject object) {
                    KLog.e(object.toString());

                    List<HashMap<String,String>> weight = object.getList("weight");
                    List<HashMap<String,String>> height = object.getList("height");
                    List<HashMap<String,String>> waistline = object.getList("waistline");
                    // A record may not have these lists yet
                    if (weight == null) weight = new ArrayList<>();
                    if (height == null) height = new ArrayList<>();
                    if (waistline == null) waistline = new ArrayList<>();
                    // Today's newest entry gets replaced by the new one
                    if (weight != null && weight.size() >0){
                        try {
                            if (DateUtil.getDate(sp.parse(weight.get(0).get("time"))).equals(DateUtil.getDate(new Date()))){
                                weight.remove(0);
                            }
                        } catch (ParseException e) {
                            // An unparseable time keeps that entry, so the new one is added in
                            // front of it.
                            e.printStackTrace();
                        }
                    }


                    if (height != null && height.size() >0){
                        try {
                            if (DateUtil.getDate(sp.parse(height.get(0).get("time"))).equals(DateUtil.getDate(new Date()))){
                                height.remove(0);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (waistline !=null && waistline.size()>0){
                        try {
                            if (DateUtil.getDate(sp.parse(waistline.get(0).get("time"))).equals(DateUtil.getDate(new Date()))){
                                waistline.remove(0);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    weight.add(0,hashMap);
                    height.add(0,hashMap2);
                    waistline.add(0,hashMap3);
                    // The weight list is copied into weightList here, so the grid matches what is
                    // about to be saved.
                    weightList.clear();
                    weightList.addAll(weight);

                    object.put("height",height);
                    object.put("weight",weight);
                    object.put("waistline",waistline);
                    object.put("user",AVUser.getCurrentUser());
                    // The flag and id are stored before the save runs, so they are set whatever
                    // the save's outcome.
                    mControl.setHasHealthData(true,HeightAndWeightActivity.this);
                    mControl.setHealthDataId(object.getObjectId(),HeightAndWeightActivity.this);

                    return object;
                }
            }).flatMap(new Savefun1()).subscribe(new OnCompletedObserver() {
                @Override
                public void onCompleted() {
                    mControl.showToast("添加成功！");
                    clearTextView();

                    initGridView();


                    RedPackageUtil.getRedPackaege(popupWindow,view, HeightAndWeightActivity.this,false);

                    // initGridView also notifies after its own fetch; this call redraws at once
                    // with the list already filled in map.
                    weightAdapter.notifyDataSetChanged();

                }
            });

        }
    }

    private void clearTextView() {
        height.setText("");
        weight.setText("");
        yaowei.setText("");

    }


    /**
     * Checks only that each field is non-empty as judged by StringUtils.isEmpty; values are not
     * checked as numbers. If any field is empty, a toast is shown and false is returned.
     */
    private boolean checkData() {
        boolean result = false;
        if (!StringUtils.isEmpty(height.getText().toString()) && !StringUtils.isEmpty(weight.getText().toString()) && !StringUtils.isEmpty(yaowei.getText().toString()))
            result = true;
        else {
            mControl.showToast("请完善信息！");

        }

        return result;
    }


    /**
     * Grid adapter over a shared list of entry maps, each holding a time and a value.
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

            // Caps the grid at four cells: 7 entries show 4, and 2 entries show 2. Because new
            // entries are inserted first, these are the newest.
            return list.size() <= 4 ? list.size() : 4;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HashMap<String, String> hashMap = list.get(i);

            View convertView =
                    LayoutInflater.from(HeightAndWeightActivity.this).inflate(R.layout.item_grid, null);
            TextView time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView childTime = (TextView) convertView.findViewById(R.id.tv_time_child);
            TextView detail = (TextView) convertView.findViewById(R.id.tv_detail);

            try {
                // Turns one stored time into two labels, one from DateUtil.getDate and one from
                // getChildDate; on ParseException both keep their layout text.
                time.setText(DateUtil.getDate(sp.parse(hashMap.get("time"))));
                childTime.setText(DateUtil.getChildDate(sp.parse(hashMap.get("time"))));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Values get a KG suffix; for example, value 65 shows as 65 KG.
            detail.setText(hashMap.get("value") + " KG");
            return convertView;
        }
    }


    /**
     * Runs only when a record id is known. It fetches the record, records the weight count for the
     * history check, refills weightList in place and redraws on completion.
     */
    private void initGridView() {
        if (mControl.hasHealthData(this)) {

            RxProvider.FetchObservable("HealthData",mControl.getHealthDataId(this)).map(new Func1<AVObject, AVObject>() {
                @Override
                public AVObject call(AVObject object) {
                    KLog.e(object.toString());

                    List<HashMap<String, String>> weight = object.getList("weight");
                    // A record saved without a weight array yields null here; the empty list keeps
                    // the count at 0.
                    if (weight == null) weight = new ArrayList<>();
                    weightNumber = weight.size();

                    weightList.clear();
                    weightList.addAll(weight);


                    return object;
                }
            }).subscribe(new OnCompletedObserver() {
                @Override
                public void onCompleted() {

                    weightAdapter.notifyDataSetChanged();

                }
            });


        }

    }
}
