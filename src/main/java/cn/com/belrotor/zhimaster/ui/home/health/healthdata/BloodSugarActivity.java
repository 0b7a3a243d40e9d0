/*
 * Records a blood glucose reading in the user's cloud HealthData object and shows the latest four
 * readings in a grid, with out-of-range values in red. Confirm runs checkData, then saveData. If
 * no record id is stored yet, saveData creates a new object and stores its flag and id. Otherwise
 * it fetches the object, puts the reading at the front of its "bloodGlucose" list and saves it
 * back. initGridView refetches that list into glucoseList, which the adapter shares, and it sets
 * beforeNumber, which decides whether the history screen opens.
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
import android.widget.RadioGroup;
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
 * @Description 血糖页面
 */
public class BloodSugarActivity extends ToolBarActivity implements View.OnClickListener {
    //血糖值
    @Bind(R.id.etv_sugar)
    EditText sugarE;
    //确认按钮
    @Bind(R.id.btn_comfirm)
    Button comfirm;
    //餐次选择
    @Bind(R.id.rg_1)
    RadioGroup radioGroup;
    @Bind(R.id.gv_blood_pressure)
    GridView glucoseGrid;
    //历史记录
    @Bind(R.id.tv_before_blood)
    TextView beforeBlood;
    //添加设备
    @Bind(R.id.btn_device)
    Button addDevice;
    /**
     * In the create path this is the new object; its objectId is read after the save succeeds and
     * stored for later saves.
     */
    AVObject avObject;
    gridAdapter glucoseAdapter;
    //餐次类型
    private String bloodType = "餐前";
    /**
     * The same list instance is handed to glucoseAdapter. Refresh it with clear/addAll plus
     * notifyDataSetChanged; replacing the reference would leave the grid showing the old list.
     */
    private List<HashMap<String, String>> glucoseList = new ArrayList<>();
    private List<HashMap<String, String>> sugars = new ArrayList<>();
    private PopupWindow popupWindow;
    private View view;
    /**
     * Parses the "time" strings of the entries in getView; the strings must follow this
     * year-month-day hour:minute pattern.
     */
    SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * One reading entry that saveData fills with the "value", "time" and "type" keys before adding
     * it to the cloud list; each save overwrites these keys.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Size of the full cloud list from the last initGridView fetch. It stays 0 until a fetch
     * completes, so until then the history link only shows a toast.
     */
    private int beforeNumber = 0;
    private int afterNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once and passed to RedPackageUtil after each successful save.
        view = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        // Built over glucoseList before any fetch, so the fetch callbacks can fill the same list
        // that the grid shows.
        glucoseAdapter = new gridAdapter(glucoseList, "Pressure");
        glucoseGrid.setAdapter(glucoseAdapter);
        initEvent();
        // Loads the grid only when a record is already known; on a first visit it stays empty.
        initGridView();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_blood_sugar;
    }

    @Override
    protected String setTitle() {
        return "血糖";
    }

    private void initEvent() {
        comfirm.setOnClickListener(this);
        beforeBlood.setOnClickListener(this);
        addDevice.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked button: rb_male selects after-meal and rb_female
                // selects before-meal. Any other id keeps the previous type, which starts as
                // before-meal.
                switch (i) {
                    //餐后
                    case R.id.rb_male:
                        bloodType = "餐后";
                        break;
                    //餐前
                    case R.id.rb_female:
                        bloodType = "餐前";
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_device:
                mControl.startWithString(AddHealthDeviceActivity.class, "type", "001");
                break;
            //确认
            case R.id.btn_comfirm:
                if (checkData()) {
                    saveData();
                }
                break;
            //查看历史记录
            case R.id.tv_before_blood:
                // The grid already shows up to four readings, so the history screen opens only
                // when there are more. With 4 readings the user gets a toast; with 5 the screen
                // opens with "bloodGlucose", which that screen uses as the list key.
                if (beforeNumber<=4){
                    mControl.showToast("暂无更多数据");
                }else {
                mControl.startWithString(HealDataHistoryActivity.class, "type", "bloodGlucose");}
                break;
            default:
                break;
        }
    }


    /*
* 保存血糖数据，检查是否有该表，没有的话则创建表保存数据，否则更新数据
*/
    private void saveData() {
        hashMap.put("value", sugarE.getText().toString());
        // The reading is timestamped when it is saved, not when it was typed.
        hashMap.put("time", DateUtil.getDetailDate(new Date()));
        hashMap.put("type", bloodType);
        // This branches on the locally stored flag, not on a server query.
        if (!mControl.hasHealthData(this)) {
            avObject = new AVObject("HealthData");
            KLog.e("无");
            KLog.e(avObject.toString());
            // Starts the "bloodGlucose" array field on the new object with this one entry.
            avObject.addUnique("bloodGlucose", hashMap);
            avObject.put("user", AVUser.getCurrentUser());
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    // On failure, neither the flag nor the id is stored, so the next confirm takes
                    // the create path again.
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    mControl.showToast("添加成功！");
                    // Storing the flag and objectId sends later saves and initGridView down the
                    // fetch path.
                    mControl.setHasHealthData(true, BloodSugarActivity.this);
                    mControl.setHealthDataId(avObject.getObjectId(), BloodSugarActivity.this);
                    clearTextView();
                    RedPackageUtil.getRedPackaege(popupWindow, view, BloodSugarActivity.this, false);
                    // Refetches the saved list so the grid shows the new reading.
                    initGridView();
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
                            List<HashMap<String, String>> list = avObject.getList("bloodGlucose");
                            // A record may not have this list yet
                            if (list == null) list = new ArrayList<>();
                            // Newest first: [a,b,c,d,e] becomes [new,a,b,c,d,e], so the grid's
                            // four cells show new, a, b and c.
                            list.add(0, hashMap);
                            // The shared grid list is updated here, before the save has finished.
                            glucoseList.clear();
                            glucoseList.addAll(list);
                            avObject.put("bloodGlucose", list);
                            avObject.put("user", AVUser.getCurrentUser());
                            mControl.setHasHealthData(true, BloodSugarActivity.this);
                            mControl.setHealthDataId(avObject.getObjectId(), BloodSugarActivity.this);
                            return avObject;
                        }
                    })
                    .flatMap(new Savefun1())
                    .subscribe(new OnCompletedObserver() {
                        @Override
                        public void onCompleted() {
                            mControl.showToast("添加成功！");
                            clearTextView();
                            initGridView();
                            RedPackageUtil.getRedPackaege(popupWindow, view, BloodSugarActivity.this, false);
                            // initGridView refetches asynchronously; this notify shows the list
                            // that the map step has already filled.
                            glucoseAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }


    /**
     * 清空文本
     */
    private void clearTextView() {
        sugarE.setText("");
    }

    /**
     * 检查数据是否完整
     */
    private boolean checkData() {
        // The value must be a number (e.g. 5.6, not "."), as getView reads it with Float.parseFloat.
        if (StringUtils.isEmpty(sugarE.getText().toString()) || !sugarE.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            // Besides the cases in the comment above, "12." and ".5" pass, while "-1", "1e3" and
            // "5.6.1" fail the full-string match.
            mControl.showToast("请完善信息！");
            return false;
        }
        return true;
    }


    /*
   重新更新数据
  */
    private void initGridView() {
        if (mControl.hasHealthData(this)) {
            // Fetches the stored record by its saved id; the grid updates only in onCompleted,
            // after the list has been copied in.
            RxProvider.FetchObservable("HealthData", mControl.getHealthDataId(this))
                    .map(new Func1<AVObject, AVObject>() {
                        @Override
                        public AVObject call(AVObject avObject) {
                            KLog.e(avObject.toString());
                            List<HashMap<String, String>> list = avObject.getList("bloodGlucose");
                            // This is the full list size, not the at-most-four that the grid
                            // shows.
                            beforeNumber=list.size();
                            glucoseList.clear();
                            glucoseList.addAll(list);
                            return avObject;
                        }
                    })
                    .subscribe(new OnCompletedObserver() {
                        @Override
                        public void onCompleted() {
                            glucoseAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Adapter over the shared reading list that renders each entry as date, time and value.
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
            // Caps the grid at the first four entries: 7 readings give 4 cells, 2 readings give 2.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            HashMap<String, String> hashMap = list.get(position);
            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            View view1 = LayoutInflater.from(BloodSugarActivity.this).inflate(R.layout.item_grid, null);
            TextView time = (TextView) view1.findViewById(R.id.tv_time);
            TextView childTime = (TextView) view1.findViewById(R.id.tv_time_child);
            TextView detail = (TextView) view1.findViewById(R.id.tv_detail);
            try {
                // The stored time is parsed with sp, and DateUtil then splits it into the main and
                // secondary date texts.
                time.setText(DateUtil.getDate(sp.parse(hashMap.get("time"))));
                childTime.setText(DateUtil.getChildDate(sp.parse(hashMap.get("time"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
                float tt = Float.parseFloat(hashMap.get("value"));
                // 3.9 to 7.8 inclusive counts as normal: 8.0 or 3.5 turns red, while 3.9 and 7.8
                // do not.
                if (tt > 7.8 || tt < 3.9) {
                    detail.setTextColor(Color.RED);
                }
            detail.setText(hashMap.get("value"));
            return view1;
        }
    }


}
