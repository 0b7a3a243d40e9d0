/*
 * Binds four required views of a NewRegisterActivity layout to its fields: tv_city to selectCity,
 * ll_step to mLayoutStep, ll_list to mLayoutList and lv_city to cityListView. Unbinding nulls all
 * four.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class NewRegisterActivity$$ViewBinder<T extends NewRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up by id as required and cast to its field's type. The string names the
    // field in any error.
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'selectCity'");
    target.selectCity = finder.castView(view, R.id.tv_city, "field 'selectCity'");
    view = finder.findRequiredView(source, R.id.ll_step, "field 'mLayoutStep'");
    target.mLayoutStep = finder.castView(view, R.id.ll_step, "field 'mLayoutStep'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'mLayoutList'");
    target.mLayoutList = finder.castView(view, R.id.ll_list, "field 'mLayoutList'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'cityListView'");
    target.cityListView = finder.castView(view, R.id.lv_city, "field 'cityListView'");
  }

  @Override
  public void unbind(T target) {
    target.selectCity = null;
    target.mLayoutStep = null;
    target.mLayoutList = null;
    target.cityListView = null;
  }
}
