/*
 * Fills RecycleListActivity's @Bind fields. bind finds each required view by id in the source and
 * casts it to the field's type, and unbind clears the same three fields. A view missing from the
 * layout or of another type makes bind fail with a message naming the field.
 */
package cn.com.belrotor.zhimaster.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class RecycleListActivity$$ViewBinder<T extends RecycleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'empty'");
    target.empty = (ImageView) finder.castView(view, R.id.iv_empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to these views once they are unbound.
    target.empty = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
