/*
 * Connects the four entry rows of the health data screen to HealthDataActivity: bind looks up each
 * row by id and gives it a click listener that calls the matching open method on the activity. No
 * fields are assigned, so unbind has nothing to release.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class HealthDataActivity$$ViewBinder<T extends HealthDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when layout_1 is absent from the layout; the quoted text names the
    // bound method in that error.
    view = finder.findRequiredView(source, R.id.layout_1, "method 'openHeightAndWeight'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call the open method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openHeightAndWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_2, "method 'openBloodPressure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openBloodPressure();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_3, "method 'openBloodSugar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openBloodSugar();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_4, "method 'openOtherHealthData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openOtherHealthData();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
