/*
 * Base for activities that show a swipe-refreshable, paged list on the activity_express layout.
 * The list, refresh and empty views come from ButterKnife binding. onCreate sets the vertical
 * layout manager, the divider and the refresh listener, and adds a scroll listener that requests
 * the next page. Subclasses implement SendToLoad, which gets page 1 on refresh and the next page
 * number when the user scrolls to the end.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;
import cn.com.belrotor.zhimaster.widget.ItemDivider;

public abstract class RecycleListActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyclerview)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    protected static final int REQUEST_COUNT = 3;
    protected View mRootView;
    protected int mPage = 1;
    protected String title;

     protected abstract void SendToLoad(int page, boolean forRefresh, boolean showLoading);

    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    protected ItemDivider mDivider;
    private LinearLayoutManager mLayoutManager;
    protected Handler mHandler = new Handler();
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = null;
    @Bind(R.id.iv_empty)
    protected ImageView empty;
    /**
     * Set by onScrolled to whether the last scroll moved down; a next page is only requested after
     * a downward scroll.
     */
    boolean canLoadMore;//是否加载更多
    private int currentScrollState=0;

    @Override
    protected int layoutId() {
        return R.layout.activity_express;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must already have set the layout and bound the views, because
        // mRecyclerView and mRefreshLayout are used right below.
        super.onCreate(savedInstanceState);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mDivider = new ItemDivider(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(mDivider);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked when the scroll state changes rather than on every scrolled
                // pixel, so each stop is checked once.
                currentScrollState=newState;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Four conditions must hold: rows are on screen, scrolling has stopped, the last
                // visible position has reached the last item, and the final move was downward.
                // With 20 items, last visible position 19 meets 19 >= 20 - 1, so page mPage + 1 is
                // requested and the footer is set to Loading.
                if (visibleItemCount > 0
                        && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1 && canLoadMore) {
                    mPage++;
                    SendToLoad(mPage, false, false);
                    RecyclerViewStateUtils.setFooterViewState(RecycleListActivity.this, mRecyclerView, REQUEST_COUNT,
                            LoadingFooter.State.Loading, null);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 or an upward scroll clears the flag, so stopping at the end after
                // scrolling up does not load.
                if (dy > 0){
                    canLoadMore=true;
                }
                else
                {
                    canLoadMore=false;
                }
            }
        });
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {

        // A swipe always reloads page 1; mPage itself is left unchanged here.
        SendToLoad(1, true, false);

    }




}
