/*
 * Connects the self-assessment screen's fields to the views in its layout, and releases them
 * again. bind looks up each required view by resource id in source, casts it to the field's type
 * and stores it on target. unbind sets the same eleven fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class SelfAssessmentActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthfile.SelfAssessmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_kitchen, "field 'layoutKitchen'");
    target.layoutKitchen = finder.castView(view, R.id.layout_kitchen, "field 'layoutKitchen'");
    view = finder.findRequiredView(source, R.id.layout_wc, "field 'layoutWc'");
    target.layoutWc = finder.castView(view, R.id.layout_wc, "field 'layoutWc'");
    view = finder.findRequiredView(source, R.id.layout_fire, "field 'layoutFire'");
    target.layoutFire = finder.castView(view, R.id.layout_fire, "field 'layoutFire'");
    view = finder.findRequiredView(source, R.id.layout_water, "field 'layoutWter'");
    target.layoutWter = finder.castView(view, R.id.layout_water, "field 'layoutWter'");
    view = finder.findRequiredView(source, R.id.tv_wc, "field 'wc'");
    target.wc = finder.castView(view, R.id.tv_wc, "field 'wc'");
    view = finder.findRequiredView(source, R.id.tv_water, "field 'water'");
    target.water = finder.castView(view, R.id.tv_water, "field 'water'");
    // tv_fire is stored in livingAbility and tv_kitchen in healthStatus, which are the TextViews
    // the activity fills from the two picker popups.
    view = finder.findRequiredView(source, R.id.tv_fire, "field 'livingAbility'");
    target.livingAbility = finder.castView(view, R.id.tv_fire, "field 'livingAbility'");
    view = finder.findRequiredView(source, R.id.tv_kitchen, "field 'healthStatus'");
    target.healthStatus = finder.castView(view, R.id.tv_kitchen, "field 'healthStatus'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.rg_1, "field 'rg1'");
    target.rg1 = finder.castView(view, R.id.rg_1, "field 'rg1'");
    view = finder.findRequiredView(source, R.id.rg_2, "field 'rg2'");
    target.rg2 = finder.castView(view, R.id.rg_2, "field 'rg2'");
  }

  @Override
  public void unbind(T target) {
    target.layoutKitchen = null;
    target.layoutWc = null;
    target.layoutFire = null;
    target.layoutWter = null;
    target.wc = null;
    target.water = null;
    target.livingAbility = null;
    target.healthStatus = null;
    target.submit = null;
    target.rg1 = null;
    target.rg2 = null;
  }
}
