/*
 * Connects the ten annotated view fields of SignalOnlineActivity to views found by id, and clears
 * them again. bind looks up each id through the given Finder in source, casts the view to the
 * field's type and stores it on the target. unbind sets the same ten fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class SignalOnlineActivity$$ViewBinder<T extends SignalOnlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused, and each id is required and then cast before the next lookup. The
    // quoted text names the field in the error ButterKnife raises when a required view is missing
    // or has the wrong type, so a layout without one of these ids fails here.
    View view;
    view = finder.findRequiredView(source, R.id.tv_comoany_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.tv_comoany_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.etv_id_card, "field 'idCard'");
    target.idCard = finder.castView(view, R.id.etv_id_card, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.etv_name, "field 'name'");
    target.name = finder.castView(view, R.id.etv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.etv_address, "field 'address'");
    target.address = finder.castView(view, R.id.etv_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.etv_family_number, "field 'familyNumber'");
    target.familyNumber = finder.castView(view, R.id.etv_family_number, "field 'familyNumber'");
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'cancle'");
    target.cancle = finder.castView(view, R.id.btn_cancle, "field 'cancle'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'add'");
    target.add = finder.castView(view, R.id.btn_add, "field 'add'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.ll_other_member, "field 'otherMember'");
    target.otherMember = finder.castView(view, R.id.ll_other_member, "field 'otherMember'");
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'serviceType'");
    target.serviceType = finder.castView(view, R.id.tv_service_type, "field 'serviceType'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind set, so the target stops holding those views.
    target.companyName = null;
    target.idCard = null;
    target.name = null;
    target.address = null;
    target.familyNumber = null;
    target.cancle = null;
    target.add = null;
    target.comfirm = null;
    target.otherMember = null;
    target.serviceType = null;
  }
}
