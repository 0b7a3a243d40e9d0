/*
 * Wires the views of the property-service screen into its activity and releases them again. bind
 * looks up each of seven layout ids in source, casts the view to the type of the matching field
 * and stores it on the target. unbind sets those same seven fields back to null, so it should only
 * follow bind.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class PropertyServiceActivity$$ViewBinder<T extends PropertyServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the field when the id is absent from source,
   * so the layout must contain all seven views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_visitor, "field 'visitor'");
    target.visitor = finder.castView(view, R.id.layout_visitor, "field 'visitor'");
    view = finder.findRequiredView(source, R.id.layout_fitment, "field 'fitment'");
    target.fitment = finder.castView(view, R.id.layout_fitment, "field 'fitment'");
    view = finder.findRequiredView(source, R.id.layout_booking, "field 'booking'");
    target.booking = finder.castView(view, R.id.layout_booking, "field 'booking'");
    view = finder.findRequiredView(source, R.id.layout_rent, "field 'rent'");
    target.rent = finder.castView(view, R.id.layout_rent, "field 'rent'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.layout_copy, "field 'copy'");
    target.copy = finder.castView(view, R.id.layout_copy, "field 'copy'");
    view = finder.findRequiredView(source, R.id.layout_express, "field 'express'");
    target.express = finder.castView(view, R.id.layout_express, "field 'express'");
  }

  /**
   * After this the activity's click wiring cannot be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.visitor = null;
    target.fitment = null;
    target.booking = null;
    target.rent = null;
    target.back = null;
    target.copy = null;
    target.express = null;
  }
}
