/*
 * Fills the view fields of a MutilSelectionActivity from its layout and clears them again. bind
 * looks up each of six ids in the given source, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same six fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class MutilSelectionActivity$$ViewBinder<T extends MutilSelectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an exception naming the field when the id is missing, so a
    // layout lacking any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.ll_muti, "field 'mutiLayout'");
    target.mutiLayout = finder.castView(view, R.id.ll_muti, "field 'mutiLayout'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.ll_other, "field 'other'");
    target.other = finder.castView(view, R.id.ll_other, "field 'other'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_sex, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'otherText'");
    target.otherText = finder.castView(view, R.id.tv_other, "field 'otherText'");
    view = finder.findRequiredView(source, R.id.etv_other_name, "field 'otherName'");
    target.otherName = finder.castView(view, R.id.etv_other_name, "field 'otherName'");
  }

  @Override public void unbind(T target) {
    target.mutiLayout = null;
    target.submit = null;
    target.other = null;
    target.radioGroup = null;
    target.otherText = null;
    target.otherName = null;
  }
}
