/*
 * Connects the views of the order-confirmation layout to the sixteen view fields of a
 * ProductPayActivity, then releases them. bind looks up each id through the ButterKnife finder as
 * a required view and casts it to the type of the field it is assigned to. The quoted text names
 * that field in the message the finder reports when the view is missing or cannot be cast. unbind
 * sets the same sixteen fields to null, so no field may be read after it runs.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class ProductPayActivity$$ViewBinder<T extends ProductPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls reuses the one local view: findRequiredView resolves the id within source,
   * and castView converts the result to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A failure on any id stops binding at that point, so fields bound later in this method stay
    // null.
    view = finder.findRequiredView(source, R.id.rl_ariving_time, "field 'arivingTime'");
    target.arivingTime = finder.castView(view, R.id.rl_ariving_time, "field 'arivingTime'");
    view = finder.findRequiredView(source, R.id.rl_pay_way, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.rl_pay_way, "field 'payWay'");
    // The remark row is bound from rl_zb; a layout change must keep this id for the remark field.
    view = finder.findRequiredView(source, R.id.rl_zb, "field 'remark'");
    target.remark = finder.castView(view, R.id.rl_zb, "field 'remark'");
    view = finder.findRequiredView(source, R.id.rl_select_adress, "field 'selectAdress'");
    target.selectAdress = finder.castView(view, R.id.rl_select_adress, "field 'selectAdress'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mLayoutCoupon'");
    target.mLayoutCoupon = finder.castView(view, R.id.rl_coupon, "field 'mLayoutCoupon'");
    view = finder.findRequiredView(source, R.id.ll_product_show, "field 'productShow'");
    target.productShow = finder.castView(view, R.id.ll_product_show, "field 'productShow'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_arrving_time, "field 'arrvingTime'");
    target.arrvingTime = finder.castView(view, R.id.tv_arrving_time, "field 'arrvingTime'");
    view = finder.findRequiredView(source, R.id.tv_total_coast_1, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.tv_total_coast_1, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.tv_next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.tv_next_step, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.tv_personnal_info, "field 'personnalInfo'");
    target.personnalInfo = finder.castView(view, R.id.tv_personnal_info, "field 'personnalInfo'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'address'");
    target.address = finder.castView(view, R.id.tv_adress, "field 'address'");
    // The two radio buttons are bound separately here, and the activity's listeners make them
    // exclusive.
    view = finder.findRequiredView(source, R.id.rb_online, "field 'online'");
    target.online = finder.castView(view, R.id.rb_online, "field 'online'");
    view = finder.findRequiredView(source, R.id.rb_cash, "field 'cash'");
    target.cash = finder.castView(view, R.id.rb_cash, "field 'cash'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.tv_store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.tv_reduce_price, "field 'reducePrice'");
    target.reducePrice = finder.castView(view, R.id.tv_reduce_price, "field 'reducePrice'");
  }

  /**
   * Only fields are cleared here; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.arivingTime = null;
    target.payWay = null;
    target.remark = null;
    target.selectAdress = null;
    target.mLayoutCoupon = null;
    target.productShow = null;
    target.tvRemark = null;
    target.arrvingTime = null;
    target.totalPrice = null;
    target.nextStep = null;
    target.personnalInfo = null;
    target.address = null;
    target.online = null;
    target.cash = null;
    target.storeName = null;
    target.reducePrice = null;
  }
}
