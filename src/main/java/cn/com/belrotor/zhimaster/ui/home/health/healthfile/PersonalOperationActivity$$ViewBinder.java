/*
 * Links the activity's view fields to views found by layout id, and clears them again. bind
 * handles nine fields the same way, and unbind sets the same nine back to null, so a field added
 * to one method must also be added to the other.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class PersonalOperationActivity$$ViewBinder<T extends PersonalOperationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView looks the view up by id, and the quoted
        // text names the field in any error. castView then converts the view to the field's
        // declared type, here RelativeLayout.
        view = finder.findRequiredView(source, R.id.layout_birthday, "field 'time1'");
        target.time1 = finder.castView(view, R.id.layout_birthday, "field 'time1'");
        view = finder.findRequiredView(source, R.id.layout_birthday_1, "field 'time2'");
        target.time2 = finder.castView(view, R.id.layout_birthday_1, "field 'time2'");
        view = finder.findRequiredView(source, R.id.etv_name, "field 'name'");
        target.name = finder.castView(view, R.id.etv_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.etv_name_1, "field 'name1'");
        target.name1 = finder.castView(view, R.id.etv_name_1, "field 'name1'");
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'selectTime'");
        target.selectTime = finder.castView(view, R.id.tv_birthday, "field 'selectTime'");
        view = finder.findRequiredView(source, R.id.tv_birthday_1, "field 'selectTime1'");
        target.selectTime1 = finder.castView(view, R.id.tv_birthday_1, "field 'selectTime1'");
        view = finder.findRequiredView(source, R.id.ll_has, "field 'llhas'");
        target.llhas = finder.castView(view, R.id.ll_has, "field 'llhas'");
        view = finder.findRequiredView(source, R.id.rg_sex, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.rg_sex, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every reference lets the views be released once the activity no longer uses
        // them. After this, any use of these fields meets null.
        target.time1 = null;
        target.time2 = null;
        target.name = null;
        target.name1 = null;
        target.selectTime = null;
        target.selectTime1 = null;
        target.llhas = null;
        target.radioGroup = null;
        target.submit = null;
    }
}
