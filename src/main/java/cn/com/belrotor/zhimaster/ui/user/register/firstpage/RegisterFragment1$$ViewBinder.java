/*
 * Binds three text views of RegisterFragment1 by id. It also wires three click targets to the
 * fragment's nextStep, layout_city and layout_house methods through DebouncingOnClickListener,
 * which drops repeated clicks that arrive in quick succession. unbind clears only the three
 * fields, so the click listeners stay attached to their views.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class RegisterFragment1$$ViewBinder<T extends RegisterFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    // The tv_identity view is stored in tvCommunity.
    view = finder.findRequiredView(source, R.id.tv_identity, "field 'tvCommunity'");
    target.tvCommunity = finder.castView(view, R.id.tv_identity, "field 'tvCommunity'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'house'");
    target.house = finder.castView(view, R.id.tv_house, "field 'house'");
    // Clicking tv_reset runs nextStep; this view is not stored in any field.
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'nextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.nextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_city, "method 'layout_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.layout_city();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_house, "method 'layout_house'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.layout_house();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvCity = null;
    target.tvCommunity = null;
    target.house = null;
  }
}
