/*
 * Shows the current user's "Decorate" records newest-first, ten per page, in the list set up by
 * RecycleListActivity. onCreate attaches the adapter and loads page 1. SendToLoad builds the
 * query, and its callback stops the refresh spinner, sets the empty view and inserts the results
 * into the adapter. The mDate field carries the newest loaded createdAt from one call to the next,
 * so a later refresh asks only for records created after it. Each row shows the company, the
 * begin-to-end period, the person in charge, an approval label and the creation date.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.Date;
import java.util.List;

public class MyFitmentActivity extends RecycleListActivity {
    MyFitmentAdapter adapter;

    /**
     * Set only from a page-1 result and read only when building a refresh query; it stays null
     * until the first non-empty page 1 arrives.
     */
    private Date mDate;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter=new MyFitmentAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1,false,false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("Decorate");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        // Pages count from 1: page 3 skips (3-1)*10 = 20 records and, with the limit of 10,
        // returns records 21 to 30.
        query.setSkip((page - 1) * 10);
        query.setLimit(10);
        // With nothing loaded yet (no mDate) a refresh fetches the first page.
        if (isrefresh && mDate != null) {
            query.whereGreaterThan("createdAt", mDate);
        }
        // A plain first-page load replaces the list. Clearing happens before the query runs, so if
        // the query fails or returns nothing, the list stays empty.
        if (page == 1 && !isrefresh) {
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                    KLog.e(e);
                    // The spinner is stopped on every outcome, an error included.
                    mRefreshLayout.setRefreshing(false);
                    if (e == null && list != null && list.size() > 0) {
                        empty.setVisibility(View.GONE);
                        // Results come newest-first, so element 0 of the first page or of a
                        // refresh sets the next refresh bound. A refresh goes on top, later pages
                        // at the end.
                        if (page == 1) mDate = list.get(0).getCreatedAt();
                        adapter.addAll(isrefresh ? 0 : adapter.getItemCount(), list);
                    }
                    // The empty view appears only when a first, non-refresh load returns zero
                    // rows. A null list, as on an error, leaves the view as it was.
                    if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                        empty.setVisibility(View.VISIBLE);
                    }
            }
        });
    }


    class MyFitmentAdapter extends BaseAdapter<AVObject> {

        protected MyFitmentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject object=get(Position);
            viewHolder.setTextView(R.id.tv_company,"装修公司："+object.getString("company"));
            viewHolder.setTextView(R.id.tv_cycle,"装修周期："+ DateUtil.getDate(object.getDate("beginTime"))+"--"+ DateUtil.getDate(object.getDate("endTime")));
            viewHolder.setTextView(R.id.tv_charge_man,"负责人："+object.getString("chargeMan"));
            // Only the exact status "Finish" counts as approved. Any other value, or none, shows
            // the red not-yet-approved label.
            if ("Finish".equals(object.getString("status"))){
                viewHolder.setTextView(R.id.tv_status,"已通过申请");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(168,168,168));
            }else {
                viewHolder.setTextView(R.id.tv_status,"暂未通过");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(199,31,23));
            }
            // The row's date is the server-side creation time, not one of the stored begin or end
            // fields.
            viewHolder.setTextView(R.id.tv_time,DateUtil.getDate(object.getCreatedAt()));
        }

        @Override
        protected int getLayout() {
            return R.layout.item_fitment;
        }
    }
}
