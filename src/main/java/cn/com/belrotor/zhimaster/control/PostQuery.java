/*
 * Fills a Post model from a fetched post record: id, text, author, pictures, timestamps, like
 * state and list, type and comment count. init stores both objects and runs the query methods in a
 * fixed order. Each method reads mObject and writes one part of mPost, so init must come before
 * any of them is called alone. queryCommunity is not run by init. The comment list is set to a new
 * empty list instead of being read from the record.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.model.Comment;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.List;

public class PostQuery {
    private AVObject mObject;
    private Post mPost;

    int i;

    public void init(Post post, AVObject object) {
        this.mPost = post;
        this.mObject = object;
        queryObjectId();
        queryContent();
        queryUser();
        queryImage();
        queryUpdateAt();
        queryCreatedAt();
        queryIfPraise();
        queryPraiseNum();
        queryType();
        queryComments();
        queryCommit();

    }

    public void queryObjectId() {
        mPost.setObjectId(mObject.getObjectId());
    }

    public void queryCreatedAt() {
        mPost.setCreatedAt(mObject.getCreatedAt());
    }

    public void queryUpdateAt() {
        mPost.setUpdatedAt(mObject.getUpdatedAt());
    }

    public void queryType() {
        mPost.setPostType(mObject.getString("type"));
    }

    public void queryUser() {
        // A post without a "user" pointer gets a placeholder author with a fixed name, an empty
        // picture URL and no id.
        AVObject u = mObject.getAVObject("user");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            user.setId(u.getObjectId());
            user.setUserName(u.getString("username"));
            if (pic != null) {
                user.setPicUrl(pic.getUrl());
            } else {
                user.setPicUrl("");
            }
            mPost.setAuthor(user);
        } else {
            User user = new User();
            user.setUserName("无名氏");
            user.setPicUrl("");
            mPost.setAuthor(user);
        }
    }

    public void queryCommunity() {
        // Only the community name is copied, into a new Community.
        AVObject communityObject = mObject.getAVObject("xiaoqu");
        Community community = new Community();
        community.setName(communityObject.getString("name"));
        mPost.setCurrentCommunity(community);
    }

    public void queryContent() {
        mPost.setPostContent(mObject.getString("content"));
    }

    public void queryPraiseNum() {
        // Stores the whole "like" list of user objects on the post, not a number.
        List<AVObject> users = mObject.getList("like");
        mPost.setLikes(users);
    }

    public void queryIfPraise() {
        List<AVObject> users = mObject.getList("like");
        // Liked means the current user is in the "like" list, tested through the elements' equals.
        // With nobody logged in, the list is searched for null.
        if (users.contains(AVUser.getCurrentUser())) {
            mPost.setIfPraise(true);
        } else {
            mPost.setIfPraise(false);
        }
    }

    public void queryComments() {
        List<AVObject> comments = mObject.getList("comments");
        // The count is the size of the "comments" list; the comments themselves are not loaded
        // here.
        mPost.setCommentCount(comments.size());
    }

    public void queryImage() {
        List<AVFile> p = mObject.getList("pics");
        List<Image> imagelist = new ArrayList<>();
        // A post with no pictures leaves its image list unset.
        if (p != null && p.size() > 0) {
            for (AVFile file : p) {
                Image image = new Image();
                if (file == null) {
                    // The first null entry ends the loop, so files after it are not added.
                    break;
                }
                // With width and height metadata, the real size is kept and the thumbnail is a
                // 300x400 server thumbnail at quality 50. Otherwise a 300 by 400 size is assumed
                // and the full URL serves as the thumbnail.
                if (file.getMetaData("width") != null && file.getMetaData
                        ("height") != null) {
                    // parseInt on toString needs an integer string; metadata such as "300.0" would
                    // throw NumberFormatException.
                    image.setWidth(Integer.parseInt(file.getMetaData
                            ("width").toString()));
                    image.setHeight(Integer.parseInt((file.getMetaData
                            ("height").toString())));
                    image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400
                            , 50, ""));
                } else {
                    image.setWidth(300);
                    image.setHeight(400);
                    image.setThumbnailUrl(file.getUrl());

                }
                image.setUrl(file.getUrl());
                imagelist.add(image);
            }
            mPost.setImagelist(imagelist);
        }
    }

    public void queryCommit() {
        List<Comment> commentList = new ArrayList<>();
        mPost.setCommentList(commentList);
    }


}
