/*
 * A main method that prints an F-prefixed number built from the clock and a four-digit random
 * value, plus a Handler subclass that holds its Activity weakly and passes messages to an
 * overridable hook only while that Activity is still reachable.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Alone {
    public static void main(String args[]) {

        String msg = "123@67wwfafd ";
        // 定义@正则表达式
        Pattern mentionsPattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");
        // The pattern matches @ followed by CJK ideographs, word characters or hyphens, so here it
        // finds "@67wwfafd" and stops at the space.
        Matcher m = mentionsPattern.matcher(msg);
        while (m.find()) {
        }
        System.out.println("F"+(new Date().getTime() * 10000 + (int)(Math.random()*9000 + 1000)));
    }

    static class myHandle extends  Handler{
        WeakReference<Activity> mWeakReference;
        public myHandle( Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mWeakReference.get();
            if (activity != null) {
                myHandleMessage(msg);
            }
        }
        protected void myHandleMessage(Message msg){

        }
    }

}
