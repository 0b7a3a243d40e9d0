package cn.com.belrotor.zhimaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.utils.AppTools;
import cn.com.belrotor.zhimaster.utils.NetUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.List;

/**
 * Splash screen. If the network is up, it shows the most recently updated active launch banner. It
 * moves on to the next screen after two seconds, or, once the banner's page is open, when the user
 * comes back from it.
 */
public class SplushActivity extends NoSystemBarActivity {
    private ImageView splushImage;
    private  ImageView adds;
    protected Handler mHandler = new Handler();
    private Control mControl;
    /** Opens the next screen and closes the splash; posted two seconds after the start. */
    private Runnable mNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splush);
        splushImage = (ImageView) findViewById(R.id.iv_splush);
        adds = (ImageView)findViewById(R.id.iv_adds);
        mControl = new Control(this);
        getNetSplush();
    }

    private void getNetSplush(){
        // With no network the banner query is skipped, but the delayed navigation below still
        // runs.
        if (NetUtil.isNetworkAvailable(this)) {

            AVQuery<AVObject> query = new AVQuery<AVObject>("Banner");
            query.whereEqualTo("type", "Launch");
            query.whereEqualTo("active", true);
            query.orderByDescending("updatedAt");
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(final List<AVObject> avObjects, AVException e) {
                    // Only the first result is used. Because of orderByDescending("updatedAt"),
                    // that is the most recently updated active "Launch" banner.
                    if (e == null&&avObjects!=null&&avObjects.size()>0) {
                        AVFile file = avObjects.get(0).getAVFile("pic");
                        adds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A tap opens the banner's "url" in WebButtonActivity and holds the
                                // timer until the user comes back (onRestart). A banner with no url
                                // ignores taps.
                                if (avObjects.get(0).getString("url") != null) {
                                    mHandler.removeCallbacks(mNext);
                                    mControl.startWithString(WebButtonActivity.class, "url",
                                            avObjects.get(0).getString("url"));
                                }
                            }
                        });
                        mControl.showLargePic(adds, file.getUrl());
                    } else {
                        KLog.d("查询错误: " + (e != null ? e.getMessage() : null));
                    }
                }
            });
        }

        // This runs whether or not the query succeeds, so the splash leaves after 2000 ms unless
        // the launch banner's page was opened first.
        mNext = new Runnable() {
            @Override public void run() {
                if (AppTools.isFirst(SplushActivity.this)) {
                    startActivity(new Intent(SplushActivity.this,IntroPageActivity.class)) ;
                }else {
                   startActivity(new Intent(SplushActivity.this, MainActivity.class));
                }
                // finish() keeps the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        };
        mHandler.postDelayed(mNext, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the launch banner's page (or from elsewhere): move on now, once.
        mHandler.removeCallbacks(mNext);
        mHandler.post(mNext);
    }
}
