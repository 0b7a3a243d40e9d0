/*
 * Binds the about page's three text views by id into the target activity's fields and clears them
 * in unbind. All three lookups are required, so the layout must contain each id.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_protocol, "field 'layoutProtocol'");
    // Despite the layout in their names, layoutProtocol and layoutLaw are TextViews.
    // SettingActivity registers itself as their click listener.
    target.layoutProtocol = (TextView) finder.castView(view, R.id.layout_protocol, "field 'layoutProtocol'");
    view = finder.findRequiredView(source, R.id.layout_law, "field 'layoutLaw'");
    target.layoutLaw = (TextView) finder.castView(view, R.id.layout_law, "field 'layoutLaw'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = (TextView) finder.castView(view, R.id.tv_version, "field 'tv_version'");
  }

  @Override public void unbind(T target) {
    target.layoutProtocol = null;
    target.layoutLaw = null;
    target.tv_version = null;
  }
}
