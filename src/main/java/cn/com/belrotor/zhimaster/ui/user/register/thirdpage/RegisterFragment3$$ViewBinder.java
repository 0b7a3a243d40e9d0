/*
 * Fills a RegisterFragment3's view fields from its inflated layout and wires its two click
 * handlers. bind looks up each required view by id and casts it into the target's field; note that
 * the field named mPhone is bound to etv_user_name. The btn_code view also gets a debounced
 * listener calling code, and tv_reset gets one calling signUp. unbind nulls the four fields only.
 */
package cn.com.belrotor.zhimaster.ui.user.register.thirdpage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class RegisterFragment3$$ViewBinder<T extends RegisterFragment3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_user_name, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.etv_user_name, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.etv_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.etv_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.etv_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.etv_code, "field 'mCode'");
    // One lookup serves both the btnCode field and the listener for code.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'code'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.code();
      }
    });
    // tv_reset only gets a listener, with no field to clear in unbind.
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.signUp();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mPassword = null;
    target.mCode = null;
    target.btnCode = null;
  }
}
