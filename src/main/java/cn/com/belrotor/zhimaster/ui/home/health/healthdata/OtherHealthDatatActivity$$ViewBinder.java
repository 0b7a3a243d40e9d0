/*
 * Copies seven views out of a source into fields of an OtherHealthDatatActivity, looking each one
 * up by resource id and casting it to the field's type. unbind later sets the same seven fields
 * back to null. Each lookup is required, so ButterKnife fails the bind if any of these ids is
 * missing from the layout.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class OtherHealthDatatActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthdata.OtherHealthDatatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The etv_height view is bound to the temperature field and etv_weight to breathe, so the id
    // names do not match the field names.
    view = finder.findRequiredView(source, R.id.etv_height, "field 'temperature'");
    target.temperature = finder.castView(view, R.id.etv_height, "field 'temperature'");
    view = finder.findRequiredView(source, R.id.etv_weight, "field 'breathe'");
    target.breathe = finder.castView(view, R.id.etv_weight, "field 'breathe'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    // The temperature grid comes from gv_blood_pressure and the breathe grid from gv_blood_sugar.
    view = finder.findRequiredView(source, R.id.gv_blood_pressure, "field 'temperatureGrid'");
    target.temperatureGrid = finder.castView(view, R.id.gv_blood_pressure, "field 'temperatureGrid'");
    view = finder.findRequiredView(source, R.id.gv_blood_sugar, "field 'breatheGrid'");
    target.breatheGrid = finder.castView(view, R.id.gv_blood_sugar, "field 'breatheGrid'");
    view = finder.findRequiredView(source, R.id.tv_temperature_history, "field 'temparatureHistory'");
    target.temparatureHistory = finder.castView(view, R.id.tv_temperature_history, "field 'temparatureHistory'");
    view = finder.findRequiredView(source, R.id.tv_breathe_history, "field 'breatheHistory'");
    target.breatheHistory = finder.castView(view, R.id.tv_breathe_history, "field 'breatheHistory'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the activity holds no view references after unbinding.
    target.temperature = null;
    target.breathe = null;
    target.comfirm = null;
    target.temperatureGrid = null;
    target.breatheGrid = null;
    target.temparatureHistory = null;
    target.breatheHistory = null;
  }
}
