/*
 * Binds nine views of BloodPressureActivity to its fields by resource id. bind looks up each
 * required view in source, casts it to the field's type and stores it on the target. unbind sets
 * the same nine fields back to null. The activity's onCreate uses the grids straight after
 * super.onCreate, so bind must have run by then.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class BloodPressureActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthdata.BloodPressureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // With ButterKnife, findRequiredView throws if the id is missing from source, and the "field
    // '...'" text names the field in that error.
    view = finder.findRequiredView(source, R.id.etv_shrink, "field 'shrink'");
    target.shrink = finder.castView(view, R.id.etv_shrink, "field 'shrink'");
    view = finder.findRequiredView(source, R.id.etv_relax, "field 'relax'");
    target.relax = finder.castView(view, R.id.etv_relax, "field 'relax'");
    view = finder.findRequiredView(source, R.id.etv_heart, "field 'heart'");
    target.heart = finder.castView(view, R.id.etv_heart, "field 'heart'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.gv_blood_pressure, "field 'pressure'");
    target.pressure = finder.castView(view, R.id.gv_blood_pressure, "field 'pressure'");
    // The heart-rate grid is bound from the gv_blood_sugar id, so the layout must keep that id on
    // the heart-rate GridView.
    view = finder.findRequiredView(source, R.id.gv_blood_sugar, "field 'heartRateGrid'");
    target.heartRateGrid = finder.castView(view, R.id.gv_blood_sugar, "field 'heartRateGrid'");
    view = finder.findRequiredView(source, R.id.tv_history_left, "field 'leftBlood'");
    target.leftBlood = finder.castView(view, R.id.tv_history_left, "field 'leftBlood'");
    view = finder.findRequiredView(source, R.id.tv_history_heart, "field 'heartRatet'");
    target.heartRatet = finder.castView(view, R.id.tv_history_heart, "field 'heartRatet'");
    view = finder.findRequiredView(source, R.id.btn_device, "field 'addDevice'");
    target.addDevice = finder.castView(view, R.id.btn_device, "field 'addDevice'");
  }

  /**
   * Clears the same fields that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.shrink = null;
    target.relax = null;
    target.heart = null;
    target.comfirm = null;
    target.pressure = null;
    target.heartRateGrid = null;
    target.leftBlood = null;
    target.heartRatet = null;
    target.addDevice = null;
  }
}
