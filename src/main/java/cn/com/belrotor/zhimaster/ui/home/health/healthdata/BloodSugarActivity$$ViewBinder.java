/*
 * Binds six views of the blood sugar screen. bind looks up each view by its resource id in source,
 * casts it, and stores it in the matching field of the target activity. unbind sets the same six
 * fields back to null. bind has to run before the activity touches any of these fields.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class BloodSugarActivity$$ViewBinder<T extends BloodSugarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name goes
    // into that error message; castView then fits the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.etv_sugar, "field 'sugarE'");
    target.sugarE = finder.castView(view, R.id.etv_sugar, "field 'sugarE'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.rg_1, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_1, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.gv_blood_pressure, "field 'glucoseGrid'");
    target.glucoseGrid = finder.castView(view, R.id.gv_blood_pressure, "field 'glucoseGrid'");
    view = finder.findRequiredView(source, R.id.tv_before_blood, "field 'beforeBlood'");
    target.beforeBlood = finder.castView(view, R.id.tv_before_blood, "field 'beforeBlood'");
    view = finder.findRequiredView(source, R.id.btn_device, "field 'addDevice'");
    target.addDevice = finder.castView(view, R.id.btn_device, "field 'addDevice'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls exactly the fields that bind filled, so the activity holds no views after
    // teardown.
    target.sugarE = null;
    target.comfirm = null;
    target.radioGroup = null;
    target.glucoseGrid = null;
    target.beforeBlood = null;
    target.addDevice = null;
  }
}
