/*
 * Shows the community share feed: posts from the user's xiaoqu together with posts by users whose
 * role is Admin, newest first, ten per page. The list sits under a header that holds a publish
 * row, pinned posts and an active banner. onActivityCreated builds the header and adapter,
 * initHeadView attaches them to the RecyclerView and starts the pinned-post and banner queries,
 * and SendToLoad fills the list. Login and logout events rebuild or clear these. The publish row
 * opens a bottom popup whose choices start NewShareActivity with a type string. mDate holds the
 * newest createdAt from a first page, so a refresh after publishing fetches only newer posts.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.neighbor.NeighborShareAdapter;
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
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewShareActivity;
import cn.com.belrotor.zhimaster.utils.RecyclerViewUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NeighborShareFragment extends ListFragment {

    /**
     * Created anew on each publish() call. The handlers from initEvent read this field only when
     * clicked, so they close whichever popup is current at that moment.
     */
    private PopupWindow popupWindow;
    private View pw_sign_up;
    private RelativeLayout publish;
    /**
     * Newest createdAt seen on the last first-page load; it is the lower bound for refresh
     * queries.
     */
    private Date mDate;
    /**
     * Built once in onActivityCreated, then reattached to the list by each initHeadView call.
     */
    View headView=null;
    ImageView userHead;
    /**
     * Holds the pinned-post rows. initHeadView's query fills it, and logout empties it.
     */
    LinearLayout stickLayout ;
    private long exitTime = 0L;


    void publish(){
        KLog.e("publish");
        // The popup's content is inflated and its handlers wired before the window exists. This
        // order works because the handlers look up popupWindow only when clicked.
        pw_sign_up = LayoutInflater.from(getContext()).inflate(R.layout.layout_publish, null);
        initEvent();
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable together with outside-touchable lets a touch outside close the
        // popup. The constructor's final true makes the popup focusable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        popupWindow.setOutsideTouchable(true);
        try {
            // The popup is shown at the bottom of the activity's rl_root_view. If showing it
            // throws, for example because there is no activity, the popup is dismissed instead.
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        }catch(Exception e){
            popupWindow.dismiss();
        }

    }

    /**
     * Unlike the lost-and-found page, this load has no visibility check. SendToLoad itself returns
     * early when no user is logged in.
     */
    @Override
    protected void lazyLoad() {
        SendToLoad(1, false, false);
    }

    @Override public void SendToLoad(final int page, final boolean isrefresh, final boolean isChangeUser) {

//        设置为正在刷新状态
        KLog.d("加载了第" + page + "页__" + isrefresh);
        // The spinner is started only for page 1, and only when a user is present, so that a load
        // will actually follow.
        if (page == 1&&AVUser.getCurrentUser()!=null) {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }

        // The query is scoped to the user's xiaoqu, so without a user (e.g. a publish that ends
        // after logout) nothing is loaded.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        AVQuery<AVObject> query = new AVQuery<>("Post");
        // The xiaoqu filter matches posts against the current user's xiaoqu pointer.
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        query.include("pics");
        query.include("xiaoqu");
        query.include("user");
        // adminPostQuery matches posts whose user is among the _User rows with role Admin.
        AVQuery<AVObject> adminQuery = new AVQuery<>("_User");
        adminQuery.whereEqualTo("role", "Admin");
        AVQuery<AVObject> adminPostQuery = new AVQuery<>("Post");
        adminPostQuery.whereMatchesQuery("user", adminQuery);

        // 本小区的帖子或管理员发布的帖子
        AVQuery<AVObject> allQuery = AVQuery.or(Arrays.asList(adminPostQuery, query));
        // The include calls make the referenced pics, xiaoqu, user and comments come back embedded
        // in each post.
        allQuery.include("pics");
        allQuery.include("xiaoqu");
        allQuery.include("user");
        allQuery.include("comments");
        allQuery.setLimit(10);

        if (page != 1) {
            // Pages hold ten posts each. For example, page 2 skips 10 and returns posts 11 to 20.
            allQuery.setSkip((page - 1) * 10);
        }

        allQuery.orderByDescending("createdAt");

        // A refresh of a non-empty list asks only for posts created after mDate. An empty list
        // gets a plain first page, since mDate may be unset.
        if (isrefresh && !(mDataAdapter.getItemCount() == 0)) {
            allQuery.whereGreaterThan("createdAt", mDate);
        }
        allQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    mRefreshLayout.setRefreshing(false);
                    KLog.e("size" + avObjects.size());
                    if (avObjects != null && avObjects.size() > 0) {
                        if (page == 1) {
                            // Results come newest first, so item 0 carries the newest createdAt,
                            // and only page 1 updates mDate.
                            mDate = avObjects.get(0).getCreatedAt();
                        }
                        for (AVObject avObject : avObjects) {
                            // Each result gets its own PostQuery and Post, bound together by init.
                            PostQuery postQuery = new PostQuery();
                            Post post = new Post();
                            postQuery.init(post, avObject);
                            // A refresh inserts each new post at index 0; every other load appends
                            // in query order.
                            if (isrefresh) {
                                mDataAdapter.add(0, post);
                            } else {
                                mDataAdapter.add(post);
                            }

                        }

                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView,
                                LoadingFooter.State.Normal
                        );

                    } else {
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


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Inflated without a parent; initHeadView attaches it to the list as the header.
        headView =LayoutInflater.from(getContext()).inflate(R.layout.sample_header, null);
        publish= (RelativeLayout) headView.findViewById(R.id.ll_1);
        userHead= (ImageView) headView.findViewById(R.id.user_avatar);
        // The avatar is shown only when a user exists and has a headPic file with a URL. Each
        // getter is checked before its result is used.
        if (AVUser.getCurrentUser()!=null&&AVUser.getCurrentUser().getAVFile("headPic")!=null
                &&AVUser.getCurrentUser().getAVFile("headPic").getUrl()!=null)
            mControl.showHeadPic(userHead,AVUser.getCurrentUser().getAVFile("headPic").getUrl());
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        stickLayout= (LinearLayout) headView.findViewById(R.id.ll_stick);
        // The anonymous adapter opens DetailsActivity with the tapped post's id.
        mDataAdapter = new NeighborShareAdapter(getContext()) {
            @Override
            protected void onItemClick(View view, int position) {
                String postId=get(position).getObjectId();
                KLog.e(position+"");
                mControl.startWithString(DetailsActivity.class,"postId",postId);
            }
        };

        // initHeadView must run after mDataAdapter exists, because it wraps that adapter.
        initHeadView();

        // With no user there is nothing to load, so only the header is shown.
        if(AVUser.getCurrentUser()!=null){
            SendToLoad(1,false,false);
        }

    }

    private void initHeadView() {
        KLog.e("重新调用");
        // A new wrapper is created and set on every call, so the header attached below goes onto
        // the current adapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        if (AVUser.getCurrentUser()!=null){
            // For a logged-in user, the publish row and the pinned list are made visible.
            headView.findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_stick).setVisibility(View.VISIBLE);
            KLog.e("有user");
            // Pinned posts are those in the user's xiaoqu whose stick field is true.
            AVQuery<AVObject> query=AVQuery.getQuery("Post");
            query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
            query.whereEqualTo("stick", true);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if(e==null){
                        KLog.e(list.size());
                        for (final AVObject avObject:list) {
                            // Each pinned post becomes an item_stick row that shows its content
                            // and opens its details when clicked.
                            View view= LayoutInflater.from(getContext()).inflate(R.layout.item_stick,null);
                            TextView textView=(TextView)view.findViewById(R.id.tv_title);
                            textView.setText(avObject.getString("content"));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mControl.startWithString(DetailsActivity.class,"postId",avObject.getObjectId());
                                }
                            });
                            stickLayout.addView(view);
                        }
                    }else {
                        KLog.e(e);
                    }
                    // The header is attached once the pinned query ends, on success or failure, so
                    // any pinned rows are already in place.
                    RecyclerViewUtils.setHeaderView(mRecyclerView, headView);
                }
            });
            // The first active banner of type Share is loaded into top_image; an error is only
            // logged.
            final AVQuery<AVObject> queryBanner=AVQuery.getQuery("Banner");
            queryBanner.whereEqualTo("active",true);
            queryBanner.whereEqualTo("type","Share");
            queryBanner.getFirstInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if(e==null){
                        mControl.showLargePic((ImageView) headView.findViewById(R.id.top_image),
                                avObject.getAVFile("pic").getUrl());
                    }else {
                        KLog.e(e);
                    }
                }
            });

        }else {
            KLog.e("没有user");
            // With no user, the publish row and pinned list are hidden and the header is attached
            // at once.
            headView.findViewById(R.id.ll_1).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_stick).setVisibility(View.GONE);
            RecyclerViewUtils.setHeaderView(mRecyclerView, headView);
        }
    }

    /**
     * Loads page 1 for the new user, then rebuilds the header with their pinned posts and banner,
     * and resets mPage to that first page.
     */
    @Subscribe
    public void afterLogin(LoginBus loginBus) {
        SendToLoad(1,false,true);
        initHeadView();
        //设置page为1
        mPage=1;
    }

    @Subscribe
    public void afterLogOut(LogOutBus logOutBus) {
        if (logOutBus!=null){
            mDataAdapter.clear();
        }
        // The pinned rows are removed along with the list, so the next login's initHeadView does
        // not add them a second time.
        stickLayout.removeAllViews();


    }

    @Subscribe
    public void sendFinish(AbsBus absBus) {
        if (absBus!=null&&absBus.getTag()!=null){
            // Only a publishSuccess tag triggers a refresh, which fetches posts newer than mDate
            // and inserts them on top.
            if(absBus.getTag().equals("publishSuccess")){
               SendToLoad(1,true,false);
            }
        }

    }

    private void initEvent() {
        // Each category row starts NewShareActivity with its own type string and then closes the
        // popup.
        pw_sign_up.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","Share");
                popupWindow.dismiss();
            }
        });

        pw_sign_up.findViewById(R.id.ll_house).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","House");
                popupWindow.dismiss();
            }
        });
        pw_sign_up.findViewById(R.id.ll_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","Event");
                popupWindow.dismiss();
            }
        });
        pw_sign_up.findViewById(R.id.ll_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","Exchange");
                popupWindow.dismiss();
            }
        });

        pw_sign_up.findViewById(R.id.ll_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","Help");
                popupWindow.dismiss();
            }
        });

        pw_sign_up.findViewById(R.id.ll_lostfound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControl.startWithString(NewShareActivity.class,"type","LostFound");
                popupWindow.dismiss();
            }
        });

        // Cancel only closes the popup.
        pw_sign_up.findViewById(R.id.rl_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    public void moveTop() {
        // Smoothly scrolls the list back to its first position.
        mRecyclerView.smoothScrollToPosition(0);
    }
}
