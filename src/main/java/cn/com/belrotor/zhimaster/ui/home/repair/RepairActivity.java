/*
 * Shows a full-screen repair menu and routes taps on its icons and tiles to other screens.
 * onCreate sets up the window first, then the layout and bindings, and then registers this
 * activity as click listener for all nine views. onClick picks the action by view id.
 */
package cn.com.belrotor.zhimaster.ui.home.repair;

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

public class RepairActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.iv_back)
	ImageView back;
	@Bind(R.id.iv_order)
	ImageView order;
	@Bind(R.id.layout_repair1)
	RelativeLayout repair1;
	@Bind(R.id.layout_repair2)
	RelativeLayout repair2;
	@Bind(R.id.layout_repair3)
	RelativeLayout repair3;
	@Bind(R.id.layout_repair4)
	RelativeLayout repair4;
	@Bind(R.id.layout_repair5)
	RelativeLayout repair5;
	@Bind(R.id.layout_repair6)
	RelativeLayout repair6;
	@Bind(R.id.layout_repair7)
	RelativeLayout repair7;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// requestFeature has to come before setContentView, which is why this call and the window
		// setup run ahead of the layout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if ( Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			//5.0及以上版本使用
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// These layout flags let content extend under the status and navigation bars. Both
			// bars then get a tint of alpha 80 out of 255, about 31% opaque.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.argb(80, 9, 15, 20));
			//设置NavigationBar颜色
			window.setNavigationBarColor(Color.argb(80, 9, 15, 20));
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		// Binding follows setContentView because the views must already be in the layout for the
		// lookups to succeed.
		ButterKnife.bind(this);
		initEvent();
	}

	private void initEvent() {
		repair1.setOnClickListener(this);
		repair2.setOnClickListener(this);
		repair3.setOnClickListener(this);
		repair4.setOnClickListener(this);
		repair5.setOnClickListener(this);
		repair6.setOnClickListener(this);
		repair7.setOnClickListener(this);
		back.setOnClickListener(this);
		order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_order:
			// The order icon opens the order list screen, passing orderType Appliance as a string
			// extra.
			mControl.startWithString(MyCleanOrderActivity.class,"orderType","Appliance");
			break;
		case R.id.layout_repair5:
			mControl.startWithString(WebButtonActivity.class,"url","http://backend.example/print");
		}
	}
}
