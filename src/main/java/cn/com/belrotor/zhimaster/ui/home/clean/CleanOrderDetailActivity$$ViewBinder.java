/*
 * Connects the views of a CleanOrderDetailActivity to its fields and lets them go again. bind
 * looks up each of seven ids in source through the ButterKnife Finder, casts the view to the
 * field's type and stores it on target. unbind sets the same seven fields back to null. bind has
 * to run before the activity reads any of these fields.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class CleanOrderDetailActivity$$ViewBinder<T extends CleanOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is missing from source, and the quoted field name is the
     * text used in that error, so a layout without one of these ids fails here rather than at a
     * later use of the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_service_during, "field 'serviceDuring'");
        target.serviceDuring = finder.castView(view, R.id.tv_service_during, "field 'serviceDuring'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'startTime'");
        target.startTime = finder.castView(view, R.id.tv_start_time, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'address'");
        target.address = finder.castView(view, R.id.tv_address, "field 'address'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.tv_phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'message'");
        target.message = finder.castView(view, R.id.tv_message, "field 'message'");
        view = finder.findRequiredView(source, R.id.tv_service_type, "field 'serviceType'");
        target.serviceType = finder.castView(view, R.id.tv_service_type, "field 'serviceType'");
        view = finder.findRequiredView(source, R.id.btn_cansle, "field 'cansle'");
        target.cansle = finder.castView(view, R.id.btn_cansle, "field 'cansle'");
    }

    /**
     * Clearing the fields drops the activity's references to the views.
     */
    @Override public void unbind(T target) {
        target.serviceDuring = null;
        target.startTime = null;
        target.address = null;
        target.phone = null;
        target.message = null;
        target.serviceType = null;
        target.cansle = null;
    }
}
