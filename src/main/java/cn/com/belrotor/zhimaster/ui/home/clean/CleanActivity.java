/*
 * Shows a full-screen menu of home services and routes each choice. onCreate styles the system
 * bars, sets the layout, binds the views and makes the activity the click listener for all seven
 * of them. onClick sends five entries to WebButtonActivity with a page address, a title and a type
 * code of the same form AppointOrderActivity switches on; the back icon closes the screen and the
 * order icon opens MyCleanOrderActivity.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyCleanOrderActivity;

public class CleanActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.layout_nancy)
    RelativeLayout nancy;
    @Bind(R.id.layout_baby_sitter)
    RelativeLayout babySitter;
    @Bind(R.id.layout_hour_employee)
    RelativeLayout hourEmployee;
    @Bind(R.id.layout_children)
    RelativeLayout children;
    @Bind(R.id.layout_clean)
    RelativeLayout clean;
    @Bind(R.id.iv_back)
    ImageView back;
    @Bind(R.id.iv_order)
    ImageView order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before any content is set, which is why it runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The status and navigation bar colour calls exist only from API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            final int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

            // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
            // lets the window paint the bars with the colours set below.
            window.clearFlags(flagTranslucentStatus | flagTranslucentNavigation);
            // These flags let the layout extend behind the status and navigation bars.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // An alpha of 80 out of 255 leaves both bars about a third opaque over the content.
            window.setStatusBarColor(Color.argb(80, 9, 15, 20));
            window.setNavigationBarColor(Color.argb(80, 9, 15, 20));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        // Binding must follow setContentView so the ids exist, and initEvent must follow binding
        // because the fields are null until then.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        nancy.setOnClickListener(this);
        clean.setOnClickListener(this);
        babySitter.setOnClickListener(this);
        children.setOnClickListener(this);
        hourEmployee.setOnClickListener(this);
        back.setOnClickListener(this);
        order.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_nancy:
                Intent intent = new Intent(this,WebButtonActivity.class);
                intent.putExtra("url","http://portal.example/baomu");
                intent.putExtra("type","Cleaning03");
                intent.putExtra("title","居家保姆");
                startActivity(intent);
                break;
            case R.id.layout_baby_sitter:
                Intent intent5 = new Intent(this,WebButtonActivity.class);
                intent5.putExtra("url","http://portal.example/yuesao");
                intent5.putExtra("type","Cleaning04");
                intent5.putExtra("title","母婴月嫂");
                startActivity(intent5);
                break;
            // The hourly worker and cleaning entries open the same page and differ only in title
            // and type code, "Cleaning02" versus "Cleaning01".
            case R.id.layout_hour_employee:
                Intent intent1 = new Intent(this,WebButtonActivity.class);
                intent1.putExtra("url","http://portal.example/clean");
                intent1.putExtra("type","Cleaning02");
                intent1.putExtra("title","长期钟点工");
                startActivity(intent1);
                break;
            case R.id.layout_children:
                Intent intent2 = new Intent(this,WebButtonActivity.class);
                intent2.putExtra("url","http://portal.example/yuersao");
                intent2.putExtra("type","Cleaning05");
                intent2.putExtra("title","育儿嫂");
                startActivity(intent2);
                break;
            case R.id.layout_clean:
                Intent intent3 = new Intent(this,WebButtonActivity.class);
                intent3.putExtra("url","http://portal.example/clean");
                intent3.putExtra("type","Cleaning01");
                intent3.putExtra("title","卫生保洁");
                startActivity(intent3);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_order:
                // Passes "Clean", the same orderType value AppointOrderActivity uses for the
                // cleaning codes.
                mControl.startWithString(MyCleanOrderActivity.class,"orderType","Clean");
                break;
        }
    }
}
