/*
 * Builds a plain-text ACTION_SEND intent and starts the system chooser from the caller's Activity.
 * Nothing is returned, and what the receiving app does is not reported.
 */
package cn.com.belrotor.zhimaster.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link as text through Android's share sheet (Intent.ACTION_SEND).
 */
public class ShareTools {
    private Activity mActivity;

    public ShareTools(Activity activity) {
        mActivity = activity;
    }

    /**
     * title becomes the subject; the text is followed by the url, and by imageUrl when one is
     * given (a plain text share carries no picture).
     */
    public void share(String url, String title, String text, String imageUrl) {
        StringBuilder body = new StringBuilder();
        // Example: text "Hi" and url "u" with no imageUrl give the body "Hi\nu".
        body.append(text).append("\n").append(url);
        if (imageUrl != null && imageUrl.length() > 0) {
            body.append("\n").append(imageUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // createChooser always shows the picker, even when the user has set a default app for this
        // kind of share.
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
