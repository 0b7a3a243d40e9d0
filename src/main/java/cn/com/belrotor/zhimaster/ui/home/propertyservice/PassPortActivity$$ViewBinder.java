/*
 * Binds PassPortActivity's four view fields: bind looks up each required view by its id in the
 * source and casts it into the matching field on the target, and unbind sets the same four fields
 * back to null. The string passed with each id names the field in the error ButterKnife raises
 * when that view is missing.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class PassPortActivity$$ViewBinder<T extends PassPortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_erweima, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_erweima, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'share'");
    target.share = finder.castView(view, R.id.btn_share, "field 'share'");
    view = finder.findRequiredView(source, R.id.tv_book_time, "field 'bookTime'");
    target.bookTime = finder.castView(view, R.id.tv_book_time, "field 'bookTime'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.share = null;
    target.bookTime = null;
    target.name = null;
  }
}
