/*
 * Shows comments that involve the signed-in user: those sent to the user, those written by the
 * user, and those on the user's own posts. SendToLoad builds one Comment query for each case,
 * joins them with AVQuery.or and pages the result ten at a time. Each returned AVObject is turned
 * into a Comment model by setComment before the batch goes to the adapter. mDate holds the
 * createdAt of the first row of the last first page, so a pull-to-refresh fetches only newer
 * comments and inserts them at the top; tapping a row opens DetailsActivity with the comment's
 * post id.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.model.Comment;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.User;
import cn.com.belrotor.zhimaster.ui.neighbor.DetailsActivity;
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

public class MyMessageActivity extends RecycleListActivity implements SwipeRefreshLayout.OnRefreshListener {
    private MessageAdapter mAdapter;
    private Date mDate;
    protected int mPage = 1;

    List<Comment> comments=new ArrayList<>();

    @Override
    protected String setTitle() {
        return "我的消息";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass supplies the click handling that MessageAdapter leaves abstract.
        // It relies on setComment having given every Comment a Post with an object id.
        mAdapter = new MessageAdapter(this) {
            @Override
            protected void onItemClick(View v, int position) {
                String postId = get(position).getPost().getObjectId();
                mControl.startWithString(DetailsActivity.class, "postId", postId);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        SendToLoad(1, false, false);


    }

    @Override
    protected void SendToLoad(final int page, final boolean refresh, boolean changeUser) {
        // Posted to the layout's queue rather than called directly, so the spinner is switched on
        // after the current layout pass.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        //自己的评论列表
        AVQuery<AVObject> toUserQuery = AVQuery.getQuery("Comment");
        toUserQuery.include("toUser");
        toUserQuery.whereEqualTo("toUser", AVUser.getCurrentUser());
        AVQuery<AVObject> fromUserQuery = AVQuery.getQuery("Comment");
        fromUserQuery.whereEqualTo("fromUser", AVUser.getCurrentUser());
        fromUserQuery.include("fromUser");
        fromUserQuery.include("fromUser.headPic");
        //查询我的帖子中含有评论的帖子
        AVQuery<AVObject> myPostsQuery = AVQuery.getQuery("Post");
        myPostsQuery.whereEqualTo("user", AVUser.getCurrentUser());
        // This find only logs how many posts the user has; the same query is also used below as
        // the inner query of onPostQuery.
        myPostsQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (list == null) {
                    return;
                }
                KLog.e("PoSTqUEST" + list.size());
            }
        });
        AVQuery<AVObject> onPostQuery = AVQuery.getQuery("Comment");
        onPostQuery.include("post");
        onPostQuery.include("fromUser");
        onPostQuery.include("toUser");

        // Matches comments whose post pointer is any post returned by myPostsQuery, that is,
        // comments on the user's own posts.
        onPostQuery.whereMatchesQuery("post", myPostsQuery);
        // This standalone find only logs the matching comments; the rows shown come from
        // mainQuery.
        onPostQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (list == null) {
                    return;
                }
                KLog.e("onPostQuery"+list.size());
                for (int i = 0; i <list.size() ; i++) {
                    KLog.e(list.get(i).toString());
                }
            }
        });

        List<AVQuery<AVObject>> queries = new ArrayList<AVQuery<AVObject>>();
        queries.add(toUserQuery);
        queries.add(fromUserQuery);
        queries.add(onPostQuery);

        // The three queries are combined with OR, so a comment matching more than one of them
        // comes back once. The include calls on mainQuery make fromUser, toUser and post come back
        // as full objects for setComment.
        AVQuery<AVObject> mainQuery = AVQuery.or(queries);
        mainQuery.include("fromUser");
        mainQuery.include("toUser");
        mainQuery.include("post");

        if (refresh && mDate != null) {
            // A refresh asks only for comments created after mDate; before anything has loaded
            // it is a plain page-1 load.
            mainQuery.whereGreaterThan("createdAt", mDate);
        }
        mainQuery.setLimit(10);
        if (page != 1) {
            mainQuery.setSkip((page - 1) * 10);
        }
        // Rows are ordered by updatedAt, while the refresh cutoff in mDate is taken from the first
        // row's createdAt.
        mainQuery.orderByDescending("updatedAt");
        mainQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                if (list != null && e == null) {
                    mRefreshLayout.setRefreshing(false);

                    if (list != null&&list.size() > 0) {
                        empty.setVisibility(View.GONE);
                        if (page == 1) {
                            mDate = list.get(0).getCreatedAt();
                        }
                        List<Comment> commentLists = new ArrayList<>();

                        setComment(list, commentLists);


                        // A refresh of page 1 puts its rows above the ones already shown; any
                        // other load appends them. In both cases the comments field is added after
                        // the new batch.
                        if (page == 1 && refresh) {
                            commentLists.addAll(comments);
                            mAdapter.addAll(0, commentLists);
                        } else {
                            commentLists.addAll(comments);
                            mAdapter.addAll(commentLists);
                        }
                    }
                    // The empty view is shown only when a first, non-refresh load returns no rows;
                    // an empty refresh keeps what is on screen.
                    if (list != null&&list.size() == 0 && !refresh) {
                        if (page == 1) {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mRefreshLayout.setRefreshing(false);
                    mControl.showToast("网络异常！");
                }
            }
        });
    }

    /**
     * Copies each Comment AVObject into a Comment model. It takes the sender's name and, when the
     * sender has a headPic file, a 400 by 400 thumbnail URL; then the content and creation time;
     * then a Post holding only the post's id and content. The toUser model is left with no fields
     * set, and the fromUser and post pointers are read as included objects.
     */
    private void setComment(List<AVObject> list, List<Comment> commentLists) {
        for (AVObject object : list) {
            Comment comment = new Comment();
            User fromUser = new User();
            User toUser = new User();
            AVObject fromUserObject = object.getAVObject("fromUser");
            if (fromUserObject.getAVFile("headPic")!=null) {
                fromUser.setPicUrl(fromUserObject.getAVFile("headPic").getThumbnailUrl(false, 400, 400, 50, ""));
            }
            fromUser.setUserName(fromUserObject.getString("username"));


            comment.setCreatedAt(object.getCreatedAt());
            comment.setFromuser(fromUser);
            comment.setTouser(toUser);

            comment.setContent(object.getString("content"));

            AVObject postObject = object.getAVObject("post");

            Post post = new Post();
            post.setObjectId(postObject.getObjectId());
            post.setPostContent(postObject.getString("content"));
            comment.setPost(post);

            commentLists.add(comment);
            KLog.e(comment);
        }
    }

    @Override
    public void onRefresh() {
        SendToLoad(1, true, false);
    }


    /**
     * Abstract so each screen supplies its own onItemClick; binding and layout are shared.
     */
    abstract class MessageAdapter extends BaseAdapter<Comment> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int position) {
            Comment comment = get(position);
            viewHolder.setTextView(R.id.tv_comments_content, comment.getContent());
            viewHolder.setTextView(R.id.tv_from_user_name, comment.getFromuser().getUserName());
            viewHolder.setTextView(R.id.tv_date, DateUtil.getDetailDate(comment.getCreatedAt()));
            // This second write to tv_comments_content replaces the first, so the row shows the
            // content prefixed with 说:.
            viewHolder.setTextView(R.id.tv_comments_content, "说:" + comment.getContent());
            viewHolder.setTextView(R.id.tv_ms_context, comment.getPost().getPostContent());
            // The URL is null when the sender had no headPic, as setComment only sets it when the
            // file exists.
            mControl.showHeadPic(viewHolder.getImageView(R.id.iv_user_head), comment.getFromuser().getPicUrl());

        }

        @Override
        protected int getLayout() {
            return R.layout.my_message_item;
        }
    }
}
