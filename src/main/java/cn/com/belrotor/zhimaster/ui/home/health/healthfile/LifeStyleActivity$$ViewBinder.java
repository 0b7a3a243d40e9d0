/*
 * Connects the fields of a LifeStyleActivity to the views in its layout and later releases them.
 * bind looks up each layout id in source, casts the view to the field's declared type and stores
 * it on the target. unbind sets those same fields back to null. bind must therefore run before the
 * activity touches any of these fields, and nothing may read them after unbind.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

/**
 * T is bounded by LifeStyleActivity, so each assignment below can write that class's
 * package-visible view fields directly, with no reflection.
 */
public class LifeStyleActivity$$ViewBinder<T extends LifeStyleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Only the cast result is kept, on the
    // target.
    View view;
    // The six row layouts bound first are the ones initEvent registers as click targets.
    view = finder.findRequiredView(source, R.id.layout_sport, "field 'layoutSport'");
    target.layoutSport = finder.castView(view, R.id.layout_sport, "field 'layoutSport'");
    view = finder.findRequiredView(source, R.id.layout_cigarette, "field 'layoutYan'");
    target.layoutYan = finder.castView(view, R.id.layout_cigarette, "field 'layoutYan'");
    view = finder.findRequiredView(source, R.id.layout_jiu, "field 'layoutJiu'");
    target.layoutJiu = finder.castView(view, R.id.layout_jiu, "field 'layoutJiu'");
    view = finder.findRequiredView(source, R.id.layout_eat, "field 'layoutEat'");
    target.layoutEat = finder.castView(view, R.id.layout_eat, "field 'layoutEat'");
    view = finder.findRequiredView(source, R.id.layout_jiulei, "field 'layoutJiulei'");
    target.layoutJiulei = finder.castView(view, R.id.layout_jiulei, "field 'layoutJiulei'");
    view = finder.findRequiredView(source, R.id.layout_sick, "field 'layoutSick'");
    target.layoutSick = finder.castView(view, R.id.layout_sick, "field 'layoutSick'");
    view = finder.findRequiredView(source, R.id.tv_sport, "field 'sport'");
    target.sport = finder.castView(view, R.id.tv_sport, "field 'sport'");
    view = finder.findRequiredView(source, R.id.tv_yan, "field 'yan'");
    target.yan = finder.castView(view, R.id.tv_yan, "field 'yan'");
    view = finder.findRequiredView(source, R.id.tv_jiu, "field 'jiu'");
    target.jiu = finder.castView(view, R.id.tv_jiu, "field 'jiu'");
    view = finder.findRequiredView(source, R.id.tv_eat, "field 'eat'");
    target.eat = finder.castView(view, R.id.tv_eat, "field 'eat'");
    view = finder.findRequiredView(source, R.id.tv_jiulei, "field 'jiulei'");
    target.jiulei = finder.castView(view, R.id.tv_jiulei, "field 'jiulei'");
    // These three containers hold the detail inputs. The activity hides or shows them according to
    // the option picked for each row.
    view = finder.findRequiredView(source, R.id.ll_sport, "field 'llsport'");
    target.llsport = finder.castView(view, R.id.ll_sport, "field 'llsport'");
    view = finder.findRequiredView(source, R.id.ll_yan, "field 'llyan'");
    target.llyan = finder.castView(view, R.id.ll_yan, "field 'llyan'");
    view = finder.findRequiredView(source, R.id.ll_jiu, "field 'lljiu'");
    target.lljiu = finder.castView(view, R.id.ll_jiu, "field 'lljiu'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.etv_time, "field 'exerciseTime'");
    target.exerciseTime = finder.castView(view, R.id.etv_time, "field 'exerciseTime'");
    view = finder.findRequiredView(source, R.id.etv_nian, "field 'exerciseNian'");
    target.exerciseNian = finder.castView(view, R.id.etv_nian, "field 'exerciseNian'");
    view = finder.findRequiredView(source, R.id.etv_style, "field 'exerciseStyle'");
    target.exerciseStyle = finder.castView(view, R.id.etv_style, "field 'exerciseStyle'");
    view = finder.findRequiredView(source, R.id.etv_yan, "field 'eyan'");
    target.eyan = finder.castView(view, R.id.etv_yan, "field 'eyan'");
    view = finder.findRequiredView(source, R.id.etv_yan_age, "field 'yanAge'");
    target.yanAge = finder.castView(view, R.id.etv_yan_age, "field 'yanAge'");
    view = finder.findRequiredView(source, R.id.etv_stop_age, "field 'stopYanAge'");
    target.stopYanAge = finder.castView(view, R.id.etv_stop_age, "field 'stopYanAge'");
    view = finder.findRequiredView(source, R.id.etv_jiu, "field 'ejiu'");
    target.ejiu = finder.castView(view, R.id.etv_jiu, "field 'ejiu'");
    view = finder.findRequiredView(source, R.id.etv_jiu_age, "field 'jiuAge'");
    target.jiuAge = finder.castView(view, R.id.etv_jiu_age, "field 'jiuAge'");
    view = finder.findRequiredView(source, R.id.etv_stop_jiu_age, "field 'stopJiuAge'");
    target.stopJiuAge = finder.castView(view, R.id.etv_stop_jiu_age, "field 'stopJiuAge'");
    // rg is the group whose checked-change listener can open another screen. radioButton, bound
    // last from the same rb_male_4 family, is the button that reset re-checks.
    view = finder.findRequiredView(source, R.id.rg_4, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg_4, "field 'rg'");
    // These two rows are shown only for a "stopped" answer, so they can be bound while hidden.
    view = finder.findRequiredView(source, R.id.rl_stop_jiu_age, "field 'stopJiuLayout'");
    target.stopJiuLayout = finder.castView(view, R.id.rl_stop_jiu_age, "field 'stopJiuLayout'");
    view = finder.findRequiredView(source, R.id.rl_stop_yan_age, "field 'stopYanLayout'");
    target.stopYanLayout = finder.castView(view, R.id.rl_stop_yan_age, "field 'stopYanLayout'");
    view = finder.findRequiredView(source, R.id.rg_zuijiu, "field 'zuijiu'");
    target.zuijiu = finder.castView(view, R.id.rg_zuijiu, "field 'zuijiu'");
    view = finder.findRequiredView(source, R.id.rb_male_4, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.rb_male_4, "field 'radioButton'");
  }

  @Override
  public void unbind(T target) {
    target.layoutSport = null;
    target.layoutYan = null;
    target.layoutJiu = null;
    target.layoutEat = null;
    target.layoutJiulei = null;
    target.layoutSick = null;
    target.sport = null;
    target.yan = null;
    target.jiu = null;
    target.eat = null;
    target.jiulei = null;
    target.llsport = null;
    target.llyan = null;
    target.lljiu = null;
    target.submit = null;
    target.exerciseTime = null;
    target.exerciseNian = null;
    target.exerciseStyle = null;
    target.eyan = null;
    target.yanAge = null;
    target.stopYanAge = null;
    target.ejiu = null;
    target.jiuAge = null;
    target.stopJiuAge = null;
    target.rg = null;
    target.stopJiuLayout = null;
    target.stopYanLayout = null;
    target.zuijiu = null;
    target.radioButton = null;
  }
}
