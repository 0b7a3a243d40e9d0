/*
 * Binds the views of the height and weight screen into HeightAndWeightActivity fields by id, and
 * clears them again on unbind. Each lookup is required, and castView turns the found view into the
 * field's type. A missing id or a view of the wrong type therefore fails binding.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HeightAndWeightActivity$$ViewBinder<T extends HeightAndWeightActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_height, "field 'height'");
    target.height = finder.castView(view, R.id.etv_height, "field 'height'");
    view = finder.findRequiredView(source, R.id.etv_weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.etv_weight, "field 'weight'");
    // The yaowei field is filled from the etv_sugar view, and weightGrid from gv_blood_pressure.
    view = finder.findRequiredView(source, R.id.etv_sugar, "field 'yaowei'");
    target.yaowei = finder.castView(view, R.id.etv_sugar, "field 'yaowei'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.btn_comfirm, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.gv_blood_pressure, "field 'weightGrid'");
    target.weightGrid = finder.castView(view, R.id.gv_blood_pressure, "field 'weightGrid'");
    view = finder.findRequiredView(source, R.id.tv_histoty_weight, "field 'weightHistory'");
    target.weightHistory = finder.castView(view, R.id.tv_histoty_weight, "field 'weightHistory'");
  }

  @Override public void unbind(T target) {
    // Nulling all six fields drops the activity's hold on its views after unbind.
    target.height = null;
    target.weight = null;
    target.yaowei = null;
    target.comfirm = null;
    target.weightGrid = null;
    target.weightHistory = null;
  }
}
