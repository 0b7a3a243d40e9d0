/*
 * Wires FeedBackActivity's two view fields to its layout. bind looks up etv_content and
 * tv_bar_send through the finder and casts each to its field's type, and the text passed along
 * names the field if a required view is missing. unbind sets both fields back to null.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.etv_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.tv_bar_send, "field 'send'");
    target.send = finder.castView(view, R.id.tv_bar_send, "field 'send'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
    target.send = null;
  }
}
