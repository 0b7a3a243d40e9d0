/*
 * Records blood pressure (SP/DP) and heart rate readings and stores them as lists in one
 * "HealthData" backend object per user. onCreate attaches two grid adapters to the shared lists
 * pressue and heartRates. initGridView then fetches the stored object and refills those lists in
 * place. A confirm click runs checkData and then saveData. On the first save saveData creates the
 * object; after that it fetches the object, puts the new readings at the front and saves it again.
 * After a save the inputs are cleared, the grids reload and the red-package popup is shown. The
 * stored list sizes decide whether the history screens may open.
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
 * 血压/心率
 */
public class BloodPressureActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.etv_shrink)
    EditText shrink;
    @Bind(R.id.etv_relax)
    EditText relax;
    @Bind(R.id.etv_heart)
    EditText heart;
    @Bind(R.id.btn_comfirm)
    Button comfirm;
    @Bind(R.id.gv_blood_pressure)
    GridView pressure;
    @Bind(R.id.gv_blood_sugar)
    GridView heartRateGrid;
    @Bind(R.id.tv_history_left)
    TextView leftBlood;
    @Bind(R.id.tv_history_heart)
    TextView heartRatet;
    @Bind(R.id.btn_device)
    Button addDevice;
    private String bloodType = "左侧";
    /**
     * Backing lists handed to the two adapters. They are refilled in place with clear/addAll and
     * never reassigned, so the adapters keep seeing them.
     */
    private List<HashMap<String, String>> pressue = new ArrayList<>();
    private List<HashMap<String, String>> heartRates = new ArrayList<>();
    gridAdapter bloodpressureAdapter;
    gridAdapter heartRateAdapter;
    AVObject avObject;
    /**
     * Parses each entry's "time" string for the grid cells and the today check. A string that
     * doesn't match this pattern throws ParseException, which is caught and only printed.
     */
    SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Every save rewrites these same two map instances with the current input, and they are then
     * added to the stored lists.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HashMap<String, String> heartMap = new HashMap<>();
    /**
     * Red-package layout, inflated once in onCreate and passed with popupWindow to RedPackageUtil
     * after each successful save.
     */
    private View view;
    private PopupWindow popupWindow;
    /**
     * Full sizes of the stored lists, set in initGridView. The grids show at most four entries, so
     * a history link only opens when there are more than four.
     */
    private int leftBloodNumber =0;
    private  int heartRateNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // pressure and heartRateGrid are used right after this call, so they must already be
        // bound.
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        // The adapter checks its type for exactly "heart". Any other string, such as "Pressure",
        // makes it show SP/DP values.
        bloodpressureAdapter = new gridAdapter(pressue,"Pressure");
        heartRateAdapter = new gridAdapter(heartRates,"heart");
        pressure.setAdapter(bloodpressureAdapter);
        heartRateGrid.setAdapter(heartRateAdapter);
        initEvent();
        // Runs after the adapters are attached, so its notifyDataSetChanged calls reach the grids.
        initGridView();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_blood_pressure;
    }

    @Override
    protected String setTitle() {
        return "血压/心率";
    }

    private void initEvent() {
        comfirm.setOnClickListener(this);
        leftBlood.setOnClickListener(this);
        heartRatet.setOnClickListener(this);
        addDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device:
                mControl.startWithString(AddHealthDeviceActivity.class, "type", "000");
                break;
            case R.id.btn_comfirm:
                if (checkData()) {
                    saveData();
                }
                break;
            case R.id.tv_history_left:
                // At four entries or fewer everything is already shown in the grid. For example, 4
                // gives the toast and 5 opens the history.
                if (leftBloodNumber <= 4){
                    mControl.showToast("暂无更多数据");
                }else {
                    mControl.startWithString(HealDataHistoryActivity.class, "type", "bloodPressure");
                }
                break;
            case R.id.tv_history_heart:
                if (heartRateNumber <=4){
                    mControl.showToast("暂无更多数据");
                }else {
                    mControl.startWithString(HealDataHistoryActivity.class, "type", "heartRate");
                }
                break;
        }
    }

    /**
     * Builds the two entries from the inputs, with the same time format for both. It creates a new
     * backend object when no record id is stored, and otherwise updates the existing one.
     */
    private void saveData() {
        hashMap.put("SP", shrink.getText().toString());
        hashMap.put("DP", relax.getText().toString());
        hashMap.put("time", DateUtil.getDetailDate(new Date()));
        heartMap.put("value", heart.getText().toString());
        heartMap.put("time", DateUtil.getDetailDate(new Date()));
        if (!mControl.hasHealthData(this)) {
            avObject = new AVObject("HealthData");
            KLog.e("无");
            KLog.e(avObject.toString());
            // addUnique adds each map as an element of the named array field on the new object.
            avObject.addUnique("bloodPressure", hashMap);
            avObject.addUnique("heartRate", heartMap);
            avObject.put("user", AVUser.getCurrentUser());
            // On error it only toasts and returns, so the flag stays unset and the next save takes
            // the create path again. On success it stores the flag and the new objectId, which
            // later saves use to fetch this record.
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    mControl.showToast("添加成功！");
                    mControl.setHasHealthData(true, BloodPressureActivity.this);
                    mControl.setHealthDataId(avObject.getObjectId(), BloodPressureActivity.this);
                    clearTextView();
                    initGridView();
                    RedPackageUtil.getRedPackaege(popupWindow, view, BloodPressureActivity.this,false);
                }
            });
        } else {
            // Update path: fetches the stored record, changes it inside map, then passes it down
            // the chain to be saved.
            avObject = AVObject.createWithoutData("HealthData",mControl.getHealthDataId(this));
            KLog.e("有");
          RxProvider.FetchObservable("HealthData",mControl.getHealthDataId(this))
                  .map(new Func1<AVObject, AVObject>() {
                      @Override
                      public AVObject call(AVObject av) {
                          KLog.e(av.toString());
                          List<HashMap<String,String>> list = av.getList("bloodPressure");
                          List<HashMap<String,String>> list1 = av.getList("heartRate");
                          // A record may not have these lists yet
                          if (list == null) list = new ArrayList<>();
                          if (list1 == null) list1 = new ArrayList<>();
                          if (list != null && list.size()>0) {
                              try {
                                  // log the latest entry's date when it is not from today
                                  if (!DateUtil.getDate(sp.parse(list.get(0).get("time"))).equals(DateUtil.getDate(new Date()))){
                                      KLog.e(DateUtil.getDate(sp.parse(list.get(0).get("time"))));
                                      KLog.e(DateUtil.getDate(new Date()));
                                  }
                              } catch (ParseException e) {
                                  e.printStackTrace();
                              }
                          }
                          // Inserting at index 0 keeps the newest reading first, and the grids
                          // show the head of the list. For example, [a,b,c,d] becomes
                          // [new,a,b,c,d], and the grid shows new, a, b, c.
                          list.add(0,hashMap);
                          list1.add(0,heartMap);
                          // The adapters' lists are refilled here, before the save finishes. The
                          // grids only redraw when onCompleted calls notifyDataSetChanged.
                          pressue.clear();
                          pressue.addAll(list);
                          heartRates.clear();
                          heartRates.addAll(list1);
                          av.put("bloodPressure",list);
                          av.put("heartRate",list1);
                          av.put("user", AVUser.getCurrentUser());
                          // The flag and id are stored here, inside map, before the save step
                          // runs.
                          mControl.setHasHealthData(true,BloodPressureActivity.this);
                          mControl.setHealthDataId(av.getObjectId(),BloodPressureActivity.this);
                          return av;
                      }
                  }).flatMap(new Savefun1())
                  .subscribe(new OnCompletedObserver() {
                      @Override
                      public void onCompleted() {
                          mControl.showToast("添加成功！");
                          bloodpressureAdapter.notifyDataSetChanged();
                          heartRateAdapter.notifyDataSetChanged();
                          clearTextView();
                          // Fetches again so that leftBloodNumber and heartRateNumber include the
                          // new entry.
                          initGridView();
                          RedPackageUtil.getRedPackaege(popupWindow,view,BloodPressureActivity.this,false);
                      }
                  });
        }
    }

    private void clearTextView() {
        shrink.setText("");
        relax.setText("");
        heart.setText("");
    }

    /**
     * Checks only that all three inputs are non-empty. It does not check that they are numbers.
     */
    private boolean checkData() {
        boolean result = true;
        if (StringUtils.isEmpty(shrink.getText().toString()) || StringUtils.isEmpty(relax.getText().toString()) || StringUtils.isEmpty(heart.getText().toString())) {
            result = false;
            mControl.showToast("请完善信息！");
        }
        return result;
    }

    /**
     * Does nothing until a record id has been stored. Otherwise it fetches the record, updates the
     * two counts and refills the backing lists in place, then notifies both adapters when the
     * fetch completes.
     */
    private void initGridView() {
        if (mControl.hasHealthData(this)) {
            RxProvider.FetchObservable("HealthData", mControl.getHealthDataId(this))
                    .map(new Func1<AVObject, AVObject>() {
                        @Override
                        public AVObject call(AVObject av) {
                            KLog.e(av.toString());
                            List<HashMap<String, String>> list = av.getList("bloodPressure");
                            // Records the full stored size, not the four the grid shows, so the
                            // history check in onClick sees every entry.
                            leftBloodNumber = list.size();
                            List<HashMap<String, String>> list1 = av.getList("heartRate");
                            heartRateNumber = list1.size();
                            pressue.clear();
                            heartRates.clear();
                            pressue.addAll(list);
                            heartRates.addAll(list1);
                            return av;
                        }
                    }).subscribe(new OnCompletedObserver() {
                @Override
                public void onCompleted() {
                    bloodpressureAdapter.notifyDataSetChanged();
                    heartRateAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Keeps a reference to the activity's list rather than a copy, so clear/addAll in the activity
     * show up after notifyDataSetChanged.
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
            // Caps the cells at four. For example, 7 entries give 4 cells and 2 entries give 2.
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
            // Inflates a new cell on every call and does not reuse convertView.
            View view = LayoutInflater.from(BloodPressureActivity.this).inflate(R.layout.item_grid, null);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView childTime = (TextView) view.findViewById(R.id.tv_time_child);
            TextView detail = (TextView) view.findViewById(R.id.tv_detail);
            try {
                // If parsing fails, both time labels keep the text they have in the layout.
                time.setText(DateUtil.getDate(sp.parse(hashMap.get("time"))));
                childTime.setText(DateUtil.getChildDate(sp.parse(hashMap.get("time"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (type.equals("heart")) {
                detail.setText(hashMap.get("value") + "次/分钟");
            } else {
                // Parsed as floats, as the history chart does, so a decimal SP or DP is shown too.
                float sp = Float.parseFloat(hashMap.get("SP"));
                float dp = Float.parseFloat(hashMap.get("DP"));
                // Marks the reading red when SP is outside 90–140 or DP is outside 60–90, with the
                // bounds counting as normal. For example, 150/80 is red while 140/90 and 120/80
                // keep the default color.
                if (sp > 140 || sp < 90 || dp < 60 || dp > 90) {
                    detail.setTextColor(Color.RED);
                }
                detail.setText(hashMap.get("SP") + "/" + hashMap.get("DP"));
            }
            return view;
        }
    }
}
