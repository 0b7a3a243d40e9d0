/*
 * Turns the toolbar base into a single vertical list screen, with the layout, title and list set
 * up once in onCreate.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.belrotor.zhimaster.R;

/**
 * A toolbar screen that is only a vertical list: subclasses set an adapter on mRecyclerView after
 * super.onCreate. It uses the activity_express layout with its pull-to-refresh turned off, and
 * the activity's label as title.
 */
public abstract class ListActivity extends ToolBarActivity {
    protected RecyclerView mRecyclerView;

    @Override
    protected int layoutId() {
        // activity_express must hold a toolbar, swipe_refresh_layout and recyclerview, or the
        // casts and lookups in onCreate fail.
        return R.layout.activity_express;
    }

    @Override
    protected String setTitle() {
        // null makes ToolBarActivity skip setTitle, so the label stays.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent sets the content view, so the views below are found only after it returns.
        super.onCreate(savedInstanceState);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setEnabled(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Not reversed: the first item is drawn at the top.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
