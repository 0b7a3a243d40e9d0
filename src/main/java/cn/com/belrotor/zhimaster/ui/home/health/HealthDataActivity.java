/*
 * Lets the current user record blood-pressure and blood-sugar readings and shows their latest
 * entries in two grids. A tap on confirm runs checkData, which requires all four inputs to be
 * non-empty, and then saveData, which stores a HealthData AVObject linked to
 * AVUser.getCurrentUser(). After a successful save the inputs are cleared and initGridView fetches
 * up to four of the newest records. It refills the two lists that the adapters hold. Both adapters
 * show the same records: one as shrink/relax, the other as sugar before/after.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class HealthDataActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.etv_shrink)
    EditText shrink;
    @Bind(R.id.etv_relax)
    EditText relax;
    @Bind(R.id.etv_before)
    EditText before;
    @Bind(R.id.etv_after)
    EditText after;
    @Bind(R.id.btn_comfirm)
    Button comfirm;
    @Bind(R.id.gv_blood_pressure)
    GridView pressure;
    @Bind(R.id.gv_blood_sugar)
    GridView sugar;

    /**
     * Both lists are handed by reference to the adapters in onCreate. initGridView refills them in
     * place rather than replacing them, which is how the adapters see new data.
     */
    private List<AVObject> pressue =new ArrayList<AVObject>();
    private List<AVObject> sugars = new ArrayList<AVObject>();
    gridAdapter pressureAdapter;
    gridAdapter sugarAdapter;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type strings must match the check in getView, where any value other than "Pressure"
        // is shown as sugar.
        pressureAdapter = new gridAdapter(pressue,"Pressure");
        sugarAdapter = new gridAdapter(sugars,"Sugar");
        pressure.setAdapter(pressureAdapter);
        sugar.setAdapter(sugarAdapter);
        initEvent();
        // Loads existing entries when the screen opens; every successful save reloads them again.
        initGridView();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_health_data;
    }

    @Override
    protected String setTitle() {
        return "健康数据";
    }


    private void initEvent(){
        comfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_comfirm:

                // saveData runs only after checkData returns true. checkData shows its own toast
                // when it returns false.
                if(checkData())
                    saveData();
                break;
        }
    }

    /**
     * 存数据
     */
    private void saveData() {
        // The readings are stored as the raw typed text. checkData only tests that each one is
        // non-empty.
        AVObject avObject = new AVObject("HealthData");
        avObject.put("shrink",shrink.getText().toString());
        avObject.put("relax",relax.getText().toString());
        avObject.put("bloodSugarBefore",before.getText().toString());
        avObject.put("bloodSugarAfter",after.getText().toString());
        avObject.put("user", AVUser.getCurrentUser());
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // A failed save keeps the typed readings, so they can be sent again.
                if (e != null) {
                    KLog.e(e);
                    mControl.showToast("网络异常！");
                    return;
                }
                mControl.showToast("添加成功！");
                // Once the inputs are cleared, another tap on confirm fails checkData until new
                // readings are typed.
                clearTextView();
                initGridView();
            }
        });
    }

    private void clearTextView() {
        shrink.setText("");
        relax.setText("");
        before.setText("");
        after.setText("");
    }
    //验证填写数据是有空
    private boolean checkData() {
        boolean result= false;
        // One empty field is enough to show the toast and return false.
        if(!StringUtils.isEmpty(shrink.getText().toString())&& !StringUtils.isEmpty(relax.getText().toString())
                && !StringUtils.isEmpty(before.getText().toString()) && !StringUtils.isEmpty(after.getText().toString()))
            result = true;
        else{
            mControl.showToast("请完善健康信息！");
            result = false;
        }

        return result;
    }


    private void initGridView() {
        // Asks for the current user's HealthData records, newest first by createdAt, capped at
        // four. With six saved records, for example, only the latest four appear in each grid.
        AVQuery<AVObject> query = AVQuery.getQuery("HealthData");
        query.whereEqualTo("user",AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        query.setLimit(4);

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // An error, a null result or an empty result leaves both lists and both grids
                // unchanged, so a failed reload still shows the previous entries.
                if(e==null && list!=null && list.size()>0){
                    pressue.clear();
                    sugars.clear();
                    // Both lists receive the same records. The two adapters differ only in which
                    // fields getView displays.
                    pressue.addAll(list);
                    sugars.addAll(list);
                    sugarAdapter.notifyDataSetChanged();
                    pressureAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //适配器
    class gridAdapter extends BaseAdapter {
        /**
         * The list is held by reference, so initGridView's changes followed by
         * notifyDataSetChanged show up here.
         */
        private List<AVObject> list;
        private String type;

        public gridAdapter(List<AVObject> list, String type) {
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AVObject avObject = list.get(position);
            // A new item view is inflated on every call and convertView is ignored, so no row view
            // is reused.
            View view = LayoutInflater.from(HealthDataActivity.this).inflate(R.layout.item_grid, null);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView childTime = (TextView) view.findViewById(R.id.tv_time_child);
            TextView detail = (TextView) view.findViewById(R.id.tv_detail);
            // The same createdAt value is formatted twice, by DateUtil.getDate and getChildDate,
            // for the two time views.
            time.setText(DateUtil.getDate(avObject.getCreatedAt()));
            childTime.setText(DateUtil.getChildDate(avObject.getCreatedAt()));
            if(type.equals("Pressure")){
                // This shows, for example, "120/80" as shrink over relax. The sugar grid shows
                // bloodSugarBefore/bloodSugarAfter in the same way.
                detail.setText(avObject.getString("shrink")+"/"+avObject.getString("relax"));
            }else{
                detail.setText(avObject.getString("bloodSugarBefore")+"/"+avObject.getString("bloodSugarAfter"));
            }
            return   view;
        }
    }
}
