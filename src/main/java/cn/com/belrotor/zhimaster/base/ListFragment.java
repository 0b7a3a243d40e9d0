/*
 * Base for paged, pull-to-refresh list fragments. onCreateView inflates the shared list layout,
 * and onActivityCreated then wires the vertical layout manager, the divider, the refresh listener
 * and the endless-scroll listener onto those views. Every load goes through the subclass's
 * SendToLoad. A swipe asks for page 1 with forRefresh set, and scrolling to the end asks for the
 * next page. The first time the page becomes visible with a user logged in, lazyLoad runs once.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.neighbor.NeighborAdapter;
import cn.com.belrotor.zhimaster.recycleview.EndlessRecyclerOnScrollListener;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;
import cn.com.belrotor.zhimaster.utils.NetUtil;
import cn.com.belrotor.zhimaster.widget.ItemDivider;

import com.avos.avoscloud.AVUser;

public  abstract class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected boolean isVisible;
    /**
     * Last page requested; starts at 1 and is raised before each next-page request.
     */
    protected int mPage = 1;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected static final int REQUEST_COUNT = 3;
    protected View mRootView;
    protected NeighborAdapter mDataAdapter = null;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    protected ItemDivider mDivider;
    private LinearLayoutManager mLayoutManager;
    protected Handler mHandler = new Handler();
    /**
     * Set once lazyLoad has run, so later visibility changes do not load the list again.
     */
    protected boolean hasload;
    protected ImageView empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.listfragment, container, false);
        mRecyclerView = mControl.find(mRootView, R.id.id_recyclerview);
        mRefreshLayout = mControl.find(mRootView, R.id.refresher);
        empty = mControl.find(mRootView,R.id.iv_empty);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e73a3d));
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super runs first, so BaseFragment has refreshed hasUser before onVisible reads it.
        if (getUserVisibleHint()) {
            isVisible = true;
                onVisible();

        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Fragment对用户可见的时候回调此方法.
     * <p>
     * 子类应该实现lazyLoad实现懒加载.</br>
     * lazyLoad只调用一次
     */
    protected void onVisible() {
        // With no user logged in, hasload stays false and the lazy load is tried again the next
        // time the page becomes visible.
        if (!hasload && hasUser) {
            lazyLoad();
            hasload = true;
        }
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRefreshLayout.setOnRefreshListener(this);

        mDivider = new ItemDivider(getContext(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(mDivider);

        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 网络不可用时手动取消刷新状态
        if (!NetUtil.isNetworkAvailable(getContext())) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */

    @Override
    public void onRefresh() {
        // Without a logged-in user there is nothing to load, so the spinner the swipe started is
        // stopped at once.
        if (AVUser.getCurrentUser() != null) {
            SendToLoad(1, true, false);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A footer already in Loading means a request is in flight, so reaching the end again
            // does not ask for a page twice; a logged-in user is also required.
            if (state == LoadingFooter.State.Loading || !(AVUser.getCurrentUser()!=null) ) {
                return;
            }
            // The page number is raised before the request, so with mPage at 1 the first scroll to
            // the end asks for page 2.
            mPage++;
            SendToLoad(mPage, false, false);
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT,
                    LoadingFooter.State.Loading, null);
        }
    };

    /**
     * Subclasses load the given page. forRefresh is true only for the swipe refresh of page 1, and
     * both callers here pass false for showLoading.
     */
    abstract public   void SendToLoad(int page, boolean forRefresh,
                      boolean showLoading);

}
