/*
 * Connects a LoginActivity to its layout. bind finds the two input fields and the login button by
 * id and stores them in the activity. It then wires debounced click listeners for login,
 * registration, forgotten password and back. unbind clears the three stored field references.
 */
package cn.com.belrotor.zhimaster.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with its quoted description if the id is missing, so every
    // id used here must exist in the login layout.
    view = finder.findRequiredView(source, R.id.etv_user_name, "field 'etvUserName'");
    target.etvUserName = finder.castView(view, R.id.etv_user_name, "field 'etvUserName'");
    view = finder.findRequiredView(source, R.id.etv_password, "field 'etvPassword'");
    target.etvPassword = finder.castView(view, R.id.etv_password, "field 'etvPassword'");
    // The login button is both stored in btnLogin and given the listener, so LoginActivity can
    // animate it and anchor its Snackbar on it.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // Debouncing ignores a second tap that arrives before the first has been handled, which keeps
    // one press from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    // The register, forgot-password and back views need only listeners, so none of them is kept in
    // a field or cleared in unbind.
    view = finder.findRequiredView(source, R.id.tv_register, "method 'goRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pw, "method 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields set in bind are reset; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.etvUserName = null;
    target.etvPassword = null;
    target.btnLogin = null;
  }
}
