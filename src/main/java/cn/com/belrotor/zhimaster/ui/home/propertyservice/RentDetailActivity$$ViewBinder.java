/*
 * Binds eight view fields of a RentDetailActivity to views looked up by resource id in the given
 * source, and clears them again on unbind. Each field goes through findRequiredView and then
 * castView, which converts the found view to the field's declared type. The fields must be bound
 * before the activity reads them.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class RentDetailActivity$$ViewBinder<T extends RentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails when the id is absent from the source. The quoted field
   * name only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rent_name, "field 'rentName'");
    target.rentName = finder.castView(view, R.id.tv_rent_name, "field 'rentName'");
    view = finder.findRequiredView(source, R.id.tv_rent_money, "field 'rentMoney'");
    target.rentMoney = finder.castView(view, R.id.tv_rent_money, "field 'rentMoney'");
    view = finder.findRequiredView(source, R.id.etv_rent_name, "field 'erentName'");
    target.erentName = finder.castView(view, R.id.etv_rent_name, "field 'erentName'");
    view = finder.findRequiredView(source, R.id.etv_rent_phone, "field 'erentPhone'");
    target.erentPhone = finder.castView(view, R.id.etv_rent_phone, "field 'erentPhone'");
    view = finder.findRequiredView(source, R.id.etv_message, "field 'message'");
    target.message = finder.castView(view, R.id.etv_message, "field 'message'");
    // The apply button is bound under btn_apply_fitment, the same id that
    // RentDetailActivity.onClick switches on.
    view = finder.findRequiredView(source, R.id.btn_apply_fitment, "field 'rent'");
    target.rent = finder.castView(view, R.id.btn_apply_fitment, "field 'rent'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.tv_start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.tv_end_time, "field 'endTime'");
  }

  /**
   * Nulling every field means the binder no longer leaves the activity holding these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rentName = null;
    target.rentMoney = null;
    target.erentName = null;
    target.erentPhone = null;
    target.message = null;
    target.rent = null;
    target.startTime = null;
    target.endTime = null;
  }
}
