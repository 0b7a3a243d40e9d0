/*
 * Binds the ep_list view of an ExpendListActivity layout to its mExpandableListView field. It
 * looks the view up as a required view and casts it to the field's type.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class ExpendListActivity$$ViewBinder<T extends ExpendListActivity>
    implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ep_list, "field 'mExpandableListView'");
        target.mExpandableListView = finder.castView(view, R.id.ep_list, "field 'mExpandableListView'");
    }

    @Override
    public void unbind(T target) {
            // Drops the view reference once the target is unbound.
            target.mExpandableListView = null;
    }
}
