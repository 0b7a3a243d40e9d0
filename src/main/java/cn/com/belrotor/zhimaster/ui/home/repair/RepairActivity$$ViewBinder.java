/*
 * Attaches RepairActivity's seven repair tiles and its back and order icons to their fields, and
 * clears them again. bind finds each view by id in source and casts it into the matching field of
 * target; unbind nulls those nine fields.
 */
package cn.com.belrotor.zhimaster.ui.home.repair;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class RepairActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui
        .home.repair.RepairActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_repair1, "field 'repair1'");
        target.repair1 = finder.castView(view, R.id.layout_repair1, "field 'repair1'");
        view = finder.findRequiredView(source, R.id.layout_repair2, "field 'repair2'");
        target.repair2 = finder.castView(view, R.id.layout_repair2, "field 'repair2'");
        view = finder.findRequiredView(source, R.id.layout_repair3, "field 'repair3'");
        target.repair3 = finder.castView(view, R.id.layout_repair3, "field 'repair3'");
        view = finder.findRequiredView(source, R.id.layout_repair4, "field 'repair4'");
        target.repair4 = finder.castView(view, R.id.layout_repair4, "field 'repair4'");
        view = finder.findRequiredView(source, R.id.layout_repair5, "field 'repair5'");
        target.repair5 = finder.castView(view, R.id.layout_repair5, "field 'repair5'");
        view = finder.findRequiredView(source, R.id.layout_repair6, "field 'repair6'");
        target.repair6 = finder.castView(view, R.id.layout_repair6, "field 'repair6'");
        view = finder.findRequiredView(source, R.id.layout_repair7, "field 'repair7'");
        target.repair7 = finder.castView(view, R.id.layout_repair7, "field 'repair7'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
        target.back = finder.castView(view, R.id.iv_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.iv_order, "field 'order'");
        target.order = finder.castView(view, R.id.iv_order, "field 'order'");
    }

    @Override
    public void unbind(T target) {
        target.repair1 = null;
        target.repair2 = null;
        target.repair3 = null;
        target.repair4 = null;
        target.repair5 = null;
        target.repair6 = null;
        target.repair7 = null;
        target.back = null;
        target.order = null;
    }
}
