/*
 * Finds the required view with id appBarLayout in the source, casts it and stores it in the
 * target's appBarLayout field; unbind sets that field back to null.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class StroeFragment$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.store.StroeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
  }

  @Override public void unbind(T target) {
    target.appBarLayout = null;
  }
}
