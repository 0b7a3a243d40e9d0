/*
 * Binds the remark field of a StoreRemarkActivity to its required et_remark view, cast to
 * EditText, and clears that field in unbind.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class StoreRemarkActivity$$ViewBinder<T extends StoreRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.et_remark, "field 'remark'");
  }

  @Override public void unbind(T target) {
    target.remark = null;
  }
}
