/*
 * Shows the neighborhood's second-hand trade posts in a paged list and keeps that list in step
 * with login, logout and newly published trade posts. Each load queries the cloud Post table for
 * type Trade within the current user's xiaoqu, newest update first, ten rows at a time. Every row
 * becomes a Post, and a second, blocking Comment query on an I/O thread gives it a comment count
 * before it reaches the adapter on the main thread. mDate holds the newest updatedAt from the last
 * page-1 load, so a refresh can fetch only newer posts and insert them at the top. Bus events
 * trigger reloads or clearing, and tapping a row opens the details screen for that post.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.neighbor.SecondHandAdapter;
import cn.com.belrotor.zhimaster.base.ListFragment;
import cn.com.belrotor.zhimaster.control.PostQuery;
import cn.com.belrotor.zhimaster.model.ExtraInfo;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;
import cn.com.belrotor.zhimaster.ui.neighbor.DetailsActivity;
import cn.com.belrotor.zhimaster.utils.RecyclerViewUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SecondHandFragment extends ListFragment{

    /**
     * Update time of the first, newest, post from the last page-1 load that returned rows;
     * refreshes fetch only posts updated after it. It stays null until such a load succeeds.
     */
    private Date mDate;


    /**
     * After login, loads page 1 as a fresh, non-refresh load and resets mPage to 1 so that paging
     * starts over.
     */
    @Subscribe
    public void afterLogin(LoginBus bus){
        SendToLoad(1,false,true);
        mPage = 1;
    }

    /**
     * On logout the shown posts are dropped; SendToLoad returns early for as long as no user is
     * signed in.
     */
    @Subscribe
    public void afterLogOut(LogOutBus bus){
        mDataAdapter.clear();
    }

    /**
     * Reacts only to bus events tagged Trade. NewService posts one tagged with the saved post's
     * type, and page 1 is then fetched as a refresh so the new posts land at the top.
     */
    @Subscribe
    public void sendFinish(AbsBus bus){
        if(bus.getTag()!=null && bus.getTag().equals("Trade")) {
            SendToLoad(1, true,false);
        }
    }

    /**
     * Loads page 1 only while the fragment is visible, so a hidden tab does not query until it is
     * shown.
     */
    @Override
    protected void lazyLoad() {
        if(isVisible){
            SendToLoad(1,false,false);
        }
    }



    @Override
    public void SendToLoad(final int page, final boolean isrefresh,boolean isChangeUser){
        // The query is scoped to the user's xiaoqu, so without a user (e.g. a post event after
        // logout) nothing is loaded.
        if(AVUser.getCurrentUser()==null){
            return;
        }
        // Only a first-page load shows the pull-to-refresh spinner; later pages rely on the footer
        // instead.
        if(page==1){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }

        AVQuery<AVObject> query = new AVQuery<AVObject>("Post");
        query.whereEqualTo("type","Trade");
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        query.orderByDescending("updatedAt");

        // on refresh only fetch posts newer than the newest one already shown
        if(isrefresh&&mDataAdapter.getItemCount()!=0) {
            query.whereGreaterThan("updatedAt",mDate);
        }
        // Fetches the pics, xiaoqu and user objects in the same response, so those fields arrive
        // filled rather than as bare references.
        query.include("pics");
        query.include("xiaoqu");
        query.include("user");
        query.setLimit(10);
        // Offset paging: page 3 skips (3-1)*10 = 20 rows and returns rows 21 to 30.
        if(page!=1){
            query.setSkip((page-1)*10);
        }

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    final List<Post> posts = new ArrayList<>();
                    mRefreshLayout.setRefreshing(false);
                    if(avObjects.size()>0){
                        // Only a page-1 load moves mDate. Rows are sorted by updatedAt descending,
                        // so index 0 is the newest.
                        if (page == 1) {
                            mDate = avObjects.get(0).getUpdatedAt();
                        }
                        // Each AVObject becomes one Post. PostQuery fills its fields from the
                        // object, then a Comment query filtered on this post supplies the comment
                        // count.
                        Observable.from(avObjects).flatMap(new Func1<AVObject, Observable<Post>>() {
                            @Override
                            public Observable<Post> call(final AVObject avObject) {
                                PostQuery mQuery = new PostQuery();
                                final Post post = new Post();
                                mQuery.init(post, avObject);
                                mQuery.queryContent();
                                mQuery.queryCreatedAt();
                                mQuery.queryUser();
                                mQuery.queryUpdateAt();
                                mQuery.queryImage();
                                // The row shows the price from the post's exchangeInfo, as NewService stores it.
                                post.setExtraInfo(JSON.parseObject(avObject.getJSONObject("exchangeInfo").toString(), ExtraInfo.class));
                                final AVQuery<AVObject> comments_query = AVQuery.getQuery("Comment");
                                comments_query.whereEqualTo("post", avObject);
                                comments_query.orderByDescending("createdAt");
                                // find() blocks, which is why the chain is subscribed on
                                // Schedulers.io(). A failure goes to onError and ends the whole
                                // stream, so posts after the failing one are not added.
                                return Observable.create(new Observable.OnSubscribe<List<AVObject>>() {
                                    @Override
                                    public void call(Subscriber<? super List<AVObject>> subscriber) {
                                        try {
                                            subscriber.onNext(comments_query.find());
                                            subscriber.onCompleted();
                                        } catch (AVException e1) {
                                            e1.printStackTrace();
                                            subscriber.onError(e1);
                                        }
                                    }
                                }).map(new Func1<List<AVObject>, Post>() {
                                    @Override
                                    public Post call(List<AVObject> avObjects) {
                                        // Only the number of comments is kept; for example, three
                                        // matching Comment rows give a count of 3.
                                        post.setCommentCount(avObjects.size());
                                        return post;
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Post>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                KLog.e(e);
                                mRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Post post) {
                                if (isrefresh) {
                                    mDataAdapter.add(0, post);
                                } else {
                                    mDataAdapter.add(post);
                                }
                            }
                        });
                        // Set as soon as the stream is started, not when it completes, so the
                        // footer returns to Normal while comment counts are still loading.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                    else{
                        // An empty page, including a refresh that finds nothing newer, marks the
                        // list as finished.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);

                    }
                } else {
                    // A failed query clears the spinner, sets the footer back to Normal so another
                    // load can be tried, and shows a network-error toast.
                    KLog.e(e);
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

        // Wraps the trade adapter in a header-and-footer adapter and adds the second_header layout
        // as the list header.
        mDataAdapter = new SecondHandAdapter(getContext()) {
            @Override
            protected void onItemClick(View v, int i) {
                // i is used as an index into mDataAdapter. The details screen receives the post's
                // objectId and a fixed title.
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("postId",mDataAdapter.get(i).getObjectId());
                intent.putExtra("title","跳蚤市场");
                mContext.startActivity(intent);
            }
        };
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        RecyclerViewUtils.setHeaderView(mRecyclerView, LayoutInflater.from(getContext()).inflate(R.layout.second_header, null));
    }

}
