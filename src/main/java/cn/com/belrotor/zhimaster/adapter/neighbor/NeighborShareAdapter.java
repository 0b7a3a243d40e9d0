/*
 * Binds neighborhood share posts into rows: author, text, dates, comment and like counts, a type
 * badge and images. Images appear either as a grid or as one sized picture, depending on the view
 * type from NeighborAdapter. Tapping the like area saves the current user into the post's like
 * list on the server, then updates the row and sets the post's praised flag. Image taps open the
 * large picture viewer, either with the whole list or with just the single image.
 */
package cn.com.belrotor.zhimaster.adapter.neighbor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.ImageUtils;
import cn.com.belrotor.zhimaster.widget.MultiGridView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class NeighborShareAdapter extends NeighborAdapter {


    public NeighborShareAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBind(final MyViewHolder viewHolder, int RealPosition) {

        //initial var
        final Post post = get(RealPosition);
        final String objectId = post.getObjectId();
        // Captured at bind time; once the like save finishes, the row shows this value plus one.
        final int containsNum = post.getLikes().size();
        ImageView type = viewHolder.getImageView(R.id.iv_type);
        Listener listener = new Listener(post, RealPosition, viewHolder);

        //share content
        viewHolder.setTextView(R.id.test_text, post.getPostContent());

        //get person info
        viewHolder.setTextView(R.id.text_name, post.getAuthor().getUserName());
        mControl.showHeadPic(viewHolder.getImageView(R.id.head), post.getAuthor().getPicUrl());
        viewHolder.setTextView(R.id.tv_share_date, DateUtil.getDetailDate(post.getCreatedAt()));
        viewHolder.setTextView(R.id.tv_comment_count, post.getCommentCount() + "");
        viewHolder.setTextView(R.id.tv_praise_num, containsNum + "");
        // Requires a logged-in current user whose xiaoqu object has a name; every row shows this
        // same value rather than one taken from the post.
        viewHolder.setTextView(R.id.tv_xiaoqu, AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name"));
        //whether to show the praised pic
        if (post.getIfPraise()) {
            viewHolder.getImageView(R.id.iv_praise).setImageResource(R.drawable.ic_comment_red);
        } else {
            viewHolder.getImageView(R.id.iv_praise).setImageResource(R.drawable.ic_praise);
        }

        //praise click handling
        praise(viewHolder, post, objectId, containsNum);

        // Share hides the badge and five other types show their own icon; an unknown type leaves
        // the badge as the layout or an earlier bind left it.
        switch (post.getPostType()) {
            case "Share":
                type.setVisibility(View.GONE);
                break;
            case "Help":
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.ic_help_s);
                break;
            case "Exchange":
                type.setVisibility(View.VISIBLE);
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

        // MORE_PIC also covers posts with no image list, which just hide the grid.
        if (getItemViewType(RealPosition) == MORE_PIC) {
            MultiGridView gridView = (MultiGridView) viewHolder.get(R.id.g_view);
            if (post.getImagelist() != null) {
                gridView.setVisibility(View.VISIBLE);
                // A new adapter is set on each bind; its cells are inflated fresh and each loads
                // its image's thumbnail.
                gridView.setAdapter(new android.widget.BaseAdapter() {
                    @Override
                    public int getCount() {
                        return post.getImagelist().size();
                    }

                    @Override
                    public Object getItem(int i) {
                        return post.getImagelist().get(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(final int j, View view, ViewGroup viewGroup) {
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.image_item, null);
                        ImageView imageView = (ImageView) view1.findViewById(R.id.iv_item);
                        List<Image> images = post.getImagelist();
                        showLargePic(imageView, images.get(j).getThumbnailUrl());
                        return view1;
                    }
                });
                //click to its detail
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Opens the viewer on the full image list, starting at the tapped index.
                        mControl.startLargePicActivity(post.getImagelist(), i);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            // This branch relies on getItemViewType having found exactly one image, so get(0)
            // exists.
            ImageView iv = viewHolder.getImageView(R.id.one_image);

            Image image = post.getImagelist().get(0);
            // Sizing uses only the width: if wrapWidth yields 200, the view becomes 200 by 300. A
            // width of 0 keeps the layout's own size.
            if (image.getWidth() != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
                        .getLayoutParams();
                params.width = ImageUtils.wrapWidth(mContext, image.getWidth());
                params.height = (int) (ImageUtils.wrapWidth(mContext, image.getWidth()) * 1.5);
                iv.setLayoutParams(params);
            }
            iv.setOnClickListener(listener);
            showLargePic(viewHolder.getImageView(R.id.one_image), image.getThumbnailUrl());
        }
    }

    /**
     * Sets a click handler on the like area that does nothing once the post is marked praised.
     */
    private void praise(final MyViewHolder viewHolder, final Post post, final String objectId, final int containsNum) {
        viewHolder.getLinearLayout(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!post.getIfPraise()) {
                    //update the like list
                    AVObject praise = AVObject.createWithoutData("Post", objectId);
                    List<AVObject> users = post.getLikes();
                    users.add(AVUser.getCurrentUser());
                    praise.put("like", users);
                    praise.saveInBackground(new SaveCallback() {

                        @Override
                        public void done(AVException e) {
                            viewHolder.getImageView(R.id.iv_praise).setImageResource(R.drawable.ic_comment_red);
                            viewHolder.setTextView(R.id.tv_praise_num, (containsNum + 1) + "");
                            changeStatus(post);
                        }
                    });
                }
            }
        });

    }

    public void changeStatus(Post post) {
        post.setIfPraise(true);
    }

    @Override
    protected int getOnePicLayout() {
        // Layout for the ONE_PIC view type; getLayout covers every other post.
        return R.layout.share_one_pic_item;
    }

    @Override
    protected int getLayout() {
        return R.layout.share_item;
    }


    //click on the single pic
    class Listener implements View.OnClickListener {
        MyViewHolder viewHolder;
        Post mPost;
        int mPosition;

        public Listener(Post post, int position, MyViewHolder viewHolder) {
            mPost = post;
            mPosition = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            // Reacts only to the single image view; the viewer gets a one-element list so it opens
            // on that image at index 0.
            switch (view.getId()) {
                case R.id.one_image:
                    List<Image> list = new ArrayList<Image>();
                    list.add(mPost.getImagelist().get(0));
                    mControl.startLargePicActivity(list, 0);
                    break;
            }
        }
    }


}
