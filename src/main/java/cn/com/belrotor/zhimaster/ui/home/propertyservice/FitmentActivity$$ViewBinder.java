/*
 * Connects FitmentActivity's twelve view fields to the views with matching ids in the given
 * source, and clears them again. bind looks up each required view by id and then casts it to the
 * type of the field it fills. unbind sets every one of those fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class FitmentActivity$$ViewBinder<T extends FitmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each lookup is followed at once by a cast
    // into the field's declared type, such as TextView or EditText.
    view = finder.findRequiredView(source, R.id.tv_master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.tv_master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.tv_master_phone, "field 'masterPhone'");
    target.masterPhone = finder.castView(view, R.id.tv_master_phone, "field 'masterPhone'");
    view = finder.findRequiredView(source, R.id.tv_master_address, "field 'masterAddress'");
    target.masterAddress = finder.castView(view, R.id.tv_master_address, "field 'masterAddress'");
    view = finder.findRequiredView(source, R.id.tv_master_address_1, "field 'masterAddressDetail'");
    target.masterAddressDetail = finder.castView(view, R.id.tv_master_address_1, "field 'masterAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_fitment_time, "field 'fitmentTime'");
    target.fitmentTime = finder.castView(view, R.id.tv_fitment_time, "field 'fitmentTime'");
    view = finder.findRequiredView(source, R.id.etv_fitment_cycle, "field 'fitmentCycle'");
    target.fitmentCycle = finder.castView(view, R.id.etv_fitment_cycle, "field 'fitmentCycle'");
    view = finder.findRequiredView(source, R.id.etv_fitment_company, "field 'fitmentCompany'");
    target.fitmentCompany = finder.castView(view, R.id.etv_fitment_company, "field 'fitmentCompany'");
    view = finder.findRequiredView(source, R.id.etv_charge_man, "field 'chargeMan'");
    target.chargeMan = finder.castView(view, R.id.etv_charge_man, "field 'chargeMan'");
    view = finder.findRequiredView(source, R.id.etv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.etv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.rl_fitment_needs, "field 'fitmentNeeds'");
    target.fitmentNeeds = finder.castView(view, R.id.rl_fitment_needs, "field 'fitmentNeeds'");
    view = finder.findRequiredView(source, R.id.btn_apply_fitment, "field 'button'");
    target.button = finder.castView(view, R.id.btn_apply_fitment, "field 'button'");
    view = finder.findRequiredView(source, R.id.cb_fitment, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cb_fitment, "field 'checkBox'");
  }

  /**
   * After this runs, every bound field is null, so the target must not touch its views until bind
   * is called again.
   */
  @Override
  public void unbind(T target) {
    target.masterName = null;
    target.masterPhone = null;
    target.masterAddress = null;
    target.masterAddressDetail = null;
    target.fitmentTime = null;
    target.fitmentCycle = null;
    target.fitmentCompany = null;
    target.chargeMan = null;
    target.phone = null;
    target.fitmentNeeds = null;
    target.button = null;
    target.checkBox = null;
  }
}
