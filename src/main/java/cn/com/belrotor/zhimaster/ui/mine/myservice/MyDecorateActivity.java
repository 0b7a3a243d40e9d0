/*
 * Shows the current user's "Decorate" records as a list, newest first, ten per page. onCreate
 * attaches MyFitmentAdapter and loads page 1 through SendToLoad, the loading hook this class
 * overrides. The query runs in the background. Its callback saves the newest createdAt in mDate,
 * so a later refresh asks only for newer records and puts them on top. The adapter fills each row
 * with the company, the work period, the person in charge, the approval status and the creation
 * date.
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

public class MyDecorateActivity extends RecycleListActivity {

    MyFitmentAdapter adapter;
    /**
     * createdAt of the newest record shown; it stays null until a first page or refresh returns at
     * least one record.
     */
    private Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("装修申请");
        adapter = new MyFitmentAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("Decorate");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        // Skips the rows of earlier pages: page 3 skips 20 records and gets records 21 to 30.
        query.setSkip((page - 1) * 10);
        query.setLimit(10);
        // With nothing loaded yet (no mDate) a refresh fetches the first page.
        if (isrefresh && mDate != null)
            query.whereGreaterThan("createdAt", mDate);
        // A plain first-page load clears the list before the query runs, so old rows are gone even
        // if the query then fails or returns nothing.
        if (page == 1 && !isrefresh) {
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                // Stops the refresh indicator whatever the outcome, including an error.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list != null && list.size() > 0) {
                    empty.setVisibility(View.GONE);
                    // The results are sorted by descending createdAt, so element 0 of the first
                    // page or of a refresh is the newest.
                    if (page == 1) mDate = list.get(0).getCreatedAt();
                    // Records from a refresh are inserted at position 0, above the older ones;
                    // later pages are appended at the end.
                    adapter.addAll(isrefresh ? 0 : adapter.getItemCount(), list);
                }
                // The empty view appears only when a plain first-page load returns an empty list;
                // a refresh that finds nothing newer keeps the rows shown.
                if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    class MyFitmentAdapter extends BaseAdapter<AVObject> {

        protected MyFitmentAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_fitment;
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject avObject = get(Position);
            viewHolder.setTextView(R.id.tv_company, "装修公司：" + avObject.getString("company"));
            // Both ends of the period go through DateUtil.getDate and are joined with "--".
            viewHolder.setTextView(R.id.tv_cycle, "装修周期：" + DateUtil.getDate(avObject.getDate("beginTime")) + "--" + DateUtil.getDate(avObject.getDate("endTime")));
            viewHolder.setTextView(R.id.tv_charge_man, "负责人：" + avObject.getString("chargeMan"));
            // Approved rows get grey status text and the others red; both branches set the colour,
            // since a recycled row view keeps the colour it had before.
            if (avObject.getBoolean("approved")) {
                viewHolder.setTextView(R.id.tv_status, "已通过申请");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(168, 168, 168));
            } else {
                viewHolder.setTextView(R.id.tv_status, "暂未通过");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(199, 31, 23));
            }
            viewHolder.setTextView(R.id.tv_time, DateUtil.getDate(avObject.getCreatedAt()));
        }

        @Override
        protected void onItemClick(View v, int position) {

        }
    }
}
