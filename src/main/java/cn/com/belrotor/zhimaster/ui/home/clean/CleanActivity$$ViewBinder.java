/*
 * Connects the seven views of the service menu screen to CleanActivity's fields by resource id and
 * clears them again. bind finds each required view and casts it to the field's declared type, and
 * unbind sets each of the same seven fields to null.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class CleanActivity$$ViewBinder<T extends CleanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_nancy, "field 'nancy'");
    target.nancy = finder.castView(view, R.id.layout_nancy, "field 'nancy'");
    view = finder.findRequiredView(source, R.id.layout_baby_sitter, "field 'babySitter'");
    target.babySitter = finder.castView(view, R.id.layout_baby_sitter, "field 'babySitter'");
    view = finder.findRequiredView(source, R.id.layout_hour_employee, "field 'hourEmployee'");
    target.hourEmployee = finder.castView(view, R.id.layout_hour_employee, "field 'hourEmployee'");
    view = finder.findRequiredView(source, R.id.layout_children, "field 'children'");
    target.children = finder.castView(view, R.id.layout_children, "field 'children'");
    view = finder.findRequiredView(source, R.id.layout_clean, "field 'clean'");
    target.clean = finder.castView(view, R.id.layout_clean, "field 'clean'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_order, "field 'order'");
    target.order = finder.castView(view, R.id.iv_order, "field 'order'");
  }

  @Override
  public void unbind(T target) {
    target.nancy = null;
    target.babySitter = null;
    target.hourEmployee = null;
    target.children = null;
    target.clean = null;
    target.back = null;
    target.order = null;
  }
}
