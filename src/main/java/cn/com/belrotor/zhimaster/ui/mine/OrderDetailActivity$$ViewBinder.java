/*
 * Binds the order-detail screen's nine views into the matching fields of an OrderDetailActivity
 * and clears them again. bind looks each view up by resource id in the source and casts it to its
 * field's type. unbind nulls the same fields so the activity no longer holds its views.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

/**
 * Typed on T, so one binder serves OrderDetailActivity and any subclass of it.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these nine ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'orderNumber'");
    // castView casts to the type the target field declares (TextView for most, ListView for
    // orderDetail) and reports the quoted field if the view is of another type.
    target.orderNumber = finder.castView(view, R.id.tv_order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.tv_order_send_time, "field 'sendTime'");
    view = finder.findRequiredView(source, R.id.tv_customer_address, "field 'customerAddress'");
    target.customerAddress = finder.castView(view, R.id.tv_customer_address, "field 'customerAddress'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'message'");
    target.message = finder.castView(view, R.id.tv_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'customerPhone'");
    target.customerPhone = finder.castView(view, R.id.tv_customer_phone, "field 'customerPhone'");
    view = finder.findRequiredView(source, R.id.lv_order_detail, "field 'orderDetail'");
    target.orderDetail = finder.castView(view, R.id.lv_order_detail, "field 'orderDetail'");
    view = finder.findRequiredView(source, R.id.send_time, "field 'time'");
    target.time = finder.castView(view, R.id.send_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'payment'");
    target.payment = finder.castView(view, R.id.tv_payment, "field 'payment'");
  }

  @Override
  public void unbind(T target) {
    // Resets each field that bind set, in the same order.
    target.orderNumber = null;
    target.sendTime = null;
    target.customerAddress = null;
    target.message = null;
    target.customerPhone = null;
    target.orderDetail = null;
    target.time = null;
    target.address = null;
    target.payment = null;
  }
}
