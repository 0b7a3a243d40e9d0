/*
 * Binds PayHistoryActivity's pinned-section list to lv_pay_histroy and nulls it on unbind.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.view.PinnedSectionListView;

public class PayHistoryActivity$$ViewBinder<T extends PayHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pay_histroy, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_pay_histroy, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
