/*
 * Shows a web page from the URL extra in a WebView with a progress bar, and a button below it
 * whose action depends on the TYPE extra. onCreate gets the views through the base class's
 * mControl and keeps link clicks inside the same WebView. It then loads the page and sets up the
 * button. The toolbar title comes from the TITLE extra, with a fixed default string, and layoutId
 * names the layout that holds the webview, the progress bar and the button.
 */
package cn.com.belrotor.zhimaster.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.clean.AppointOrderActivity;
import cn.com.belrotor.zhimaster.ui.home.health.SignalOnlineActivity;

public class WebButtonActivity extends ToolBarActivity {
    /**
     * Intent extra keys that callers use to pass the page address, the toolbar title and the
     * button mode.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String url;
    private Button button;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mControl.find casts to the field's type, so these ids must be a WebView, a ProgressBar
        // and a Button in webview_with_button; a mismatch throws ClassCastException here.
        mWebView = mControl.find(R.id.webview);
        mProgressBar = mControl.find(R.id.myProgressBar);
        button = mControl.find(R.id.btn_appointment);
        url = getIntent().getStringExtra(URL);
        type = getIntent().getStringExtra(TYPE);
        // Without JavaScript enabled, script-driven content on the loaded pages would not run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, int progress) {
                // At 100 the bar is set to GONE. A lower value shows it again only if it is
                // INVISIBLE, so once GONE it stays hidden for later page loads.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                }
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String
                    url) {
                // Each navigation is loaded into this same WebView, and returning true marks it as
                // handled, so links do not leave the app.
                view.loadUrl(url);
                return true;
            }
        });
        // url and type are both read from the intent before this load and before the button branch
        // below.
        mWebView.loadUrl(url);
        // Without a TYPE extra the button is hidden and the page is shown alone. Any value other
        // than "health" leads to the appointment screen and passes the type on.
        if (type == null) {
            button.setVisibility(View.GONE);
        } else if (!type.equals("health")) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the original type on under the key "type" and finishes this page, so
                    // Back from the appointment screen does not return here.
                    mControl.startWithString(AppointOrderActivity.class, "type", type);
                    finish();
                }
            });

        } else {
            // In the health case the button gets a new label and opens SignalOnlineActivity
            // without finishing, so Back returns to this page.
            button.setText("立即签约");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.start(SignalOnlineActivity.class);
                }
            });

        }
    }

    @Override
    protected String setTitle() {
        // Reads the TITLE extra twice; a missing extra gives the default string.
        return getIntent().getStringExtra(TITLE) == null ? "芝麻管家"
                : getIntent().getStringExtra(TITLE);
    }


    @Override
    protected int layoutId() {
        return R.layout.webview_with_button;
    }
}
