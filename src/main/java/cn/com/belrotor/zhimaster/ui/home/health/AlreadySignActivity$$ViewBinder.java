/*
 * Binds the five views that AlreadySignActivity needs and wires the sign button's click to
 * target.sign(), then nulls those fields again in unbind. Each lookup uses findRequiredView, so a
 * layout missing any of these ids fails at bind time, and the quoted field description appears in
 * the error.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class AlreadySignActivity$$ViewBinder<T extends AlreadySignActivity>
implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'sign' and method 'sign'");
    target.sign = finder.castView(view, R.id.btn_sign, "field 'sign'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled on the main thread, so a fast double tap calls sign() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) { target.sign(); }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.tv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.tv_master_address, "field 'address'");
    target.address = finder.castView(view, R.id.tv_master_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.tv_master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.tv_master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.tv_signer, "field 'signerName'");
    target.signerName = finder.castView(view, R.id.tv_signer, "field 'signerName'");
  }

  /**
   * Clears every field set in bind so the activity no longer holds the views; the click listener
   * stays attached to the button itself.
   */
  @Override public void unbind(T target) {
    target.sign = null;
    target.phone = null;
    target.address = null;
    target.masterName = null;
    target.signerName = null;
  }
}
