/*
 * Connects the five view fields of SelectAdressActivity to their views by id, and clears them
 * again. bind looks each view up with findRequiredView, which fails with the quoted field name if
 * the id is absent, and then casts it to the field's type. unbind sets the same five fields to
 * null so the activity stops holding the views.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class SelectAdressActivity$$ViewBinder<T extends SelectAdressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_add_address, "field 'add_address'");
    target.add_address = finder.<RelativeLayout>castView(view, R.id.rl_add_address, "field 'add_address'");
    view = finder.findRequiredView(source, R.id.tv_personnal_info, "field 'personnalInfo'");
    target.personnalInfo = finder.<TextView>castView(view, R.id.tv_personnal_info, "field 'personnalInfo'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'address'");
    target.address = finder.<TextView>castView(view, R.id.tv_adress, "field 'address'");
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lv_address'");
    target.lv_address = finder.<ListView>castView(view, R.id.lv_address, "field 'lv_address'");
    view = finder.findRequiredView(source, R.id.tv_blank, "field 'tv_blank'");
    target.tv_blank = finder.<TextView>castView(view, R.id.tv_blank, "field 'tv_blank'");
  }

  /**
   * Must clear the same fields that bind sets; a field added to one method belongs in the other
   * too.
   */
  @Override public void unbind(T target) {
    target.add_address = null;
    target.personnalInfo = null;
    target.address = null;
    target.lv_address = null;
    target.tv_blank = null;
  }
}
