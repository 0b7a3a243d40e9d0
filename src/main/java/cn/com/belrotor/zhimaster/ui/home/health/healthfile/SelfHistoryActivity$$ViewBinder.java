/*
 * Connects the four relative rows of the family history screen to their layout views. bind finds
 * each required RelativeLayout by id in source and stores it on target, and unbind nulls the same
 * four fields.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class SelfHistoryActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthfile.SelfHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_father, "field 'mLayoutFather'");
    target.mLayoutFather = finder.castView(view, R.id.layout_father, "field 'mLayoutFather'");
    view = finder.findRequiredView(source, R.id.layout_mother, "field 'mLayoutMother'");
    target.mLayoutMother = finder.castView(view, R.id.layout_mother, "field 'mLayoutMother'");
    view = finder.findRequiredView(source, R.id.layout_brother, "field 'mLayoutBrother'");
    target.mLayoutBrother = finder.castView(view, R.id.layout_brother, "field 'mLayoutBrother'");
    view = finder.findRequiredView(source, R.id.layout_son, "field 'mLayoutSon'");
    target.mLayoutSon = finder.castView(view, R.id.layout_son, "field 'mLayoutSon'");
  }

  @Override
  public void unbind(T target) {
    target.mLayoutFather = null;
    target.mLayoutMother = null;
    target.mLayoutBrother = null;
    target.mLayoutSon = null;
  }
}
