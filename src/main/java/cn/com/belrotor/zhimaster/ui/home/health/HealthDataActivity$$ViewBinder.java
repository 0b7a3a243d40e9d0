/*
 * Connects the seven annotated view fields of HealthDataActivity to their views and releases them
 * again. bind looks each id up in source through finder, fails if the view is absent, and casts
 * the view to the field's type. unbind nulls the same seven fields, so the activity no longer
 * holds its views.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HealthDataActivity$$ViewBinder<T extends HealthDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field in the error raised when that
   * lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_shrink, "field 'shrink'");
    target.shrink = finder.castView(view, R.id.etv_shrink, "field 'shrink'");
    view = finder.findRequiredView(source, R.id.etv_relax, "field 'relax'");
    target.relax = finder.castView(view, R.id.etv_relax, "field 'relax'");
    view = finder.findRequiredView(source, R.id.etv_before, "field 'before'");
    target.before = finder.castView(view, R.id.etv_before, "field 'before'");
    view = finder.findRequiredView(source, R.id.etv_after, "field 'after'");
    target.after = finder.castView(view, R.id.etv_after, "field 'after'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.gv_blood_pressure, "field 'pressure'");
    target.pressure = finder.castView(view, R.id.gv_blood_pressure, "field 'pressure'");
    view = finder.findRequiredView(source, R.id.gv_blood_sugar, "field 'sugar'");
    target.sugar = finder.castView(view, R.id.gv_blood_sugar, "field 'sugar'");
  }

  /**
   * This method must clear exactly the fields that bind sets. A field added to bind but left out
   * here keeps its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.shrink = null;
    target.relax = null;
    target.before = null;
    target.after = null;
    target.comfirm = null;
    target.pressure = null;
    target.sugar = null;
  }
}
