/*
 * Screen where the user types feedback and taps send to store it as a "Feedback" object through
 * the AVOS cloud library. The two @Bind fields are filled by the matching ViewBinder, and onCreate
 * uses send right after super.onCreate, so binding must be done by the time that call returns. The
 * send click checks the text, then saves it in the background and closes the screen once the save
 * succeeds.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

public class FeedBackActivity extends ToolBarActivity {
    @Bind(R.id.etv_content)
    EditText mContent;
    @Bind(R.id.tv_bar_send)
    TextView send;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mContent.getText().toString();
                // Checks run in order, empty first and then length; seven characters gets the
                // second message and nothing is saved. length counts UTF-16 chars, so each Chinese
                // character counts as one.
                if (content.isEmpty()) {
                    mControl.showToast("请填写内容");
                } else if (content.length() < 10) {
                    mControl.showToast("内容不少于十个字");
                } else {
                    // The stored object has three fields: the text, a fixed client type, and the
                    // signed-in user.
                    AVObject feedback = new AVObject("Feedback");
                    feedback.put("content", content);
                    feedback.put("clientType", "Android");
                    feedback.put("user", AVUser.getCurrentUser());
                    // The save runs off the main thread and done is called afterwards; only when e
                    // is null does the success message show and the activity finish, so on an
                    // error the screen stays open with the typed text kept.
                    feedback.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                mControl.showToast("反馈成功!");
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return "意见反馈";
    }

    @Override
    protected int layoutId() {
        return R.layout.feedback;
    }
}
