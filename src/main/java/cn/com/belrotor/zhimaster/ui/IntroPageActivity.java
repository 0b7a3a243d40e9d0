/*
 * Shows the intro layout and does nothing else until its enter button is tapped. That button is
 * the only path from here to MainActivity, so the not-first flag is written only through it.
 */
package cn.com.belrotor.zhimaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;

/**
 * First-run page, opened by SplushActivity while AppTools.isFirst is true. Its button records that
 * the intro has been seen, so later launches go straight to MainActivity, and opens MainActivity.
 */
public class IntroPageActivity extends NoSystemBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_page);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before MainActivity starts, so the flag is already stored by the time
                // the app moves on.
                AppTools.setNotFirst(IntroPageActivity.this);
                startActivity(new Intent(IntroPageActivity.this, MainActivity.class));
                // Closed so that Back from MainActivity does not return here.
                finish();
            }
        });
    }
}
