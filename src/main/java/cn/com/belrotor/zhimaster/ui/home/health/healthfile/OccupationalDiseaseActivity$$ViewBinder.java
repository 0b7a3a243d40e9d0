/*
 * Binds the occupational-disease form's views into the fields of OccupationalDiseaseActivity
 * through ButterKnife, and releases them again. bind looks up each of the thirteen views by id in
 * the source and casts it to the type of its target field. unbind sets the same thirteen fields to
 * null, so the activity must not touch them afterwards.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class OccupationalDiseaseActivity$$ViewBinder<T extends OccupationalDiseaseActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description when an id is absent from the
   * inflated layout, so every id listed here must exist in that layout. castView then converts
   * each view to the declared field type; for example, rg_1 becomes a RadioGroup and btn_submit
   * becomes a TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_name, "field 'gongzhong'");
    target.gongzhong = finder.castView(view, R.id.etv_name, "field 'gongzhong'");
    view = finder.findRequiredView(source, R.id.etv_name_1, "field 'nianxian'");
    target.nianxian = finder.castView(view, R.id.etv_name_1, "field 'nianxian'");
    view = finder.findRequiredView(source, R.id.rg_1, "field 'radioGroup1'");
    target.radioGroup1 = finder.castView(view, R.id.rg_1, "field 'radioGroup1'");
    view = finder.findRequiredView(source, R.id.rg_2, "field 'radioGroup2'");
    target.radioGroup2 = finder.castView(view, R.id.rg_2, "field 'radioGroup2'");
    view = finder.findRequiredView(source, R.id.rg_3, "field 'radioGroup3'");
    target.radioGroup3 = finder.castView(view, R.id.rg_3, "field 'radioGroup3'");
    view = finder.findRequiredView(source, R.id.rg_4, "field 'radioGroup4'");
    target.radioGroup4 = finder.castView(view, R.id.rg_4, "field 'radioGroup4'");
    view = finder.findRequiredView(source, R.id.rg_5, "field 'radioGroup5'");
    target.radioGroup5 = finder.castView(view, R.id.rg_5, "field 'radioGroup5'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.etv_1, "field 'editText1'");
    target.editText1 = finder.castView(view, R.id.etv_1, "field 'editText1'");
    view = finder.findRequiredView(source, R.id.etv_2, "field 'editText2'");
    target.editText2 = finder.castView(view, R.id.etv_2, "field 'editText2'");
    view = finder.findRequiredView(source, R.id.etv_3, "field 'editText3'");
    target.editText3 = finder.castView(view, R.id.etv_3, "field 'editText3'");
    view = finder.findRequiredView(source, R.id.etv_4, "field 'editText4'");
    target.editText4 = finder.castView(view, R.id.etv_4, "field 'editText4'");
    view = finder.findRequiredView(source, R.id.etv_5, "field 'editText5'");
    target.editText5 = finder.castView(view, R.id.etv_5, "field 'editText5'");
  }

  /**
   * Nulling each field drops the activity's references to its views. After this call, any use such
   * as target.submit.setOnClickListener would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.gongzhong = null;
    target.nianxian = null;
    target.radioGroup1 = null;
    target.radioGroup2 = null;
    target.radioGroup3 = null;
    target.radioGroup4 = null;
    target.radioGroup5 = null;
    target.submit = null;
    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.editText4 = null;
    target.editText5 = null;
  }
}
