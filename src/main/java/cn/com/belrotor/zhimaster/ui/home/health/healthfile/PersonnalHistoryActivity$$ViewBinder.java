/*
 * Connects the history activity's view fields to the views in its layout and clears them again.
 * bind looks up each id through the supplied Finder on source and casts the result to the field's
 * declared type, so a missing view or one of the wrong type fails at bind time. unbind sets the
 * same thirteen fields back to null so the activity drops its view references once the screen is
 * torn down.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class PersonnalHistoryActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthfile.PersonnalHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls, a required lookup and then a cast; the quoted text names the field
   * and appears in the error raised when either step fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_father, "field 'mLayoutFather'");
    target.mLayoutFather = finder.castView(view, R.id.layout_father, "field 'mLayoutFather'");
    view = finder.findRequiredView(source, R.id.layout_mother, "field 'mLayoutMother'");
    target.mLayoutMother = finder.castView(view, R.id.layout_mother, "field 'mLayoutMother'");
    view = finder.findRequiredView(source, R.id.layout_brother, "field 'mLayoutBrother'");
    target.mLayoutBrother = finder.castView(view, R.id.layout_brother, "field 'mLayoutBrother'");
    view = finder.findRequiredView(source, R.id.layout_son, "field 'mLayoutSon'");
    target.mLayoutSon = finder.castView(view, R.id.layout_son, "field 'mLayoutSon'");
    view = finder.findRequiredView(source, R.id.rg_1, "field 'radioGroup1'");
    target.radioGroup1 = finder.castView(view, R.id.rg_1, "field 'radioGroup1'");
    view = finder.findRequiredView(source, R.id.rg_2, "field 'radioGroup2'");
    target.radioGroup2 = finder.castView(view, R.id.rg_2, "field 'radioGroup2'");
    // This id is rg3, with no underscore, unlike the other three groups; it matches the field's
    // own Bind annotation and must also match the id in the layout.
    view = finder.findRequiredView(source, R.id.rg3, "field 'radioGroup3'");
    target.radioGroup3 = finder.castView(view, R.id.rg3, "field 'radioGroup3'");
    view = finder.findRequiredView(source, R.id.rg_4, "field 'radioGroup4'");
    target.radioGroup4 = finder.castView(view, R.id.rg_4, "field 'radioGroup4'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    // These four rb_male buttons are the ones resetRadioButton checks when a category is reset.
    view = finder.findRequiredView(source, R.id.rb_male, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.rb_male, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.rb_male_2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.rb_male_2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.rb_male_3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.rb_male_3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.rb_male_4, "field 'radioButton4'");
    target.radioButton4 = finder.castView(view, R.id.rb_male_4, "field 'radioButton4'");
  }

  /**
   * Must null exactly the fields that bind sets, otherwise a view reference would outlive the
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mLayoutFather = null;
    target.mLayoutMother = null;
    target.mLayoutBrother = null;
    target.mLayoutSon = null;
    target.radioGroup1 = null;
    target.radioGroup2 = null;
    target.radioGroup3 = null;
    target.radioGroup4 = null;
    target.submit = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
  }
}
