/*
 * Copies views out of a layout into the fields of a HealthHistoryActivity and clears them again.
 * bind looks up each view by id in the given source through the ButterKnife finder and casts it to
 * the field's declared type. unbind sets the same nineteen fields back to null. bind has to run
 * before the activity touches any of these fields, and after unbind they stay null until the next
 * bind.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HealthHistoryActivity$$ViewBinder<T extends HealthHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a required view, and ButterKnife throws when that id is absent from source,
   * then casts it to the field's type. The quoted text only names the field in that error message.
   * Each step is independent of the others, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_family, "field 'family'");
    target.family = finder.castView(view, R.id.layout_family, "field 'family'");
    view = finder.findRequiredView(source, R.id.layout_history, "field 'history'");
    target.history = finder.castView(view, R.id.layout_history, "field 'history'");
    view = finder.findRequiredView(source, R.id.layout_explode, "field 'explode'");
    target.explode = finder.castView(view, R.id.layout_explode, "field 'explode'");
    view = finder.findRequiredView(source, R.id.layout_allergic, "field 'allergic'");
    target.allergic = finder.castView(view, R.id.layout_allergic, "field 'allergic'");
    view = finder.findRequiredView(source, R.id.layout_yichuanbing, "field 'yichuanbing'");
    target.yichuanbing = finder.castView(view, R.id.layout_yichuanbing, "field 'yichuanbing'");
    view = finder.findRequiredView(source, R.id.layout_disable, "field 'disable'");
    target.disable = finder.castView(view, R.id.layout_disable, "field 'disable'");
    // The radio groups rg_1 to rg_6 go to radioGroup1 to radioGroup6 in the same numeric order,
    // which is the order initRadioGroup in the activity uses to decide which section each group
    // opens.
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
    view = finder.findRequiredView(source, R.id.rg_6, "field 'radioGroup6'");
    target.radioGroup6 = finder.castView(view, R.id.rg_6, "field 'radioGroup6'");
    // The rb_male buttons go to radioButton1 to radioButton6, and the activity checks these to
    // restore a group's default choice.
    view = finder.findRequiredView(source, R.id.rb_male, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.rb_male, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.rb_male_2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.rb_male_2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.rb_male_3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.rb_male_3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.rb_male_4, "field 'radioButton4'");
    target.radioButton4 = finder.castView(view, R.id.rb_male_4, "field 'radioButton4'");
    view = finder.findRequiredView(source, R.id.rb_male_5, "field 'radioButton5'");
    target.radioButton5 = finder.castView(view, R.id.rb_male_5, "field 'radioButton5'");
    view = finder.findRequiredView(source, R.id.rb_male_6, "field 'radioButton6'");
    target.radioButton6 = finder.castView(view, R.id.rb_male_6, "field 'radioButton6'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
  }

  /**
   * Releases every field that bind set, so the activity no longer holds the views; any use of them
   * after this meets null.
   */
  @Override public void unbind(T target) {
    target.family = null;
    target.history = null;
    target.explode = null;
    target.allergic = null;
    target.yichuanbing = null;
    target.disable = null;
    target.radioGroup1 = null;
    target.radioGroup2 = null;
    target.radioGroup3 = null;
    target.radioGroup4 = null;
    target.radioGroup5 = null;
    target.radioGroup6 = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;
    target.radioButton6 = null;
    target.submit = null;
  }
}
