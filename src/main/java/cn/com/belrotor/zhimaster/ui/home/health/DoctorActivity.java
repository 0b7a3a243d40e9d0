/*
 * Lists the doctors of one health station, ten per page, and lets the user pick one. The station
 * id comes from the "healthStationId" intent extra. SendToLoad fetches one page and appends it to
 * DoctorAdapter. A tap posts the chosen AVObject on EventBus under the tag "doctor" and closes the
 * screen, so the result reaches subscribers of that tag rather than coming back through an
 * activity result.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.List;

import org.simple.eventbus.EventBus;

public class DoctorActivity extends RecycleListActivity {

    DoctorAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择医生");
        adapter=new DoctorAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Loads page 1 without clearing, since the adapter was just created and is empty.
        SendToLoad(1,false,false);
    }

    @Override
    public void SendToLoad(int page, boolean isrefresh, boolean isChangeUser) {
        KLog.e("加载数据");
        AVQuery<AVObject> query=AVQuery.getQuery("Doctor");
        // If the intent has no "healthStationId" extra, getStringExtra returns null and null is
        // what gets matched.
        query.whereEqualTo("healthStation",getIntent().getStringExtra("healthStationId"));
        query.setLimit(10);
        // Pages start at 1: page 1 skips 0 rows, and page 3 skips 20 and returns rows 21–30.
        query.setSkip((page-1)*10);
        if (isrefresh){
            // The list is cleared before the request is sent, so it stays empty while a refresh is
            // in flight.
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The refresh spinner is stopped on every outcome, success or failure.
                mRefreshLayout.setRefreshing(false);
                if (e==null){
                    if (list!=null&&list.size()>0){
                        adapter.addAll(list);
                    }else {
                        // An empty result on any page makes the empty view visible; this method
                        // never hides it again.
                        empty.setVisibility(View.VISIBLE);
                    }
                }else {
                    KLog.e(e);
                }
            }
        });
    }

    class DoctorAdapter extends BaseAdapter<AVObject>{

        protected DoctorAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View v, int position) {
            // The whole AVObject is posted, and only subscribers registered for the "doctor" tag
            // receive it.
            EventBus.getDefault().post(get(position),"doctor");
            DoctorActivity.this.finish();
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            // Position indexes the adapter's own list, filled by addAll in SendToLoad.
            AVObject doctor=get(Position);
            KLog.e(doctor.toString());
            viewHolder.setTextView(R.id.tv_name,doctor.getString("name"));
            viewHolder.setTextView(R.id.tv_introduction,doctor.getString("info"));
            ImageView imageView=viewHolder.getImageView(R.id.iv_head);
            // A doctor may have no head picture; a reused row then shows the placeholder.
            if (doctor.getAVFile("headPic")!=null){
                mControl.showLargePic(imageView,doctor.getAVFile("headPic").getUrl());
            }else {
                imageView.setImageResource(R.drawable.image_holder);
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.item_doctor;
        }
    }
}
