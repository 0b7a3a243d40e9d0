/*
 * Binds NoticeDetailActivity's send and name views by id and clears them again in unbind. A
 * missing id makes binding fail rather than leave a null field.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bar_send, "field 'send'");
        target.send = finder.castView(view, R.id.tv_bar_send, "field 'send'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    }

    /**
     * Nulls both fields that bind set.
     */
    @Override public void unbind(T target) {
        target.send = null;
        target.name = null;
    }
}
