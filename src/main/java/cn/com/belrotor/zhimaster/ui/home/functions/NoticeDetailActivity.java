/*
 * Shows a community notice whose title, HTML content and objectId come from intent extras. The
 * content is rendered in a WebView and the title in a text view. The bar's send button shares a
 * link built from the objectId, together with the title and the content as plain text.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.ShareTools;

import com.socks.library.KLog;

public class NoticeDetailActivity extends ToolBarActivity {
    private WebView notice;
    private String title;
    private String content;
    @Bind(R.id.tv_bar_send)
    TextView send;
    @Bind(R.id.tv_name)
    TextView name;
    private String ObjectId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the title is already set if the base class needs it during
        // creation.
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        // The WebView is looked up by hand, not bound, so it must be found after super.onCreate.
        notice = (WebView) findViewById(R.id.tv_notice_detail);
        KLog.e(title);
        content = getIntent().getStringExtra("content");
        ObjectId = getIntent().getStringExtra("objectId");
        // Renders the extra as UTF-8 HTML with an empty base URL.
        notice.loadDataWithBaseURL("", content, "", "utf-8", "");
        name.setText(title);
        initEvent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected String setTitle() {
        return "小区通知";
    }

    private void initEvent() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Html.fromHtml strips the markup so the shared summary is plain text, while the
                // link points at the notice by its objectId.
                new ShareTools(NoticeDetailActivity.this).share("http://notice-host.example/notice/" + ObjectId, title, Html.fromHtml(content).toString(), "");
                KLog.e("http://notice-host.example/notice/" + ObjectId);
            }
        });
    }
}
