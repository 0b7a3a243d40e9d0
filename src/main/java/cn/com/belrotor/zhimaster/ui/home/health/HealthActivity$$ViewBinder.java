/*
 * Looks up the six views that HealthActivity needs by id, casts each one to its field's type, and
 * nulls them again in unbind. No click listener is attached here; HealthActivity sets its own
 * listeners after binding. findRequiredView throws if an id is missing from the layout and names
 * the field in the message.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HealthActivity$$ViewBinder<T extends HealthActivity>
implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_sign, "field 'sign'");
    // castView casts to the field's declared type, RelativeLayout here, so a layout that uses
    // another view class for this id fails at bind time.
    target.sign = finder.castView(view, R.id.layout_sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.layout_news, "field 'news'");
    target.news = finder.castView(view, R.id.layout_news, "field 'news'");
    view = finder.findRequiredView(source, R.id.layout_data, "field 'data'");
    target.data = finder.castView(view, R.id.layout_data, "field 'data'");
    view = finder.findRequiredView(source, R.id.layout_kitchen, "field 'kitchen'");
    target.kitchen = finder.castView(view, R.id.layout_kitchen, "field 'kitchen'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.layout_file, "field 'file'");
    target.file = finder.castView(view, R.id.layout_file, "field 'file'");
  }

  /**
   * Clears every reference set in bind so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.sign = null;
    target.news = null;
    target.data = null;
    target.kitchen = null;
    target.back = null;
    target.file = null;
  }
}
