/*
 * Connects a ForgetPassWordActivity to its layout. bind looks up four required views by id and
 * casts them into the activity's fields. It also attaches debounced click listeners to the code
 * button and the reset view. unbind clears the four stored references so the activity no longer
 * holds those views.
 */
package cn.com.belrotor.zhimaster.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.etv_user_name, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.etv_user_name, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.etv_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.etv_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.etv_code, "field 'etvCode'");
    target.etvCode = finder.castView(view, R.id.etv_code, "field 'etvCode'");
    // The same view both fills btnCode and receives the listener, which is why its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'requestSmsCode'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so rapid taps do not send several code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestSmsCode();
      }
    });
    // The reset view is looked up only to attach a listener and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'resetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mPassword = null;
    target.etvCode = null;
    target.btnCode = null;
  }
}
