/*
 * Binds the views of NewProductDetailActivity from a source by resource id into the activity's
 * fields, casting each view to the field's declared type. It also routes taps on the back button
 * to target.back(). unbind clears the same fields again, so bind must run before the activity
 * touches any of them.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The type parameter lets one binder serve NewProductDetailActivity or any subclass of it, because
 * it only writes the fields and calls the method declared there.
 */
public class NewProductDetailActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.store.order.NewProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids stops binding instead of
    // silently leaving a field null.
    view = finder.findRequiredView(source, R.id.background_img, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.background_img, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.tv_product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_product_detail, "field 'productDetail'");
    target.productDetail = finder.castView(view, R.id.tv_product_detail, "field 'productDetail'");
    view = finder.findRequiredView(source, R.id.iv_reduce, "field 'reduce'");
    target.reduce = finder.castView(view, R.id.iv_reduce, "field 'reduce'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'add'");
    target.add = finder.castView(view, R.id.iv_add, "field 'add'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'num'");
    target.num = finder.castView(view, R.id.tv_num, "field 'num'");
    view = finder.findRequiredView(source, R.id.tv_product_item, "field 'item'");
    target.item = finder.castView(view, R.id.tv_product_item, "field 'item'");
    // The back button is looked up only to attach its click handler and is not stored, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The debouncing listener keeps a burst of rapid taps from calling back() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled; the click listener set on the back button stays attached to
    // that view.
    target.mHeadImg = null;
    target.productName = null;
    target.price = null;
    target.productDetail = null;
    target.reduce = null;
    target.add = null;
    target.num = null;
    target.item = null;
  }
}
