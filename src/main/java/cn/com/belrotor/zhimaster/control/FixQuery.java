/*
 * Copies the fields of a fix order stored as an AVObject into a Fix model. init must be called
 * first to set the target Fix and the source object. query then runs every field copier in turn
 * and finally marks the Fix with the type "FixOrder". The submitting user and the handling user
 * each become a User, with a placeholder name when the pointer is empty, and the submitter also
 * gets a Community built from the order's community and the owner's property.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.Fix;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class FixQuery {
    private Fix mFix;
    private AVObject mObject;

    public void init(Fix fix, AVObject object) {
        mFix = fix;
        mObject = object;
    }

    public void query() {
        queryContent();
        queryImage();
        queryCreatedAt();
        queryUser();
        queryFixId();
        queryHandlerUser();
        qureyPhone();
        queryStatus();
        queryContactorName();
        queryUpdateTime();
        setFix();
    }

    public void queryCreatedAt() {
        mFix.setCreateAt(mObject.getCreatedAt());
    }

    /**
     * Builds the submitter from the "user" pointer; without one, the User gets the placeholder
     * name in both name fields and an empty picture URL. Either way queryCommunity then adds the
     * community.
     */
    public void queryUser() {
        AVObject u = mObject.getAVObject("user");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            user.setNickName(u.getString("nickname"));
            user.setUserName(u.getString("username"));
            if (pic != null)
                user.setPicUrl(pic.getUrl());
            queryCommunity(user);
            mFix.setUser(user);
        } else {
            User user = new User();
            user.setNickName("无名氏");
            user.setUserName("无名氏");
            user.setPicUrl("");
            queryCommunity(user);
            mFix.setUser(user);
        }
    }

    public void queryContent() {
        mFix.setObjectId(mObject.getObjectId());
        mFix.setContent(mObject.getString("content"));
    }

    /**
     * Turns each photo into an Image. With width and height metadata, sizes are parsed as
     * integers, so a non-numeric value throws NumberFormatException, and a 300 by 400 thumbnail
     * URL is requested. Without that metadata the thumbnail is the full file URL. The loop stops
     * at the first null entry and keeps the images before it. A missing or empty list leaves the
     * Fix's images untouched.
     */
    public void queryImage() {
        List<AVFile> p = mObject.getList("fixPhotos");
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
                    image.setThumbnailUrl(file.getUrl());
                }
                image.setUrl(file.getUrl());
                KLog.e("dayinceshi");
                imagelist.add(image);
            }
            mFix.setImages(imagelist);
        }

    }

    public void queryUpdateTime() {
        mFix.setUpdateAt(mObject.getUpdatedAt());
    }

    public void queryFixId() {
        mFix.setFixId(mObject.getString("fixId"));
    }

    /**
     * Works like queryUser but on "handleUser", also copying the phone number, and adds no
     * community.
     */
    public void queryHandlerUser() {
        AVObject u = mObject.getAVObject("handleUser");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            user.setPhoneNumber(u.getString("mobilePhoneNumber"));
            user.setNickName(u.getString("nickname"));
            user.setUserName(u.getString("username"));
            if (pic != null)
                user.setPicUrl(pic.getUrl());
            mFix.setHandleUser(user);
        } else {
            User user = new User();
            user.setNickName("无名氏");
            user.setUserName("无名氏");
            user.setPicUrl("");
            mFix.setHandleUser(user);
        }
    }

    /**
     * The community name comes from the order's "toXiaoQu" pointer, while room and building come
     * from the "ownedProperty" of the order's user, read again from mObject rather than from the
     * passed User.
     */
    public void queryCommunity(User user) {
        AVObject owner = mObject.getAVObject("user");
        AVObject avObject = owner != null ? owner.getAVObject("ownedProperty") : null;
        Community community = new Community();
        community.setName(mObject.getAVObject("toXiaoQu").getString("name"));
        // An anonymous order has no owner, so there is no room or building
        if (avObject != null) {
            community.setRoomNo(avObject.getString("roomNO"));
            community.setBuildingNo(avObject.getString("buildingNO"));
            KLog.e(avObject.getString("name") + avObject.getString("roomNO") + " " + avObject.getString("buildingNO"));
        }
        user.setCommunity(community);
    }

    public void qureyPhone() {
        mFix.setContactorTelephone(mObject.getString("contactorTelephone"));
    }

    public void queryStatus() {
        mFix.setStatus(mObject.getString("status"));
    }

    public void queryContactorName() {
        mFix.setContactorName(mObject.getString("contactorName"));
    }

    public void setFix() {
        mFix.setTypes("FixOrder");
    }
}
