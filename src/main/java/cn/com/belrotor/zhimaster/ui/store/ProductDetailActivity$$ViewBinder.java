/*
 * Binds seven views of the product detail layout into the package-visible fields of a
 * ProductDetailActivity, and clears them again. ButterKnife.bind on the activity reaches bind,
 * which looks up each id in the source and casts the view to that field's type. unbind sets the
 * same seven fields to null, so the activity no longer refers to those views.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. If an id is missing, or its view has a different type, binding
     * fails with a message that names the field. Any fields assigned before the failing one stay
     * assigned.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.background_img, "field 'mHeadImg'");
      target.mHeadImg = (ConvenientBanner) finder.castView(view, R.id.background_img, "field 'mHeadImg'");
      view = (View) finder.findRequiredView(source, R.id.tv_product_name, "field 'productName'");
      target.productName = (TextView) finder.castView(view, R.id.tv_product_name, "field 'productName'");
      view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'price'");
      target.price = (TextView) finder.castView(view, R.id.tv_price, "field 'price'");
      view = (View) finder.findRequiredView(source, R.id.tv_product_detail, "field 'productDetail'");
      target.productDetail = (TextView) finder.castView(view, R.id.tv_product_detail, "field 'productDetail'");
      view = (View) finder.findRequiredView(source, R.id.iv_reduce, "field 'reduce'");
      target.reduce = (ImageView) finder.castView(view, R.id.iv_reduce, "field 'reduce'");
      view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'add'");
      target.add = (ImageView) finder.castView(view, R.id.iv_add, "field 'add'");
      view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'num'");
      target.num = (TextView) finder.castView(view, R.id.tv_num, "field 'num'");
    }

    @Override public void unbind(T target) {

      target.mHeadImg = null;
      target.productName = null;
      target.price = null;
      target.productDetail = null;
      target.reduce = null;
      target.add = null;
      target.num = null;
    }
}
