/*
 * Hosts the neighborhood section: a ViewPager of three list pages (second-hand, share, lost and
 * found) tied to a TabLayout, plus a floating action button. init builds the pages, adapter and
 * tabs before the button listener is set. The button sends a logged-out user to login; otherwise
 * the current page chooses the publish screen. On the lost-and-found page the button shows a
 * dialog whose Listener dismisses it and starts either the lost or the found publish screen.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.base.ListFragment;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewFindActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewLostActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewSecondHandActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewShareActivity;

import java.util.ArrayList;
import java.util.List;

public class NeighborFragment extends BaseFragment {

    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * The page order here fixes the case numbers used by the action button: 0 is second-hand, 1 is
     * share and 2 is lost and found.
     */
    private List<ListFragment> mFragments;
    public ImageView mActionButton;

    private TabLayout mTabLayout;
    /**
     * Tab titles, looked up by page position in getPageTitle.
     */
    private String[] titles = new String[]{"跳蚤市场", "社区分享", "失物招领"};
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found here so that onActivityCreated can wire them once the host activity
        // exists.
        rootview = inflater.inflate(R.layout.neighbor,container,false);
        mViewPager = mControl.find(rootview,R.id.id_viewpager);
        mTabLayout = mControl.find(rootview, R.id.tab_layout);
        mActionButton = mControl.find(rootview, R.id.fab_plus);
        return rootview;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages and tabs are built on every creation, a restored one too, since the view is new; on
        // a restore the pager finds the restored pages by tag instead of the new ones.
        init();

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(mControl.hasLogin()){
                  // The current page index picks the publish screen. Pages 0 and 1 start theirs
                  // directly, while page 2 first asks lost or found.
                  switch (mViewPager.getCurrentItem()) {
                      case 0:
                          mControl.startForResult(NeighborFragment.this, NewSecondHandActivity.class);
                          break;
                      case 1:
                          mControl.startForResult(NeighborFragment.this, NewShareActivity.class);
                          break;
                      case 2:
                          AlertDialog.Builder builder=new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle);
                           builder.setView(R.layout.inc_lost_dialog);
                            final AlertDialog dialog=builder.create();
                            dialog.show();
                             // One Listener serves all three choices. Cancel falls to its default
                             // case, so it only closes the dialog.
                             Listener listener=new Listener(dialog);
                             // The dialog's views are looked up after show(), when the dialog has
                             // created its content.
                             TextView lost= (TextView) dialog.findViewById(R.id.tv_lost);
                             TextView find= (TextView) dialog.findViewById(R.id.tv_find);
                             TextView cancle=(TextView) dialog.findViewById(R.id.tv_cancle);
                             lost.setOnClickListener(listener);
                             find.setOnClickListener(listener);
                             cancle.setOnClickListener(listener);
                          break;
                          default:break;

                  }
              }else {
                  mControl.login();
              }

            }
        });
    }
    /**
     * Click handler for the lost-or-found dialog; it holds the dialog so that any choice can close
     * it.
     */
    class Listener implements View.OnClickListener{

        AlertDialog dialog;
        public Listener(AlertDialog alertDialog) {
            dialog=alertDialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the switch, so every choice, cancel included, closes
            // it.
            dialog.dismiss();
            switch (v.getId()){
                case R.id.tv_lost:mControl.startForResult(NeighborFragment.this,NewLostActivity.class);break;
                case R.id.tv_find:mControl.startForResult(NeighborFragment.this,NewFindActivity.class);break;
                default:break;
            }
        }
    }

    private void initTabs() {
        // Adds three tabs, then setupWithViewPager links the tab bar to the pager. Selection then
        // follows swipes, and titles come from the adapter's getPageTitle.
        for (int i = 0; i < 3; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        initFragments();
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        // The section opens on the share page.
        mViewPager.setCurrentItem(1);
        // With only three pages, a limit of 3 keeps every page alive, so each loaded list survives
        // swiping away.
        mViewPager.setOffscreenPageLimit(3);
        initTabs();
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new SecondHandFragment());
        mFragments.add(new NeighborShareFragment());
        mFragments.add(new LostThingsFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab bar background is set again on each resume.
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.bottom_white));

    }
}
