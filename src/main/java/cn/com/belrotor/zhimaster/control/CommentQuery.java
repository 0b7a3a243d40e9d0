/*
 * Copies a fetched comment record's creation time, content, target user and author into a Comment
 * model. init stores both objects and fills the model at once, so callers need only one call.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.model.Comment;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

public class CommentQuery {
    private AVObject avObject;
    private Comment comment;

    public void init(AVObject object, Comment comment) {
        this.avObject = object;
        this.comment = comment;
        query();
    }
    private void query() {
        comment.setCreatedAt(avObject.getCreatedAt());
        comment.setContent(avObject.getString("content"));
        User toUser = new User();
        AVObject touser = avObject.getAVObject("toUser");
        // The target user is set only when the record has a "toUser" pointer; otherwise the
        // Comment keeps whatever target it had before.
        if (touser != null) {
            KLog.e("不走这里才对");
            toUser.setId(touser.getObjectId());
            toUser.setUserName(touser.getString("username"));
            comment.setTouser(toUser);
        }
        User user = new User();
        AVObject u = avObject.getAVObject("fromUser");
        user.setId(u.getObjectId());
        user.setUserName(u.getString("username"));
        AVFile file = u.getAVFile("headPic");
        // An author without a headPic file gets an empty picture URL rather than null.
        if (file == null) {
            user.setPicUrl("");
        } else {
            user.setPicUrl(u.getAVFile("headPic").getUrl());
        }
        KLog.e(user.toString());
        comment.setFromuser(user);

    }
}
