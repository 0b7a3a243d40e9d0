/*
 * Hosts the sign-up pages in one ViewPager and creates each page fragment when the pager asks for
 * it. viewPager is public so the page fragments can move it on. The title and layout come from the
 * setTitle and layoutId overrides.
 */
package cn.com.belrotor.zhimaster.ui.user.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.RegisterFragment1;
import cn.com.belrotor.zhimaster.ui.user.register.secondpage.RegisterFragment2;
import cn.com.belrotor.zhimaster.ui.user.register.thirdpage.RegisterFragment3;

/**
 * The three-page sign-up: address, owner's phone check, then account and SMS code. Each page
 * moves viewPager on by one when its step is done.
 */
public class RegisterActivity extends ToolBarActivity {

    public ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only for a page the fragment manager does not hold
        // yet, so each page is created once and kept while the activity lives.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new RegisterFragment1();
                    case 1:
                        return new RegisterFragment2();
                    // Position 2 is the only other value, since getCount returns 3.
                    default:
                        return new RegisterFragment3();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected String setTitle() {
        return "注册";
    }
}
