/*
 * Takes the last @mention in a comment and looks up the _User whose nickname equals it in the
 * background. On success it builds a User holding only that id and sends it the comment push for
 * the post through PushUtils.push2User. A comment without a mention does nothing, and lookup
 * errors are only logged.
 */
package cn.com.belrotor.zhimaster.utils;

import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.model.User;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUser {
    public static void push2MatcherUser(String comment,final Post post){
        // A mention is @ followed by CJK ideographs, word characters or hyphens, so it ends at the
        // first space or other punctuation.
        Pattern mentionsPattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");
        Matcher m = mentionsPattern.matcher(comment);
        String mentionedName = "";
        // the last @mention in the comment wins
        while (m.find()) {
            mentionedName = m.group();
        }
        if (!mentionedName.isEmpty()){
            AVQuery<AVObject> query = AVQuery.getQuery("_User");
            // substring(1) drops the leading @ so the stored nickname is compared without it.
            query.whereEqualTo("nickname", mentionedName.substring(1));
            KLog.e(mentionedName.substring(1));
            query.getFirstInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if(e == null){
                        // Only the object id is needed, since push2User addresses the recipient by
                        // id alone.
                        String userId = avObject.getObjectId();
                        KLog.e(userId);
                        User user = new User();
                        user.setId(userId);
                        PushUtils.push2User(post,user);
                    }else{
                        KLog.e(e);
                    }
                }
            });
        }
    }
}
