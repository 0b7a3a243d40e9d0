/*
 * Binds AddHealthDeviceActivity's views for ButterKnife. bind looks up each required view by id in
 * the source and casts it into the matching target field. It also wires the add button's click to
 * the target's addDevice method through a debouncing listener. unbind nulls the same five fields,
 * so the target keeps no view references afterwards.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class AddHealthDeviceActivity$$ViewBinder<T extends AddHealthDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing
    // btn_add_device points at both uses of that view.
    view = (View) finder.findRequiredView(source, R.id.btn_add_device, "field 'addDevice' and method 'addDevice'");
    target.addDevice = finder.castView(view, R.id.btn_add_device, "field 'addDevice'");
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot open two dialogs or
    // start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.tv_sn, "field 'sn'");
    target.sn = finder.castView(view, R.id.tv_sn, "field 'sn'");
    view = (View) finder.findRequiredView(source, R.id.tv_user, "field 'user'");
    target.user = finder.castView(view, R.id.tv_user, "field 'user'");
    view = (View) finder.findRequiredView(source, R.id.iv_positive, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_positive, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.addDevice = null;
    target.name = null;
    target.sn = null;
    target.user = null;
    target.imageView = null;
  }
}
