/*
 * Sends push notifications to installations selected by device profile and user. Each method
 * builds an installation query, turns on production mode for iOS and Android, and attaches a JSON
 * payload with alert, category, objectId, badge, sound and action. It then sends in the background
 * and logs success or the error. push2User targets one user's "pro_zhimaster" devices and skips
 * the current user. push2FixMan targets staff in the current user's xiaoqu. push2merchant targets
 * one user's merchant devices.
 */
package cn.com.belrotor.zhimaster.utils;

import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.User;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SendCallback;
import com.socks.library.KLog;

public class PushUtils {
    /**
     * When the author is the current user, push2User sends nothing.
     */
    public static void push2Author(Post post){
        push2User(post, post.getAuthor());
    }

    public static void push2User(Post post,User toUser){
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        pushQuery.whereEqualTo("deviceProfile", "pro_zhimaster");
        // createWithoutData builds a pointer from the id alone, so the user does not have to be
        // fetched first.
        pushQuery.whereEqualTo("user", AVObject.createWithoutData("_User", toUser.getId()));
        AVPush push = new AVPush();
        push.setQuery(pushQuery);
        push.setProductionMode(true);
        push.setPushToIOS(true);
        push.setPushToAndroid(true);
        JSONObject object = new JSONObject();
        object.put("alert","有人评论了你,去看看");
        object.put("category","MASTER_TO_MASTER_POST");
        object.put("objectId",post.getObjectId());
        // "Increment" asks the push service to raise the iOS badge by one instead of setting a
        // fixed number.
        object.put("badge", "Increment");
        object.put("sound","ReceivedMessage.caf");
        object.put("action","cn.com.belrotor.zhimaster");
        push.setData(object);
        // Needs a logged-in current user. A comment on one's own post sends nothing and is only
        // logged.
        if (!toUser.getId().equals(AVUser.getCurrentUser().getObjectId()))
            push.sendInBackground(new SendCallback() {

                @Override
                public void done(AVException e) {

                    if (e == null) {
                        KLog.e("推送成功");
                    } else {
                        KLog.e(e);
                    }
                }

            });
        else
            KLog.e("评论的就是我");
    }
    /**
     * type should be one of ConstantUtils FIX, ISSUE, FITMENT or APPOINTMENT. Any other value
     * leaves alert and category unset but the payload is still sent. post supplies only its
     * objectId.
     */
    public static void push2FixMan(AVObject post,int type){
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        pushQuery.whereEqualTo("deviceProfile", "pro_zhiservice");
        AVQuery userQuery = AVQuery.getQuery("_User");
        userQuery.whereEqualTo("role", "Staff");
        // Needs a logged-in current user. Its xiaoqu pointer limits recipients to staff of the
        // same xiaoqu.
        userQuery.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        // Keeps installations whose user pointer matches the inner staff query, so one push
        // reaches every matching device.
        pushQuery.whereMatchesQuery("user", userQuery);
        AVPush push = new AVPush();
        push.setQuery(pushQuery);
        push.setProductionMode(true);
        push.setPushToIOS(true);
        push.setPushToAndroid(true);
        JSONObject object = new JSONObject();
            switch (type){
                case ConstantUtils.FIX:
                    object.put("alert","有人报修了,立即去抢单");
                    object.put("category","MASTER_TO_SERVICE_FIX");
                    break;
                case ConstantUtils.ISSUE:
                    object.put("alert","有人报事了,请抓紧回复");
                    object.put("category","MASTER_TO_SERVICE_ISSUE");
                    break;
                case ConstantUtils.FITMENT:
                    object.put("alert","有新的装修申请,快去看看吧");
                    object.put("category","MASTER_TO_SERVICE_DECORATE");
                    break;
                case ConstantUtils.APPOINTMENT:
                    object.put("alert","有新的场地预约消息,快去看看吧");
                    object.put("category","MASTER_TO_SERVICE_PLACE");
                    break;
            }
            object.put("objectId",post.getObjectId());
            object.put("badge", "Increment");
            object.put("sound","ReceivedMessage.caf");
            object.put("action", "cn.com.belrotor.zhiservice");
            push.setData(object);
      // Logs this device's installation id for diagnosis only; it plays no part in choosing
      // recipients.
      KLog.e(AVInstallation.getCurrentInstallation().getInstallationId());
        push.sendInBackground(new SendCallback() {

            @Override
            public void done(AVException e) {

                if (e == null) {
                    KLog.e("推送成功");
                } else {
                    KLog.e(e);
                }
            }

        });

        // Runs as soon as sending is queued, before the outcome is known; the callback above logs
        // the real result.
        L.e("push","success");
    }
    /**
     * orderId becomes the payload's objectId and userID selects the merchant account whose devices
     * receive it.
     */
    public static void push2merchant(String orderId,String storeObjectId,String userID){
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        pushQuery.whereEqualTo("deviceProfile", "pro_zhimerchant");
        pushQuery.whereEqualTo("user", AVObject.createWithoutData("_User", userID));
        AVPush push = new AVPush();
        push.setQuery(pushQuery);
        push.setProductionMode(true);
        push.setPushToIOS(true);
        push.setPushToAndroid(true);
        JSONObject object = new JSONObject();
        object.put("alert","您有新的商品订单，请及时处理");
        object.put("category","MASTER_TO_MERCHANT_ORDER");
        object.put("objectId",orderId);
        object.put("badge", "Increment");
        object.put("sound","ReceivedMessage.caf");
        object.put("action", "cn.com.belrotor.zhimerchant");
        push.setData(object);
        KLog.e(AVInstallation.getCurrentInstallation().getInstallationId());
        push.sendInBackground(new SendCallback() {

            @Override
            public void done(AVException e) {

                if (e == null) {
                    KLog.e("推送成功");
                } else {
                    KLog.e(e);
                }
            }

        });
    }
}
