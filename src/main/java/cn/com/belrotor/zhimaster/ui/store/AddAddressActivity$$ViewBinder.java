/*
 * Connects the views of the add-address layout to the fields of AddAddressActivity, and clears
 * them again later. bind looks up each id as a required view and casts it to the field's type. The
 * quoted field names only label the error for a failed lookup. unbind sets the same six fields
 * back to null so the activity no longer holds its views.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through finder on source, so a missing id fails here instead of later, when
   * the field is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'complete'");
    target.complete = finder.castView(view, R.id.btn_complete, "field 'complete'");
    view = finder.findRequiredView(source, R.id.etv_xing, "field 'name'");
    target.name = finder.castView(view, R.id.etv_xing, "field 'name'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.rg_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.etv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.etv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.etv_adrress, "field 'address'");
    target.address = finder.castView(view, R.id.etv_adrress, "field 'address'");
    view = finder.findRequiredView(source, R.id.rg_default, "field 'rbdefault'");
    target.rbdefault = finder.castView(view, R.id.rg_default, "field 'rbdefault'");
  }

  /**
   * This must clear every field that bind sets, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.complete = null;
    target.name = null;
    target.sex = null;
    target.phone = null;
    target.address = null;
    target.rbdefault = null;
  }
}
