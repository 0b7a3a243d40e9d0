/*
 * Wires the settings home screen. It binds the logout text view into the logout field and attaches
 * click handlers that call tvlogout, removeCache and setting on the target. Each handler is a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. unbind clears only logout,
 * the single bound field, and the listeners stay on their views.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class SettingHomeActivity$$ViewBinder<T extends SettingHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'logout' and method 'tvlogout'");
    target.logout = (TextView) finder.castView(view, R.id.tv_logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvlogout();
      }
    });
    // The cache and setting rows are looked up only to attach listeners. No field keeps them.
    view = finder.findRequiredView(source, R.id.layout_cache, "method 'removeCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeCache();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
  }

  @Override public void unbind(T target) {
    target.logout = null;
  }
}
