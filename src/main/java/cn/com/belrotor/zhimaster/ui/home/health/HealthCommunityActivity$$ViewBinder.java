/*
 * Binds the list view and the header text view of HealthCommunityActivity and releases them in
 * unbind; a missing id throws at bind time with the field name in the message.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HealthCommunityActivity$$ViewBinder<T extends HealthCommunityActivity>
implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_city, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_city, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.tvCity = null;
  }
}
