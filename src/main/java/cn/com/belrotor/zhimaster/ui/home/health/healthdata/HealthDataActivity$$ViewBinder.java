package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

/**
 * Binds the four menu rows to their click methods. findRequiredView throws if the layout lacks any
 * of these ids, and the debouncing listener drops rapid repeat taps, so one tap starts one screen.
 */
public class HealthDataActivity$$ViewBinder<T extends HealthDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_1, "method '_personnal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target._personnal();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_2, "method '_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target._history();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_3, "method '_style'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target._style();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_4, "method '_fitment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target._fitment();
      }
    });
  }

  /**
   * Only click listeners are set, and no fields are bound, so there is nothing to release.
   */
  @Override public void unbind(T target) {
  }
}
