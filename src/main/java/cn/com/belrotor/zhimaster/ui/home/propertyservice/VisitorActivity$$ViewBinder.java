/*
 * Attaches the VisitorActivity form's views to its fields and later detaches them. bind looks up
 * each view by resource id in source, casts it to the field's type and stores it on target. unbind
 * sets the same eleven fields to null. bind has to run after a layout holding these ids exists,
 * and unbind lets the target stop holding the view tree.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class VisitorActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui
        .home.propertyservice.VisitorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each result is cast and assigned before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_master_name, "field 'masterName'");
        target.masterName = finder.castView(view, R.id.tv_master_name, "field 'masterName'");
        view = finder.findRequiredView(source, R.id.tv_master_phone, "field 'masterPhone'");
        target.masterPhone = finder.castView(view, R.id.tv_master_phone, "field 'masterPhone'");
        view = finder.findRequiredView(source, R.id.tv_master_address, "field 'masterAddress'");
        target.masterAddress = finder.castView(view, R.id.tv_master_address, "field 'masterAddress'");
        view = finder.findRequiredView(source, R.id.tv_master_address_1, "field 'masterAddressDetail'");
        target.masterAddressDetail = finder.castView(view, R.id.tv_master_address_1, "field 'masterAddressDetail'");
        view = finder.findRequiredView(source, R.id.etv_name, "field 'visitorName'");
        target.visitorName = finder.castView(view, R.id.etv_name, "field 'visitorName'");
        view = finder.findRequiredView(source, R.id.etv_visitor_phone, "field 'visitorPhone'");
        target.visitorPhone = finder.castView(view, R.id.etv_visitor_phone, "field 'visitorPhone'");
        view = finder.findRequiredView(source, R.id.rg_sex, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.rg_sex, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.etv_number, "field 'visitorNumber'");
        target.visitorNumber = finder.castView(view, R.id.etv_number, "field 'visitorNumber'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
        target.time = finder.castView(view, R.id.tv_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.rl_visit_time, "field 'rl_visit_time'");
        target.rl_visit_time = finder.castView(view, R.id.rl_visit_time, "field 'rl_visit_time'");
        view = finder.findRequiredView(source, R.id.btn_create, "field 'create'");
        target.create = finder.castView(view, R.id.btn_create, "field 'create'");
    }

    @Override
    public void unbind(T target) {
        target.masterName = null;
        target.masterPhone = null;
        target.masterAddress = null;
        target.masterAddressDetail = null;
        target.visitorName = null;
        target.visitorPhone = null;
        target.radioGroup = null;
        target.visitorNumber = null;
        target.time = null;
        target.rl_visit_time = null;
        target.create = null;
    }
}
