/*
 * Lists the signed-in user's product orders at one store, whose id arrives as the "store" intent
 * extra, limited to five statuses and ten per page. SendToLoad runs the query, and its callback
 * fills the adapter, sets the load-more footer and shows the empty view. mDate keeps the newest
 * createdAt of the first page for refreshes. Tapping an order opens OrderDetailActivity with that
 * order's AVObject as the "order" extra.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.adapter.mine.MyOrderAdapter;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends RecycleListActivity {
    private MyOrderAdapter mAdapter;
    private String storeId;
    private Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeId = getIntent().getStringExtra("store");
        KLog.e(storeId);
        mAdapter = new MyOrderAdapter(this) {
            @Override
            protected void onItemClick(View v, int position) {
                Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("order", get(position));
                startActivity(intent);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        // Only first-page loads show the spinner, but the callback stops it for every page.
        if (page == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        KLog.e(storeId);
        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // The store pointer is built from the extra id with the class name "Store".
        query.whereEqualTo("store", AVObject.createWithoutData("Store", storeId));
        // Orders with any status outside these five are never listed.
        query.whereContainedIn("status", Arrays.asList("Pending", "Accepted", "Sending","Closed","Finished"));
        query.orderByDescending("createdAt");
        // Ten per page: page 1 uses no skip; page 2 skips 10.
        query.setLimit(10);
        if (page != 1) {
            query.setSkip((page - 1) * 10);
        }
        // Before any order has loaded mDate is null, and the refresh is a plain page-1 load.
        if (isrefresh && mDate != null) {
            query.whereGreaterThan("createdAt", mDate);
        }

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                mRefreshLayout.setRefreshing(false);
                if (list != null && list.size() > 0 && e == null) {
                    empty.setVisibility(View.GONE);

                    // Element 0 of page 1 is the newest createdAt and becomes the refresh cutoff.
                    // Refreshed rows are appended at the end of the list, not the top.
                    if (page == 1) mDate = list.get(0).getCreatedAt();
                    mAdapter.addAll(list);
                    // After a non-empty batch the footer returns to Normal so more pages can load;
                    // an empty, null or failed result sets it to TheEnd.
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                }
                // The empty view appears only when a first, non-refresh load returns no rows; a
                // null list leaves it unchanged.
                if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with the mDate cutoff applied.
        SendToLoad(1, true, false);
    }
}
