/*
 * Binds and releases the view fields of the visitor pass screen. For each field, bind looks up the
 * required view by resource id in the source and casts it to the field's type, then stores it on
 * the target. The quoted description names the field so ButterKnife can report a view that is
 * missing or has the wrong type. unbind sets the same eleven fields back to null, so the target
 * holds no views after teardown.
 */
package cn.com.belrotor.zhimaster;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VisitorActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.VisitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup, and each pair of lines finds one view and then
    // casts it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_master_name, "field 'masterName'");
    target.masterName = (EditText) finder.castView(view, R.id.tv_master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.tv_master_phone, "field 'masterPhone'");
    target.masterPhone = (EditText) finder.castView(view, R.id.tv_master_phone, "field 'masterPhone'");
    view = finder.findRequiredView(source, R.id.tv_master_address, "field 'masterAddress'");
    target.masterAddress = (TextView) finder.castView(view, R.id.tv_master_address, "field 'masterAddress'");
    // The id ending in _1 feeds masterAddressDetail, the field the activity fills with community,
    // building and room and later saves as the pass address.
    view = finder.findRequiredView(source, R.id.tv_master_address_1, "field 'masterAddressDetail'");
    target.masterAddressDetail = (TextView) finder.castView(view, R.id.tv_master_address_1, "field 'masterAddressDetail'");
    view = finder.findRequiredView(source, R.id.etv_name, "field 'visitorName'");
    target.visitorName = (EditText) finder.castView(view, R.id.etv_name, "field 'visitorName'");
    view = finder.findRequiredView(source, R.id.etv_visitor_phone, "field 'visitorPhone'");
    target.visitorPhone = (EditText) finder.castView(view, R.id.etv_visitor_phone, "field 'visitorPhone'");
    // rg_sex must be a RadioGroup, because the activity attaches its checked-change listener to
    // this field.
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.rg_sex, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.etv_number, "field 'visitorNumber'");
    target.visitorNumber = (EditText) finder.castView(view, R.id.etv_number, "field 'visitorNumber'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.rl_visit_time, "field 'rl_visit_time'");
    target.rl_visit_time = (RelativeLayout) finder.castView(view, R.id.rl_visit_time, "field 'rl_visit_time'");
    view = finder.findRequiredView(source, R.id.btn_create, "field 'create'");
    target.create = (Button) finder.castView(view, R.id.btn_create, "field 'create'");
  }

  /**
   * Clears every field bind set, so the activity keeps no view references; non-view fields such as
   * sex are left alone.
   */
  @Override public void unbind(T target) {
    target.masterName = null;
    target.masterPhone = null;
    target.masterAddress = null;
    target.masterAddressDetail = null;
    target.visitorName = null;
    target.visitorPhone = null;
    target.radioGroup = null;
    target.visitorNumber = null;
    target.time = null;
    target.rl_visit_time = null;
    target.create = null;
  }
}
