/*
 * Looks up the four views NewRegisterActivity2 needs in the given source by id, casts each one and
 * stores it in the matching field. unbind sets the same four fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent, so a layout missing
    // any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'selectBuilding'");
    target.selectBuilding = finder.castView(view, R.id.tv_city, "field 'selectBuilding'");
    view = finder.findRequiredView(source, R.id.ll_step, "field 'mLayoutStep'");
    target.mLayoutStep = finder.castView(view, R.id.ll_step, "field 'mLayoutStep'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'mLayoutList'");
    target.mLayoutList = finder.castView(view, R.id.ll_list, "field 'mLayoutList'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'buildingListView'");
    target.buildingListView = finder.castView(view, R.id.lv_city, "field 'buildingListView'");
  }

  @Override public void unbind(T target) {
    target.selectBuilding = null;
    target.mLayoutStep = null;
    target.mLayoutList = null;
    target.buildingListView = null;
  }
}
