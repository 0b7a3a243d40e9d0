/*
 * Builds a Request model, tagged as a fix order, from a fetched order record. init only stores the
 * model and the record and logs the record. query must be called afterwards to copy content,
 * pictures, times, the requesting user with their community, the staff member handling it, phone,
 * status and contact name. The user's Community is built from two sources: the order's "xiaoqu"
 * pointer and the user's "property" pointer. A missing user or staff pointer is replaced by a
 * placeholder user with a fixed name.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class RequestQuery {
    private AVObject mObject;
    private Request mRequest;

    public void init(Request fix, AVObject object) {
        this.mRequest = fix;
        this.mObject = object;
        // toString on a null object throws here, at init, before query is ever reached.
        KLog.a(mObject.toString());
    }

    /**
     * Each step reads mObject and fills one part of mRequest; setFix runs last and only sets the
     * type tag.
     */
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
        mRequest.setCreateAt(mObject.getCreatedAt());
    }

    public void queryUser() {
        AVObject u = mObject.getAVObject("user");
        KLog.e(u);
        if (u != null) {
            KLog.e("正常设置");
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            user.setUserName(u.getString("username"));
            // A user without headPic has no picture URL set here, whereas the placeholder branch
            // sets an empty string.
            if (pic != null) {
                user.setPicUrl(pic.getUrl());
            }
            // queryCommunity reads the "user" pointer from mObject again; this call only supplies
            // the User that gets the Community.
            queryCommunity(user);
            mRequest.setUser(user);
        } else {
            KLog.e("异常设置");
            User user = new User();
            user.setUserName("无名氏");
            user.setPicUrl("");
            // A Community is still built, so the order's xiaoqu name is kept even when there is no
            // user.
            queryCommunity(user);
            mRequest.setUser(user);
        }
    }

    public void queryContent() {
        // The object id is set here along with the content, so skipping queryContent also leaves
        // the id unset.
        mRequest.setObjectId(mObject.getObjectId());
        mRequest.setContent(mObject.getString("content"));
    }

    public void queryImage() {
        List<AVFile> p = mObject.getList("pics");
        List<Image> imagelist = new ArrayList<>();
        if (p != null && p.size() > 0) {
            for (AVFile file : p) {
                Image image = new Image();
                if (file == null) {
                    // The first null file ends the loop and later files are dropped; with no
                    // pictures the images stay unset.
                    break;
                }
                if (file.getMetaData("width") != null && file.getMetaData
                        ("height") != null) {
                    image.setWidth(Integer.parseInt(file.getMetaData
                            ("width").toString()));
                    image.setHeight(Integer.parseInt((file.getMetaData
                            ("height").toString())));
                    // With size metadata known, a 300x400 thumbnail at quality 50 is requested;
                    // otherwise, below, the full URL doubles as thumbnail and no size is set.
                    image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400
                            , 50, ""));
                } else {
                    image.setThumbnailUrl(file.getUrl());

                }
                image.setUrl(file.getUrl());
                imagelist.add(image);
            }
            mRequest.setImages(imagelist);
        }
    }

    public void queryUpdateTime() {
        mRequest.setUpdateAt(mObject.getUpdatedAt());
    }

    public void queryFixId() {
        mRequest.setOrderNumber(mObject.getString("orderNumber"));
    }

    public void queryHandlerUser() {
        AVObject u = mObject.getAVObject("staff");
        if (u != null) {
            AVFile pic = u.getAVFile("headPic");
            User user = new User();
            // The staff user also carries a phone number; the placeholder staff member has none.
            user.setPhoneNumber(u.getString("mobilePhoneNumber"));
            user.setUserName(u.getString("username"));
            if (pic != null) {
                user.setPicUrl(pic.getUrl());
            }
            mRequest.setFixMan(user);
        } else {
            User user = new User();
            user.setUserName("无名氏");
            user.setPicUrl("");
            mRequest.setFixMan(user);
        }
    }

    /**
     * The community name comes from the order's "xiaoqu" object, and room and building come from
     * the user's "property" object. A missing user, property or xiaoqu leaves its fields unset.
     */
    public void queryCommunity(User user) {
        // 获取物业的小区
        AVObject u = mObject.getAVObject("user");
        // A missing user gives a null property, so the Community gets no room or building.
        AVObject avObject = u == null ? null : u.getAVObject
                ("property");
        Community community = new Community();
        if (mObject.getAVObject("xiaoqu") != null) {
            community.setName(mObject.getAVObject("xiaoqu").getString("name"));
        }
        if (avObject != null) {
            community.setRoomNo(avObject.getString("room"));
            community.setBuildingNo(avObject.getString("building"));
            KLog.e(avObject.getString("name") + avObject.getString("room") + " "
                    + "" + avObject.getString("building"));
        }
        user.setCommunity(community);
    }

    public void qureyPhone() {
        mRequest.setMobilePhone(mObject.getString("mobilePhone"));
    }

    public void queryStatus() {
        mRequest.setStatus(mObject.getString("status"));
    }

    public void queryContactorName() {
        mRequest.setContact(mObject.getString("contact"));
    }

    /**
     * Every Request built here is tagged "FixOrder", whatever the record holds.
     */
    public void setFix() {
        mRequest.setTypes("FixOrder");
    }
}
