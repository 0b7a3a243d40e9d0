/*
 * Connects the personal-info activity to its layout views. bind looks up 23 views by id under the
 * given source, casts each to the type of its field, and assigns it to the target. unbind sets
 * those same 23 fields back to null. The activity's listeners and the values it reads at submit
 * time all go through these fields, so bind has to finish before the activity first touches them.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class PersonnalHealthActivity$$ViewBinder<T extends PersonnalHealthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls does two steps. findRequiredView finds the view with that id under source,
   * and castView converts it to the field's declared type. The quoted text names the field, so a
   * failure points to the field that broke. If a required id is missing from the layout,
   * findRequiredView fails at that step and no later field is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three choice rows and the other RelativeLayout fields are bound as plain containers. The
    // activity gives them click listeners and reads no text from them.
    view = finder.findRequiredView(source, R.id.layout_medical, "field 'mLayoutMedical'");
    target.mLayoutMedical = finder.castView(view, R.id.layout_medical, "field 'mLayoutMedical'");
    view = finder.findRequiredView(source, R.id.etv_name, "field 'name'");
    target.name = finder.castView(view, R.id.etv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.etv_other_name, "field 'otherName'");
    target.otherName = finder.castView(view, R.id.etv_other_name, "field 'otherName'");
    view = finder.findRequiredView(source, R.id.etv_other_phone, "field 'otherPhone'");
    target.otherPhone = finder.castView(view, R.id.etv_other_phone, "field 'otherPhone'");
    view = finder.findRequiredView(source, R.id.etv_nation, "field 'nation'");
    target.nation = finder.castView(view, R.id.etv_nation, "field 'nation'");
    view = finder.findRequiredView(source, R.id.etv_company, "field 'company'");
    target.company = finder.castView(view, R.id.etv_company, "field 'company'");
    view = finder.findRequiredView(source, R.id.layout_birthday, "field 'mLayoutBirthday'");
    target.mLayoutBirthday = finder.castView(view, R.id.layout_birthday, "field 'mLayoutBirthday'");
    view = finder.findRequiredView(source, R.id.layout_role, "field 'mLayoutRole'");
    target.mLayoutRole = finder.castView(view, R.id.layout_role, "field 'mLayoutRole'");
    view = finder.findRequiredView(source, R.id.layout_blood, "field 'mLayoutBlood'");
    target.mLayoutBlood = finder.castView(view, R.id.layout_blood, "field 'mLayoutBlood'");
    view = finder.findRequiredView(source, R.id.layout_rh, "field 'mLayoutRH'");
    target.mLayoutRH = finder.castView(view, R.id.layout_rh, "field 'mLayoutRH'");
    view = finder.findRequiredView(source, R.id.layout_level, "field 'mLayoutLevel'");
    target.mLayoutLevel = finder.castView(view, R.id.layout_level, "field 'mLayoutLevel'");
    view = finder.findRequiredView(source, R.id.layout_marry, "field 'mLayoutMarry'");
    target.mLayoutMarry = finder.castView(view, R.id.layout_marry, "field 'mLayoutMarry'");
    // These TextViews hold the chosen values. At submit the activity reads their text and checks
    // it for blanks.
    view = finder.findRequiredView(source, R.id.tv_role, "field 'role'");
    target.role = finder.castView(view, R.id.tv_role, "field 'role'");
    view = finder.findRequiredView(source, R.id.tv_blood, "field 'blood'");
    target.blood = finder.castView(view, R.id.tv_blood, "field 'blood'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'level'");
    target.level = finder.castView(view, R.id.tv_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.tv_medical, "field 'medical'");
    target.medical = finder.castView(view, R.id.tv_medical, "field 'medical'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.tv_birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.tv_rh, "field 'RH'");
    target.RH = finder.castView(view, R.id.tv_rh, "field 'RH'");
    // The view id is tv_marray but the field is marry. If either name changes, this line has to be
    // updated to match.
    view = finder.findRequiredView(source, R.id.tv_marray, "field 'marry'");
    target.marry = finder.castView(view, R.id.tv_marray, "field 'marry'");
    // The field named submit holds the TextView that acts as the submit button. The activity
    // routes its click to submit().
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    // The three RadioGroups are bound last. The activity attaches check-change listeners to them
    // in initEvent, so they must not be null by then.
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.rg_nation, "field 'rgNation'");
    target.rgNation = finder.castView(view, R.id.rg_nation, "field 'rgNation'");
    view = finder.findRequiredView(source, R.id.rg_huji, "field 'rgHuji'");
    target.rgHuji = finder.castView(view, R.id.rg_huji, "field 'rgHuji'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order. After this runs, any activity
   * code that reads one of these fields gets null.
   */
  @Override public void unbind(T target) {
    target.mLayoutMedical = null;
    target.name = null;
    target.otherName = null;
    target.otherPhone = null;
    target.nation = null;
    target.company = null;
    target.mLayoutBirthday = null;
    target.mLayoutRole = null;
    target.mLayoutBlood = null;
    target.mLayoutRH = null;
    target.mLayoutLevel = null;
    target.mLayoutMarry = null;
    target.role = null;
    target.blood = null;
    target.level = null;
    target.medical = null;
    target.birthday = null;
    target.RH = null;
    target.marry = null;
    target.submit = null;
    target.rgSex = null;
    target.rgNation = null;
    target.rgHuji = null;
  }
}
