package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

/**
 * Binds the four views declared in the layout. Each is required, so a missing id or wrong type
 * fails at bind time. The district and community lists are created in code and aren't bound here.
 */
public class NewRegisterActivity$$ViewBinder<T extends NewRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'selectCity'");
    target.selectCity = (TextView) finder.castView(view, R.id.tv_city, "field 'selectCity'");
    view = (View) finder.findRequiredView(source, R.id.ll_step, "field 'mLayoutStep'");
    target.mLayoutStep = (LinearLayout) finder.castView(view, R.id.ll_step, "field 'mLayoutStep'");
    view = (View) finder.findRequiredView(source, R.id.ll_list, "field 'mLayoutList'");
    target.mLayoutList = (LinearLayout) finder.castView(view, R.id.ll_list, "field 'mLayoutList'");
    view = (View) finder.findRequiredView(source, R.id.lv_city, "field 'cityListView'");
    target.cityListView = (ListView) finder.castView(view, R.id.lv_city, "field 'cityListView'");
  }

  @Override
  public void unbind(T target) {
    target.selectCity = null;
    target.mLayoutStep = null;
    target.mLayoutList = null;
    target.cityListView = null;
  }
}
