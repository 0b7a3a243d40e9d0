/*
 * Copies eleven views from a source into the matching fields of a LifeEnviromentActivity, and
 * clears those fields again later. bind looks up each view by its resource id and casts it to the
 * field's type. unbind sets every one of those fields back to null so the activity stops holding
 * the views. bind has to run before the activity reads any of these fields.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class LifeEnviromentActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.healthfile.LifeEnviromentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, and the quoted field
    // name identifies which binding broke. castView then turns the plain View into the field's
    // declared type: RelativeLayout for the five layouts and TextView for the other six.
    view = finder.findRequiredView(source, R.id.layout_kitchen, "field 'layoutKitchen'");
    target.layoutKitchen = finder.castView(view, R.id.layout_kitchen, "field 'layoutKitchen'");
    view = finder.findRequiredView(source, R.id.layout_wc, "field 'layoutWc'");
    target.layoutWc = finder.castView(view, R.id.layout_wc, "field 'layoutWc'");
    view = finder.findRequiredView(source, R.id.layout_fire, "field 'layoutFire'");
    target.layoutFire = finder.castView(view, R.id.layout_fire, "field 'layoutFire'");
    view = finder.findRequiredView(source, R.id.layout_animal, "field 'layoutAnimal'");
    target.layoutAnimal = finder.castView(view, R.id.layout_animal, "field 'layoutAnimal'");
    view = finder.findRequiredView(source, R.id.layout_water, "field 'layoutWter'");
    target.layoutWter = finder.castView(view, R.id.layout_water, "field 'layoutWter'");
    view = finder.findRequiredView(source, R.id.tv_wc, "field 'wc'");
    target.wc = finder.castView(view, R.id.tv_wc, "field 'wc'");
    view = finder.findRequiredView(source, R.id.tv_water, "field 'water'");
    target.water = finder.castView(view, R.id.tv_water, "field 'water'");
    view = finder.findRequiredView(source, R.id.tv_fire, "field 'fire'");
    target.fire = finder.castView(view, R.id.tv_fire, "field 'fire'");
    view = finder.findRequiredView(source, R.id.tv_animal, "field 'animal'");
    target.animal = finder.castView(view, R.id.tv_animal, "field 'animal'");
    view = finder.findRequiredView(source, R.id.tv_kitchen, "field 'kitchen'");
    target.kitchen = finder.castView(view, R.id.tv_kitchen, "field 'kitchen'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same eleven fields that bind filled, in the same order, so a field added to bind
    // needs a matching line here.
    target.layoutKitchen = null;
    target.layoutWc = null;
    target.layoutFire = null;
    target.layoutAnimal = null;
    target.layoutWter = null;
    target.wc = null;
    target.water = null;
    target.fire = null;
    target.animal = null;
    target.kitchen = null;
    target.submit = null;
  }
}
