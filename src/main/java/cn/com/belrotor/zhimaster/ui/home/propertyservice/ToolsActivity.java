/*
 * Pages through the Tools class by skipping (n - 1) * 10 rows for page n, and appends each page to
 * ToolsAdapter; a refresh clears the adapter first. A bus event tagged rent triggers the same
 * refresh. The refresh spinner is stopped on every answer, whether the load succeeded or failed.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.adapter.home.ToolsAdapter;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Lists the tools the property office lends, newest first, ten to a page. A row's button opens
 * ToolsDetailActivity; a tool that is lent out shows its return date instead.
 */
public class ToolsActivity extends RecycleListActivity {
    private ToolsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, which reads the title while it sets up the screen.
        title = "物品租借";
        super.onCreate(savedInstanceState);
        adapter = new ToolsAdapter(this) {
        };
        mRecyclerView.setAdapter(adapter);
        // The first load appends without clearing, since the adapter starts out empty.
        SendToLoad(1, false, false);
    }

    /**
     * A finished rental ("rent") changes the lent tool's state, so the list is loaded again.
     */
    @Subscribe
    public void rentFinish(AbsBus bus) {
        // Events with a null tag are ignored instead of being compared.
        if (bus.getTag() != null && bus.getTag().equals("rent")) {
            onRefresh();
        }
    }

    /**
     * A refresh reloads from page 1, because rentals change rows already shown rather than add
     * new ones.
     */
    @Override
    public void onRefresh() {
        // Reset here because the load below fetches page 1 directly.
        mPage = 1;
        SendToLoad(1, true, false);
    }

    @Override
    protected void SendToLoad(final int page, final boolean isrefresh, boolean showLoading) {
        AVQuery<AVObject> query = AVQuery.getQuery("Tools");
        query.orderByDescending("createdAt");
        // Example: page 3 skips 20 rows and starts at the 21st newest tool.
        query.setSkip((page - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Stopped before the result check, so a failed load also ends the spinner.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list != null) {
                    if (isrefresh) {
                        // Cleared only once the answer arrives, so the old rows stay visible while
                        // the refresh runs.
                        adapter.clear();
                    }
                    adapter.addAll(list);
                    // Only an empty first page shows the empty view.
                    if (page == 1) {
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    KLog.e(e);
                }
            }
        });
    }
}
