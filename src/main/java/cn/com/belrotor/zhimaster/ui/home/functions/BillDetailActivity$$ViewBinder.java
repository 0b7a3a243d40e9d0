/*
 * Connects the views of a BillDetailActivity to its nine fields and releases them. bind finds each
 * id in source, casts the view to the field's type and assigns it, and unbind nulls the same nine
 * fields. The pairing is by id, not by name: tv_time fills billCircle, and ll_other fills the
 * LinearLayout other, the only field that is not a TextView.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class BillDetailActivity$$ViewBinder<T extends BillDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if any of these ids is missing from source and names the field from
     * the quoted text, so every one of them must exist in the layout in use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
        target.price = finder.castView(view, R.id.tv_price, "field 'price'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'billCircle'");
        target.billCircle = finder.castView(view, R.id.tv_time, "field 'billCircle'");
        view = finder.findRequiredView(source, R.id.tv_property_fee, "field 'propertyFee'");
        target.propertyFee = finder.castView(view, R.id.tv_property_fee, "field 'propertyFee'");
        view = finder.findRequiredView(source, R.id.tv_parking_fee, "field 'parkingFee'");
        target.parkingFee = finder.castView(view, R.id.tv_parking_fee, "field 'parkingFee'");
        view = finder.findRequiredView(source, R.id.tv_other_fee, "field 'otherFee'");
        target.otherFee = finder.castView(view, R.id.tv_other_fee, "field 'otherFee'");
        view = finder.findRequiredView(source, R.id.ll_other, "field 'other'");
        target.other = finder.castView(view, R.id.ll_other, "field 'other'");
        view = finder.findRequiredView(source, R.id.tv_property, "field 'property'");
        target.property = finder.castView(view, R.id.tv_property, "field 'property'");
        view = finder.findRequiredView(source, R.id.tv_payment, "field 'payment'");
        target.payment = finder.castView(view, R.id.tv_payment, "field 'payment'");
        view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'payTime'");
        target.payTime = finder.castView(view, R.id.tv_pay_time, "field 'payTime'");
    }

    /**
     * Once unbound, the activity's view fields are null and must not be touched.
     */
    @Override public void unbind(T target) {
        target.price = null;
        target.billCircle = null;
        target.propertyFee = null;
        target.parkingFee = null;
        target.otherFee = null;
        target.other = null;
        target.property = null;
        target.payment = null;
        target.payTime = null;
    }
}
