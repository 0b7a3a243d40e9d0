/*
 * Shows the neighborhood's lost-and-found posts as a paged list, filled by SendToLoad from a cloud
 * query. Lazy loading and Otto bus events drive it: login reloads page 1, logout clears the
 * adapter, and a Lost or Found post event triggers a refresh. SendToLoad keeps mDate, the newest
 * updatedAt from a first page, so a later refresh fetches only newer posts and puts them at the
 * top. Tapping an item opens the details screen with that post's id.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.neighbor.LostThingsAdapter;
import cn.com.belrotor.zhimaster.base.ListFragment;
import cn.com.belrotor.zhimaster.control.PostQuery;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;
import cn.com.belrotor.zhimaster.ui.neighbor.DetailsActivity;
import cn.com.belrotor.zhimaster.utils.RecyclerViewUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LostThingsFragment extends ListFragment {
    /**
     * Newest updatedAt from the last first-page load. It is the lower bound of refresh queries,
     * which are issued only when the list is non-empty.
     */
    private Date mDate;

    /**
     * Reloads page 1 with isChangeUser set, so the list is replaced by the new user's posts, and
     * resets mPage to match that first page.
     */
    @Subscribe
    public void afterLogin(LoginBus loginBus) {
        SendToLoad(1, false, true);
        mPage=1;
    }

    @Subscribe
    public void afterLogOut(LogOutBus logOutBus) {
        // Only the list is cleared here. mDate is left as is, but the next login's load is not a
        // refresh and sets it again.
        KLog.e("退出了");
        mDataAdapter.clear();
    }

    @Subscribe
    public void sendFinish(AbsBus postCreated) {
        // Only posts tagged Found or Lost concern this list. They trigger a refresh that fetches
        // posts newer than mDate and inserts them on top.
        if (postCreated.getTag() != null)
            if (postCreated.getTag().equals("Found") || postCreated.getTag().equals("Lost")) {
                SendToLoad(1, true, false);
            }
    }

    @Override
    protected void lazyLoad() {
        // The first load runs only when this page is visible.
        if (isVisible) {
            SendToLoad(1, false, false);
        }
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, final boolean isChangeUser) {
        // The query is scoped to the user's xiaoqu, so without a user (e.g. a post event after
        // logout) nothing is loaded.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        //设置为正在刷新状态
        if (page == 1) {
            // The spinner is started through mHandler rather than directly, so the change runs
            // later from the handler's queue.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }

        AVQuery<AVObject> query = new AVQuery<>("Post");
        String[] types = new String[]{"Lost", "Found"};
        query.whereContainedIn("type", Arrays.asList(types));
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        query.orderByDescending("updatedAt");
        // A refresh of a non-empty list asks only for posts updated after mDate. An empty list
        // gets a plain first page, since mDate may never have been set.
        if (isrefresh && !(mDataAdapter.getItemCount() == 0)) {
            query.whereGreaterThan("updatedAt", mDate);
        }
        query.setLimit(10);

        // Pages hold 10 items each. For example, page 3 skips 20 and returns items 21 to 30 in
        // newest-first order.
        if (page != 1) {
            query.setSkip((page - 1) * 10);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    ArrayList<Post> list = new ArrayList<Post>();
                    PostQuery postQuery = new PostQuery();
                    mRefreshLayout.setRefreshing(false);
                    if (avObjects.size() > 0) {
                        if (page == 1) {
                            // Results come newest first, so item 0 holds the newest updatedAt.
                            // Only page 1 updates mDate, because later pages hold older posts.
                            mDate = avObjects.get(0).getUpdatedAt();
                        }

                        for (AVObject object : avObjects) {
                            Post post = new Post();
                            // A single PostQuery is reused. init rebinds it to each post and
                            // object before the query calls copy that object's fields over.
                            postQuery.init(post, object);
                            postQuery.queryContent();
                            postQuery.queryType();
                            postQuery.queryUpdateAt();
                            postQuery.queryCreatedAt();
                            list.add(post);
                        }

                        // New posts from a refresh go above the existing ones; other loads append.
                        if (page == 1 && isrefresh) {
                            mDataAdapter.addAll(0, list);
                        } else {
                            mDataAdapter.addAll(list);
                        }

                        // After a user change the adapter is replaced by this page alone,
                        // discarding what was just added above.
                        if (isChangeUser) {
                            mDataAdapter.replaceWith(list);
                        }

                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView,
                                LoadingFooter.State.Normal);

                    }else {
                        // An empty page marks the footer as the end of the list.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView,
                                LoadingFooter.State.TheEnd);
                    }


                } else {
                    KLog.e(e);
                    // A failure stops the spinner and resets the footer to Normal, so loading can
                    // be tried again.
                    mRefreshLayout.setRefreshing(false);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    mControl.showToast("加载失败，请检查网络连接");
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the divider decoration, so this list shows no dividers.
        mRecyclerView.removeItemDecoration(mDivider);
        // The anonymous adapter opens DetailsActivity with the tapped post's id and a fixed title.
        mDataAdapter = new LostThingsAdapter(getContext()) {
            @Override
            protected void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("postId", mDataAdapter.get(position).getObjectId());
                intent.putExtra("title", "失物招领");
                mContext.startActivity(intent);
            }
        };

        // The RecyclerView shows the header/footer wrapper, not mDataAdapter itself. The
        // lost_header layout is attached only after the wrapper is set.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        RecyclerViewUtils.setHeaderView(mRecyclerView, LayoutInflater.from(getContext()).inflate(R.layout.lost_header, null));
        KLog.e("成功执行");
    }
}
