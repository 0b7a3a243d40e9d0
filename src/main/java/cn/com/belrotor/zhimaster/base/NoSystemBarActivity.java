/*
 * Draws the content behind transparent system bars from API 21 on, and gives the screen a Control
 * and bus registration for its lifetime. Older devices keep the default bars, and the content
 * starts below them.
 */
package cn.com.belrotor.zhimaster.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.control.Control;

/**
 * Base of the full-screen screens: from API 21 the content is laid out behind transparent status
 * and navigation bars. Subclasses set their own content view after super.onCreate. The screen is
 * registered with the App Otto bus from onCreate to onDestroy.
 */
public abstract class NoSystemBarActivity extends AppCompatActivity {
    protected Control mControl;//act工具类

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Translucent flags would override the bar colours set below, so they are cleared
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lays the content out under both bars; LAYOUT_STABLE keeps the insets fixed when the
            // bars change visibility.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window ignores the status and navigation bar colours.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        mControl = new Control(this);
        App.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        App.unregister(this);
    }
}
