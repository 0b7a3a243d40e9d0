/*
 * Lists the current user's issue reports as a paged, pull-to-refresh list: ten per page, most
 * recently updated first. SendToLoad builds the query for each load and turns each result into a
 * Request. It then either appends the page or, on a refresh, puts newer records at the top; mDate
 * carries the newest seen update time between loads. onCreate sets up the adapter and starts the
 * first load, and the swipe gesture starts a refresh load. Tapping a row opens
 * ReportDetailActivity with that row's Request.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.control.RequestQuery;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportActivity extends RecycleListActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ReportAdapter adapter;
    protected int mPage = 1;
    /**
     * updatedAt of the newest record from the latest non-empty page-1 load. A refresh asks only
     * for records updated after it.
     */
    private Date mDate;

    @Override
    protected String setTitle() {
        return "报事记录";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass supplies the click handler, which opens the detail screen for the
        // tapped row's Request.
        adapter = new ReportAdapter(this){
            @Override
            protected void onItemClick(View v, int position) {
                startReportDetailActivity(get(position));
            }
        };
        mRecyclerView.setAdapter(adapter);
        // First load: page 1 without refresh, so the newest ten records are fetched and the empty
        // view can show.
        SendToLoad(1, false, false);


    }

    /**
     * changeUser is not read here. The page size is fixed at 10, so page n skips (n-1)*10 records;
     * for example, page 3 skips 20.
     */
    @Override
    protected void SendToLoad(int page, boolean refresh, boolean changeUser) {
        // Posted to the layout's message queue, so the spinner is turned on from the UI thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        KLog.e(refresh);
        AVQuery<AVObject> query = AVQuery.getQuery("Request");
        query.include("user");
        // Only the logged-in user's records of type Issue.
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("type", "Issue");
        // Before anything has loaded mDate is null, and the refresh is a plain page-1 load.
        if (refresh && mDate != null) {
            KLog.e("应该有个刷新的");
            query.whereGreaterThan("updatedAt", mDate);
        }
        // These includes return the pointed-to pics, user with its property, staff and xiaoqu
        // objects in the same response.
        query.include("pics");
        query.include("user");
        query.include("user.property");
        query.include("staff");
        query.include("staff");
        query.include("xiaoqu");
        query.setLimit(10);
        if (page != 1) {
            query.setSkip((page - 1) * 10);
        }
        // Newest first, so index 0 of page 1 is the record whose updatedAt becomes mDate.
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> results, AVException e) {
                // The spinner stops on every reply; an error reply does nothing else.
                mRefreshLayout.setRefreshing(false);
                if (results != null && e == null) {
                    KLog.e(results.size());
                    mRefreshLayout.setRefreshing(false);
                    if (results != null && results.size() > 0) {
                        // Only page 1 (a first load or a refresh) holds the newest record; a later
                        // page must not move the cutoff back.
                        if (page == 1) {
                            mDate = results.get(0).getUpdatedAt();
                        }
                        List<Request> requests = new ArrayList<Request>();
                        // One RequestQuery is reused: for each record, it is given the bean and
                        // the raw object before query runs.
                        RequestQuery mQuery = new RequestQuery();
                        for (AVObject object : results) {
                            Request bean = new Request();
                            bean.setContent(object.getString("content"));
                            bean.setStatus(object.getString("status"));
                            bean.setUpdateAt(object.getUpdatedAt());
                            bean.setObjectId(object.getObjectId());
                            mQuery.init(bean, object);
                            mQuery.query();
                            requests.add(bean);
                        }
                        // A refresh puts the newer records at the top, first dropping the old row
                        // of a record that was updated (e.g. replied to) since it was shown. Any
                        // other load appends them.
                        if (page == 1 && refresh) {
                            for (Request bean : requests) {
                                // Scans from the end so a removal does not shift indexes that are
                                // still to be checked.
                                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                                    if (adapter.get(i).getObjectId().equals(bean.getObjectId())) {
                                        adapter.remove(i);
                                    }
                                }
                            }
                            // Inserted as one block at index 0, which keeps the server's
                            // newest-first order.
                            adapter.addAll(0, requests);
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.addAll(requests);
                            mRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // The empty view shows only when the first plain load finds nothing. An
                        // empty refresh or an empty later page hides it and leaves the existing
                        // rows in place.
                        if (page == 1 && !refresh && results != null && results.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                        }
                        mRefreshLayout.setRefreshing(false);

                    }
                }
            }
        });
    }


    /**
     * Reloads page 1 as a refresh, which asks only for records updated after mDate once anything
     * has loaded.
     */
    @Override
    public void onRefresh() {
        KLog.e("刷新");
        SendToLoad(1, true, false);
    }

    private void loadData(int page, boolean isrefresh) {

    }

    private void startReportDetailActivity(Request request) {
        Intent intent = new Intent(this, ReportDetailActivity.class);
        intent.putExtra("reportBean", request);
        startActivity(intent);
    }

    /**
     * Abstract, so each instance supplies onItemClick. It binds one Request per row into
     * item_report.
     */
    abstract class ReportAdapter extends BaseAdapter<Request> {

        ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int realPosition) {
            Request bean = get(realPosition);
            TextView tv_ifreport = viewHolder.getTextView(R.id.tv_ifreport);
            // Pending shows as awaiting a reply on an orange badge; any other status shows as
            // replied on gray. The status must be non-null for equals to be called.
            if (bean.getStatus().equals("Pending")) {
                viewHolder.setTextView(R.id.tv_ifreport, "等待回复");
                tv_ifreport.setBackgroundResource(R.drawable.bg_orange);
            } else {
                viewHolder.setTextView(R.id.tv_ifreport, "已回复");
                tv_ifreport.setBackgroundResource(R.drawable.bg_gray_1);
            }
            viewHolder.setTextView(R.id.tv_report_content, bean.getContent());
            viewHolder.setTextView(R.id.tv_report_time, DateUtil.getDetailDate(bean.getUpdateAt()));
            viewHolder.setTextView(R.id.tv_home_item_name, bean.getUser().getUserName());
            // The community name, a space, then the building and room numbers run together:
            // building 3 and room 201 show as 3201.
            viewHolder.setTextView(R.id.tv_home_item_xiaoqu, bean.getUser().getCommunity().getName() + " " + bean.getUser().getCommunity().getBuildingNo() + bean.getUser().getCommunity().getRoomNo());
            showLargePic(viewHolder.getImageView(R.id.iv_home_item_head), bean.getUser().getPicUrl());
        }

        @Override
        protected int getLayout() {
            return R.layout.item_report;
        }
    }


}
