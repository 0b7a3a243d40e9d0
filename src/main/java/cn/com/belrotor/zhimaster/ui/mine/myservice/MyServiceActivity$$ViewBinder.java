/*
 * Binds the four RelativeLayout rows of MyServiceActivity's layout to its fields through
 * ButterKnife's Finder and clears them again on unbind. findRequiredView fails when an id is
 * absent from the view tree, and the quoted field name is the text that failure carries.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class MyServiceActivity$$ViewBinder<T extends MyServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_visitor, "field 'visitor'");
    target.visitor = finder.castView(view, R.id.layout_visitor, "field 'visitor'");
    view = finder.findRequiredView(source, R.id.layout_appointment, "field 'appointment'");
    target.appointment = finder.castView(view, R.id.layout_appointment, "field 'appointment'");
    view = finder.findRequiredView(source, R.id.layout_rent, "field 'rent'");
    target.rent = finder.castView(view, R.id.layout_rent, "field 'rent'");
    view = finder.findRequiredView(source, R.id.layout_fitment, "field 'fitment'");
    target.fitment = finder.castView(view, R.id.layout_fitment, "field 'fitment'");
  }

  /**
   * Drops the view references so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.visitor = null;
    target.appointment = null;
    target.rent = null;
    target.fitment = null;
  }
}
