/*
 * Copies an issue report stored as an AVObject into a ReportBean. init stores both and runs every
 * copier at once, so the bean is complete when init returns. The user shown is the one in
 * "handleUser", with a placeholder name and an empty picture URL when that pointer is empty.
 * Photos become Image entries, and the comment text is taken from the status history list.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.ReportBean;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

import java.util.ArrayList;
import java.util.List;

public class ReportQuery {
    private ReportBean reportBean;
    private AVObject mObject;

    public void init(ReportBean reportBean, AVObject object) {
        this.reportBean = reportBean;
        mObject = object;

        queryObjectId();
        queryUpdateAt();
        queryUser();
        queryContent();
        queryImage();
        queryCommentContent();
        queryStatus();

    }

    public void queryObjectId() {
        reportBean.setObjectId(mObject.getObjectId());
    }

    public void queryUpdateAt() {
        reportBean.setUpdatedAt(mObject.getUpdatedAt());
    }

    public void queryUser() {
        AVObject u = mObject.getAVObject("handleUser");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            // Only a real handling user gets an id; the placeholder user has none set.
            user.setId(u.getObjectId());
            user.setNickName(u.getString("nickname"));
            user.setUserName(u.getString("username"));
            if (pic != null) {
                user.setPicUrl(pic.getUrl());
            } else {
                user.setPicUrl("");
            }
            reportBean.setUser(user);
        } else {
            User user = new User();
            user.setNickName("无名氏");
            user.setUserName("无名氏");
            user.setPicUrl("");
            reportBean.setUser(user);
        }
    }

    public void queryContent() {
        reportBean.setContent(mObject.getString("content"));
    }

    /**
     * Works like the photo copier for fix orders but reads "issuePhotos", and a photo without size
     * metadata gets 300 by 400, the size asked for the thumbnail, so every Image has a size. A
     * null entry ends the loop, and a missing or empty list leaves the bean's images untouched.
     */
    public void queryImage() {
        List<AVFile> p = mObject.getList("issuePhotos");
        List<Image> imagelist = new ArrayList<Image>();
        if (p != null && p.size() > 0) {
            for (AVFile file : p) {
                Image image = new Image();
                if (file == null) {
                    break;
                }
                if (file.getMetaData("width") != null && file.getMetaData("height") != null) {
                    image.setWidth(Integer.parseInt(file.getMetaData("width").toString()));
                    image.setHeight(Integer.parseInt(file.getMetaData("height").toString()));
                    image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400, 50, ""));
                } else {
                    image.setWidth(300);
                    image.setHeight(400);
                    image.setThumbnailUrl(file.getUrl());
                }
                image.setUrl(file.getUrl());
                imagelist.add(image);
            }
            reportBean.setImageList(imagelist);
        }
    }

    /**
     * The comment is read only from the second entry of "issueStatusDetail", index 1. A list of
     * zero or one entries, or an entry with no "commentContent", gives the empty string. With
     * three entries, for example, only p.get(1) is read.
     */
    public void queryCommentContent() {
        String commentContent = "";
        List<AVObject> p = mObject.getList("issueStatusDetail");
        if (p != null && p.size() > 1) {
            AVObject o1 = p.get(1);
            if (o1.getString("commentContent") != null) {
                commentContent = o1.getString("commentContent");
            }
        }
        reportBean.setCommentContent(commentContent);
    }

    public void queryStatus() {
        reportBean.setStatus(mObject.getString("status"));
    }
}
