/*
 * Shows a swipeable pager of full-size pictures handed over by the launching Intent. onCreate
 * calls initviews, which reads the "images" list and the starting "index" extras, then attaches a
 * PagerAdapter that builds one LargePicFragment per image from its URL. The adapter reads the
 * activity's images field, so that field is filled before the adapter is attached.
 */
package cn.com.belrotor.zhimaster.ui.lagerpic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Image;

import java.util.List;

public class LargePicActivity extends ToolBarActivity {
    private ViewPager mPager;
    private PagerAdapter adapter;
    /**
     * Page shown first, 0 when the Intent has no "index" extra.
     */
    private int index;
    private List<Image> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initviews();
    }

    @Override
    protected String setTitle() {
        return "芝麻管家";
    }

    @Override
    protected int layoutId() {
        return R.layout.large_pic;
    }

    private void initviews() {
        mPager = mControl.find(R.id.pager);
        // Unchecked cast of a Serializable extra, and getCount and getItem read this field
        // directly.
        images = (List<Image>) getIntent().getSerializableExtra("images");
        index = getIntent().getIntExtra("index", 0);
        adapter = new PagerAdapter();
        mPager.setAdapter(adapter);
        // Runs after setAdapter so the pager has pages to move to; for example, index 2 with five
        // images opens on the third picture.
        mPager.setCurrentItem(index);
    }

    /**
     * 每一张图片对应一个Fragment
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter() {
            // The state adapter uses the activity's support fragment manager and drops off-screen
            // page fragments, keeping only their saved state.
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return LargePicFragment.newFragment(images.get(position).getUrl());
        }
    }
}
