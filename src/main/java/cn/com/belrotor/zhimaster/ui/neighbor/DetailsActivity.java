/*
 * Shows one post with its author, images, type badge and comments, and lets the user post a
 * comment or a reply. queryInfo loads the post by the id from the intent and fills the Post model
 * and its author through an Rx chain on the io scheduler. On the main thread, fillViews draws the
 * post, while each entry of the post's comments array is fetched with its users and appended as a
 * row by setComments. Sending saves a Comment object, appends it to the post and reloads. Tapping
 * another user's comment row sets mComment, so the next comment becomes a reply to that user. The
 * fields post, avObjectPost and comments are shared by these steps, and a pull to refresh clears
 * the rows and the list before querying again.
 */
package cn.com.belrotor.zhimaster.ui.neighbor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.control.CommentQuery;
import cn.com.belrotor.zhimaster.control.PostQuery;
import cn.com.belrotor.zhimaster.model.Comment;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.User;
import cn.com.belrotor.zhimaster.rx.RxProvider;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.MatcherUser;
import cn.com.belrotor.zhimaster.utils.PushUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnRefreshListener so that the swipe layout calls onRefresh, which reloads the same
 * post.
 */
public class DetailsActivity extends ToolBarActivity  implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These fields are filled by DetailsActivity$$ViewBinder.bind and are null again after its
     * unbind.
     */
    @Bind(R.id.text_content) TextView textContent;//内容
    @Bind(R.id.head) CircleImageView head;//头像
    @Bind(R.id.text_name) TextView textName;//名称
    @Bind(R.id.text_time)  TextView textTime;//时间
    @Bind(R.id.layout_image) LinearLayout layoutImage;//图片
    @Bind(R.id.btn_send) TextView btnSend;//发送
    @Bind(R.id.etv_comment) EditText etvComment;//评论
    @Bind(R.id.layout_text) LinearLayout layoutText;//文本评论
    @Bind(R.id.tv_comments_size) TextView tvCommentsSize;//评论数量
    @Bind(R.id.layout_refresh)  SwipeRefreshLayout layoutRefresh;//刷新
    @Bind(R.id.tv_detail_price) TextView mPrice;
    @Bind(R.id.iv_type) ImageView type;//类型
    @Bind(R.id.iv_empty) ImageView emptyComment;//没有评论
    /**
     * Intent extra keys: TITLE gives the toolbar title, and POSTID gives the objectId of the Post
     * to load.
     */
    public static final String TITLE = "title";
    public static final String POSTID = "postId";

    /**
     * The comment being replied to. commentListener sets it when another user's row is tapped.
     * When it is non-null, the next send adds toUser and also pushes to that comment's author;
     * nothing here resets it after a send.
     */
    Comment mComment;

    /**
     * The model rebuilt from avObjectPost on each load. Its author is set by the user fetch, and
     * its comment list by each comment fetch.
     */
    private Post post;

    /**
     * The raw Post object from the latest load. The send path appends new comments to its comments
     * array and saves it.
     */
    AVObject avObjectPost;

    /**
     * Comments fetched in the current load, in the order their fetch callbacks arrive. It is
     * cleared before each reload so that rows are not added twice.
     */
    List<Comment> comments = new ArrayList<>();

    @Override
    public void onCreate(Bundle state){
        super.onCreate(state);
        // Keeps the keyboard closed when the screen opens, even though the page contains an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        layoutRefresh.setOnRefreshListener(this);
        layoutRefresh.setColorSchemeColors(getResources().getColor(R.color.red_e73a3d));
        // Starts the load before the send button is wired up; the query itself runs
        // asynchronously.
        queryInfo();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mControl.hideSoftInput(DetailsActivity.this,etvComment);
                final String commentContent = etvComment.getText().toString();
                final AVObject comment = new AVObject("Comment");
                comment.put("content", commentContent);
                // Links the comment to the post by id only. id is the POSTID extra that queryInfo
                // stores.
                comment.put("post", AVObject.createWithoutData("Post", id));
                // With a reply target, toUser points at the author of the tapped comment.
                if(mComment!=null){
                    comment.put("toUser",AVObject.createWithoutData("_User",mComment.getFromuser().getId()));
                }
                comment.put("fromUser", AVObject.createWithoutData("_User",
                        AVUser.getCurrentUser().getObjectId()));
                // The empty check comes after the AVObject is built, but nothing is saved when the
                // text is empty; only a toast is shown.
                if(etvComment.getText().toString().isEmpty()){
                    mControl.showToast("评论不能为空");
                }else{
                // The order is: save the comment, append it to the post's comments array, save the
                // post, then rebuild the list and send pushes. Pushes go out only after the post
                // save callback. If either save fails, the typed comment stays and nothing is sent.
                comment.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e != null) {
                            KLog.e(e);
                            mControl.showToast("评论失败，请检查网络连接");
                            return;
                        }
                        // Appends to the array as it was last loaded, then writes the whole list
                        // back so that the post save sends the full array.
                        List<AVObject> commentList = avObjectPost.getList("comments");
                        commentList.add(comment);
                        avObjectPost.put("comments",commentList);
                        avObjectPost.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                KLog.e(e);
                                if (e != null) {
                                    // Taken off again, so that a resend does not link it too.
                                    commentList.remove(comment);
                                    avObjectPost.put("comments",commentList);
                                    mControl.showToast("评论失败，请检查网络连接");
                                    return;
                                }
                                // On success, the input, the rows and the list are cleared before
                                // queryInfo; otherwise the reload would add every comment row
                                // again beside the old ones.
                                etvComment.setText("");
                                layoutText.removeAllViews();
                                comments.clear();
                                queryInfo();
                                // Notifications use the text captured before the input was
                                // cleared. The replied-to author is notified only when replying,
                                // while the post author is notified on every successful send.
                                MatcherUser.push2MatcherUser(commentContent,post);
                                if(mComment!=null){
                                    PushUtils.push2User(post,mComment.getFromuser());
                                }
                                PushUtils.push2Author(post);
                            }
                        });
                    }
                });
            }
            }
        });
    }

    @Override
    protected String setTitle() {
        // Falls back to the default title when the intent carries no TITLE extra.
        return (getIntent().getStringExtra(TITLE) == null) ? "详情" : getIntent().getStringExtra(TITLE);

    }
    @Override
    protected int layoutId() {
        return R.layout.details;
    }

    private void queryInfo(){
        KLog.e("查询具体信息");
        // Posted to the layout's message queue rather than set directly, so it runs after the
        // current layout pass; this matters when it is called from onCreate.
        layoutRefresh.post(new Runnable() {
            @Override
            public void run() {
                layoutRefresh.setRefreshing(true);
            }
        });
        // Stores the post id in the field that the send handler reads.
        id = getIntent().getStringExtra(POSTID);
        AVQuery<AVObject> query = new AVQuery<AVObject>("Post");
        // include makes the query return these pointer fields with their data, so pics, xiaoqu,
        // user and comments arrive as full objects.
        query.include("pics");
        query.include("xiaoqu");
        query.include("user");
        query.include("comments");
Observable<AVObject> observable = RxProvider.getObservable(query, id);
// Runs for the loaded post before flatMap and rebuilds post and avObjectPost from it, so each
// reload starts from a fresh Post model.
observable.doOnNext(new Action1<AVObject>() {
    @Override
    public void call(AVObject avObject) {
        KLog.e(avObject.toString());

        avObjectPost = avObject;
        post = new Post();
        PostQuery postQuery = new PostQuery();

        postQuery.init(post,avObject);

    }
}).flatMap(new fetchReturnOriginal("user") {
    @Override
    void getCallBack(AVObject object) {
        AVObject u = object.getAVObject("user");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            user.setId(u.getObjectId());
            user.setUserName(u.getString("username"));
            // An empty string stands for a missing head picture.
            if (pic != null) {
                user.setPicUrl(pic.getUrl());
            } else {
                user.setPicUrl("");
            }

            post.setAuthor(user);
         } else {
            User user = new User();
            user.setUserName("无名氏");
            user.setPicUrl("");
            post.setAuthor(user);
         }
    }
}).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<AVObject>() {
    @Override
    public void onCompleted() {
        KLog.e("这是第一个onComplete");
        fillViews();

    }

    @Override
    public void onError(Throwable e) {
        KLog.e(e);
        layoutRefresh.setRefreshing(false);
        mControl.showToast("加载失败，请检查网络连接");
    }

    @Override
    public void onNext(AVObject avPost) {
        KLog.e("这是第一个onNext");
        KLog.e(avPost.toString());
       layoutRefresh.setRefreshing(false);


        // With an empty array, setComments is called once with a blank Comment, so the count label
        // and the empty image are set even though no comment fetch will run.
        final List<AVObject> commentList = avPost.getList("comments");
        if(commentList.size()==0){
            setComments(new Comment());
        }

        // Each comment is fetched with its toUser and fromUser pointers. For each one, getCallBack
        // builds a Comment, adds it to comments, stores that list on post and appends one row.
        // Rows therefore follow the order in which the fetch callbacks arrive.
        Observable.from(commentList).flatMap(new fetchReturnOriginal("toUser,fromUser") {
            @Override
            void getCallBack(AVObject object) {
                KLog.e("应该走几次getCallBack");
                KLog.e(object.toString());
                final Comment comment = new Comment();
                CommentQuery commentQuery = new CommentQuery();
                commentQuery.init(object,comment);
                comments.add(comment);

                post.setCommentList(comments);

                setComments(comment);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<AVObject>() {
           // This subscriber only logs; rows are added inside getCallBack.
           @Override
            public void onCompleted() {
              KLog.e("这是onCompleted");
              KLog.e(comments.size());

                }

           @Override
            public void onError(Throwable e) {
               KLog.e(e);
              }
              @Override
             public void onNext(AVObject o) {
                 KLog.e("这是onNext");
              }
           });
    }
});
    }



    /**
     * 获取完成后填充帖子内容
     */
    private void fillViews() {
        KLog.e(post.toString());
        textContent.setText(post.getPostContent());
        mControl.showHeadPic(head,post.getAuthor().getPicUrl());
        textTime.setText(DateUtil.getDetailDate(post.getUpdatedAt()));
        textName.setText(post.getAuthor().getUserName());
        setImages();



        // Share hides the badge, while Help, Exchange, House, LostFound and Event each show their
        // own icon. Any other type leaves the badge as it was.
        switch (post.getPostType()){
            case "Share":
                type.setVisibility(View.GONE);;
                break;
            case "Help":
                type.setVisibility(View.VISIBLE);;
                type.setImageResource(R.drawable.ic_help_s);
                break;
            case "Exchange":
                type.setVisibility(View.VISIBLE);;
                type.setImageResource(R.drawable.ic_exchange_s);
                break;
            case "House":
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.ic_house_s);
                break;
            case "LostFound":
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.ic_lostfound_s);
                break;
            case "Event":
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.ic_event_s);
                break;
            }

      // Stops the spinner here as well, since onNext may have stopped it already.
      layoutRefresh.setRefreshing(false);
    }

    /**
     * 设置图片，并且可点击跳到大图
     */
    private void setImages() {
        // Old image views are cleared only when the post has at least one image.
        if (post.getImagelist() != null&& post.getImagelist().size()>0) {
            layoutImage.removeAllViews();
            for (int i = 0; i < post.getImagelist().size(); i++) {
                // Copied into a final local so that each click handler opens the large-picture
                // view at its own index; for example, the third image opens at index 2.
                final int finalI = i;
                Image image = post.getImagelist().get(finalI);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.inc_imageview, null);
                ImageView imageView = (ImageView) layout.findViewById(R.id.inc_imageview);
                layoutImage.addView(layout);
                mControl.showLargePic(imageView,image.getUrl());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mControl.startLargePicActivity(post.getImagelist(), finalI);
                    }
                });
            }
        }
    }

    /**
     * 评论
     * @param comment
     */
    private void setComments(Comment comment) {
        // The label shows the size of post's comment list at the time of this call, so it counts
        // up by one as each fetched comment adds its row.
        tvCommentsSize.setText("评论（"+ post.getCommentList().size()+"）");
        if (post.getCommentList().size() > 0) {
                emptyComment.setVisibility(View.GONE);
                // Inflates one row from the layout that has reply fields. The reply label and
                // target name are made visible only when toUser has a user name.
                User toUser = comment.getTouser();
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.inc_comment_item_with_touser, null);
                TextView community = mControl.find(layout,R.id.tv_toUser);
                TextView huifu = mControl.find(layout,R.id.tv_huifu);
                TextView toUserName = mControl.find(layout,R.id.tv_touser);
                // The community label comes from the current user's xiaoqu, not from the
                // commenter's.
                community.setText(AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name"));

                CircleImageView head = mControl.find(layout,R.id.iv_user_head);
                TextView name = mControl.find(layout,R.id.tv_from_user_name);
                TextView time = mControl.find(layout,R.id.tv_date);
                TextView commentContent = mControl.find(layout,R.id.tv_ms_context);
                KLog.e(comment.getCreatedAt());
                time.setText(DateUtil.getMonthDay(comment.getCreatedAt()));
                commentContent.setText(comment.getContent());
                if (toUser!=null&&toUser.getUserName() != null) {
                    name.setText(comment.getFromuser().getUserName());
                    huifu.setVisibility(View.VISIBLE);
                    toUserName.setText(comment.getTouser().getUserName());
                    toUserName.setVisibility(View.VISIBLE);
                } else {
                    name.setText(comment.getFromuser().getUserName());
                }
                mControl.showHeadPic(head,comment.getFromuser().getPicUrl());
                // Tapping the row may make this comment the reply target for the next send.
                layout.setOnClickListener(new commentListener(comment));
                layoutText.addView(layout);


         }else{
            KLog.e("没有评论的时候");
            emptyComment.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Click handler for one comment row. Tapping someone else's comment sets it as mComment and
     * shows a reply hint. Tapping your own comment does nothing, so any earlier reply target stays
     * set.
     */
    class commentListener implements View.OnClickListener {
        Comment comment;

        public commentListener(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {

            if(!comment.getFromuser().getId().equals(AVUser.getCurrentUser().getObjectId())){
                mComment = comment;
                etvComment.setHint("回复"+comment.getFromuser().getUserName());
            }
        }
    }


    @Override
    public void onRefresh() {
        // Clears the rows and the fetched list first, so the reload does not append duplicates.
        layoutText.removeAllViews();
        comments.clear();
        queryInfo();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Result code 1 is set when the activity is destroyed, after super.onDestroy.
        setResult(1);
    }


    /**
     * objectId of the shown post, set from the intent on each queryInfo.
     */
    String id;
    /**
     * Flat-map step that emits the incoming object unchanged and completes at once, then fetches
     * the named key in the background and hands the fetched object to getCallBack. key may list
     * several fields separated by commas, as in "toUser,fromUser". Because completion is signalled
     * first, a downstream onCompleted does not wait for getCallBack.
     */
    abstract class fetchReturnOriginal implements Func1<AVObject, Observable<AVObject>> {
        String key;
        public fetchReturnOriginal(String key) {
            this.key = key;
        }

        @Override
        public Observable<AVObject> call(final AVObject object) {
            return Observable.create(new Observable.OnSubscribe<AVObject>() {
                @Override
                public void call(final Subscriber<? super AVObject> subscriber) {
                    //先给抬头返回原来的对象
                    subscriber.onNext(object);
                    subscriber.onCompleted();
                    object.getAVObject(key);
                    object.fetchIfNeededInBackground(key, new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject object, AVException e) {
                            // A null result is reported as an error with code 110. A fetch
                            // exception is also passed to onError, and a non-null object that
                            // comes with an exception still reaches getCallBack first.
                            if (object != null) {
                                KLog.e(object.toString());
                                getCallBack(object);
                            } else {

                                subscriber.onError(new AVException(110, "getAVObject为空"));
                            }
                            if (e != null) {
                                subscriber.onError(e);
                            }
                        }
                    });
                }
            });
        }

        /**
         * 回调获取到的值
         *
         * @param object
         */
        abstract void getCallBack(AVObject object);
    }


}
