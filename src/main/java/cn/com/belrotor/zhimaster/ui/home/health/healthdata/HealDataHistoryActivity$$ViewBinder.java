/*
 * Assigns the RecyclerView with id rv_test to the history activity's mRecyclerView in bind, and
 * clears that field in unbind.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HealDataHistoryActivity$$ViewBinder<T extends HealDataHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_test, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
