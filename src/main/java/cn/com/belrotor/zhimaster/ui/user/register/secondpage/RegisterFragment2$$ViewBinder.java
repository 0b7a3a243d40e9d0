/*
 * Fills a RegisterFragment2's view fields from its inflated layout and wires its one click
 * handler. bind looks up each required view by id, casts it into the matching field on the target,
 * and gives the tv_reset view a debounced listener that calls nextStep. unbind undoes only the
 * field assignments. RegisterFragment2 calls these through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView.
 */
package cn.com.belrotor.zhimaster.ui.user.register.secondpage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class RegisterFragment2$$ViewBinder<T extends RegisterFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_register1, "field 'etvRegister1'");
    target.etvRegister1 = finder.castView(view, R.id.etv_register1, "field 'etvRegister1'");
    view = finder.findRequiredView(source, R.id.etv_register2, "field 'etvRegister2'");
    target.etvRegister2 = finder.castView(view, R.id.etv_register2, "field 'etvRegister2'");
    view = finder.findRequiredView(source, R.id.etv_register3, "field 'etvRegister3'");
    target.etvRegister3 = finder.castView(view, R.id.etv_register3, "field 'etvRegister3'");
    view = finder.findRequiredView(source, R.id.etv_register4, "field 'etvRegister4'");
    target.etvRegister4 = finder.castView(view, R.id.etv_register4, "field 'etvRegister4'");
    view = finder.findRequiredView(source, R.id.tv_register_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.tv_register_phone, "field 'mPhone'");
    // tv_reset only gets a listener and is never stored in a field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'nextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.nextStep();
      }
    });
  }

  /**
   * Nulls the five view fields so the fragment holds no views once its view is destroyed; the
   * listener stays attached to the old tv_reset view.
   */
  @Override public void unbind(T target) {
    target.etvRegister1 = null;
    target.etvRegister2 = null;
    target.etvRegister3 = null;
    target.etvRegister4 = null;
    target.mPhone = null;
  }
}
