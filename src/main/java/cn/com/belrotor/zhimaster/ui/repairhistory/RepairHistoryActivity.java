/*
 * Hosts the repair-history screen: three FixFragment tabs (pending, accepted, finished) in a
 * ViewPager, with titles from titles. An optional "status" extra picks the tab that opens first.
 * The fragments must exist before the adapter is set, and the adapter must be set before
 * setCurrentItem and before the TabLayout is linked.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class RepairHistoryActivity extends ToolBarActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    /**
     * The titles are matched by index to the fragment order in initFragments.
     */
    private String[] titles = new String[]{
            "待处理", "正在处理", "已处理"
    };
    /**
     * Optional; when it is null or unknown, the first tab opens.
     */
    private String status=null;
    @Override
    protected String setTitle() {
        return "报修记录";
    }

    @Override
    protected int layoutId() {
        return R.layout.repair_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status=getIntent().getStringExtra("status");
        mTabLayout = mControl.find(R.id.repair_layout);
        mViewPager = mControl.find(R.id.repair_viewpager);
        init();
    }

    private void init() {
        initFragments();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Pending opens tab 0 and Accepted tab 1. ToBeRemark opens tab 2, whose FINISHED query
        // includes that status.
        if (status!=null){
            switch (status){
                case FixFragment.PENDING:
                    mViewPager.setCurrentItem(0);
                    break;
                case FixFragment.ACCEPTED:
                    mViewPager.setCurrentItem(1);
                    break;
                case "ToBeRemark":
                    mViewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }

        // With only three pages, a limit of 3 keeps every other page's fragment alive while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);
        initTabs();
    }

    private void initTabs() {
        for (int i = 0; i < 3; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // Links the tabs to the pager, so tab selection follows the pager and tab labels come from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initFragments() {
        // Tab positions follow this order, which the titles array and the status switch in init
        // rely on.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(FixFragment.newFragment(FixFragment.PENDING));
        mFragments.add(FixFragment.newFragment(FixFragment.ACCEPTED));
        mFragments.add(FixFragment.newFragment(FixFragment.FINISHED));
    }
}
