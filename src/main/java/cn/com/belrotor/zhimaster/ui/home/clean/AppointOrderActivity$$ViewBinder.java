/*
 * Connects the appointment screen's view fields to the views found in a source by resource id, and
 * drops them again. bind finds each required view, then casts it to the type of the matching field
 * on the target; unbind sets the same fifteen fields back to null. The binder holds no state of
 * its own, and bind must run before the activity reads any of these fields.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class AppointOrderActivity$$ViewBinder<T extends AppointOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_clean_order, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rb_clean_order, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.etv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.etv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.etv_message, "field 'message'");
    target.message = finder.castView(view, R.id.etv_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.etv_service_address, "field 'address'");
    target.address = finder.castView(view, R.id.etv_service_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'button'");
    target.button = finder.castView(view, R.id.btn_submit, "field 'button'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.tv_start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.rb_clean_order_1, "field 'radioGroup1'");
    target.radioGroup1 = finder.castView(view, R.id.rb_clean_order_1, "field 'radioGroup1'");
    view = finder.findRequiredView(source, R.id.rb_clean_order_2, "field 'radioGroup2'");
    target.radioGroup2 = finder.castView(view, R.id.rb_clean_order_2, "field 'radioGroup2'");
    // The target's radioGroup3 field is declared as a LinearLayout, so this cast yields a
    // LinearLayout despite the field's name.
    view = finder.findRequiredView(source, R.id.rb_clean_order_3, "field 'radioGroup3'");
    target.radioGroup3 = finder.castView(view, R.id.rb_clean_order_3, "field 'radioGroup3'");
    view = finder.findRequiredView(source, R.id.rb_clean, "field 'clean'");
    target.clean = finder.castView(view, R.id.rb_clean, "field 'clean'");
    view = finder.findRequiredView(source, R.id.rb_child, "field 'child'");
    target.child = finder.castView(view, R.id.rb_child, "field 'child'");
    view = finder.findRequiredView(source, R.id.rb_dishing, "field 'dishing'");
    target.dishing = finder.castView(view, R.id.rb_dishing, "field 'dishing'");
    view = finder.findRequiredView(source, R.id.rb_cooking, "field 'cooking'");
    target.cooking = finder.castView(view, R.id.rb_cooking, "field 'cooking'");
    view = finder.findRequiredView(source, R.id.etv_xing, "field 'familyName'");
    target.familyName = finder.castView(view, R.id.etv_xing, "field 'familyName'");
    view = finder.findRequiredView(source, R.id.rb_repair_order, "field 'repairOrder'");
    target.repairOrder = finder.castView(view, R.id.rb_repair_order, "field 'repairOrder'");
  }

  @Override
  public void unbind(T target) {
    target.radioGroup = null;
    target.phone = null;
    target.message = null;
    target.address = null;
    target.button = null;
    target.startTime = null;
    target.radioGroup1 = null;
    target.radioGroup2 = null;
    target.radioGroup3 = null;
    target.clean = null;
    target.child = null;
    target.dishing = null;
    target.cooking = null;
    target.familyName = null;
    target.repairOrder = null;
  }
}
