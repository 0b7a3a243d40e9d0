/*
 * Binds FunctionActivity's view fields to views in the given source: bind looks up each required
 * view by its id and casts it into the matching field, and unbind nulls the same thirteen fields.
 * FunctionActivity reads these fields right after its super.onCreate, so each id must exist in the
 * bound layout with a type that fits its field.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class FunctionActivity$$ViewBinder<T extends FunctionActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted "field 'x'" text names the field in the error raised when a lookup fails. A
     * missing view therefore stops binding at once instead of leaving the field null for onCreate
     * to dereference.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup is paired with a castView call using
        // the same id, so every field receives the view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_bar_send, "field 'mSend'");
        target.mSend = finder.castView(view, R.id.tv_bar_send, "field 'mSend'");
        view = finder.findRequiredView(source, R.id.rg_type, "field 'mGroup'");
        target.mGroup = finder.castView(view, R.id.rg_type, "field 'mGroup'");
        view = finder.findRequiredView(source, R.id.etv_send_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.etv_send_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.rv_test, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.rv_test, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.etv_master_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.etv_master_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.etv_master_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.etv_master_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.btn_choose_pic, "field 'mChoose'");
        target.mChoose = finder.castView(view, R.id.btn_choose_pic, "field 'mChoose'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'mTypeText'");
        target.mTypeText = finder.castView(view, R.id.tv_type, "field 'mTypeText'");
        view = finder.findRequiredView(source, R.id.tv_master_address_1, "field 'address'");
        target.address = finder.castView(view, R.id.tv_master_address_1, "field 'address'");
        view = finder.findRequiredView(source, R.id.layout_type, "field 'layoutType'");
        target.layoutType = finder.castView(view, R.id.layout_type, "field 'layoutType'");
        // The two type buttons are bound like plain views. FunctionActivity relabels them for
        // issue reports, and its listener on mGroup tells them apart by id.
        view = finder.findRequiredView(source, R.id.rb_private, "field 'privateButton'");
        target.privateButton = finder.castView(view, R.id.rb_private, "field 'privateButton'");
        view = finder.findRequiredView(source, R.id.rb_public, "field 'publicButton'");
        target.publicButton = finder.castView(view, R.id.rb_public, "field 'publicButton'");
        view = finder.findRequiredView(source, R.id.rg_sex, "field 'sex'");
        target.sex = finder.castView(view, R.id.rg_sex, "field 'sex'");
    }

    /**
     * Clears every reference that bind set, in the same field order, so the views are no longer
     * held through the activity's fields.
     */
    @Override public void unbind(T target) {
        target.mSend = null;
        target.mGroup = null;
        target.mContent = null;
        target.mRecycleView = null;
        target.mPhone = null;
        target.mName = null;
        target.mChoose = null;
        target.mTypeText = null;
        target.address = null;
        target.layoutType = null;
        target.privateButton = null;
        target.publicButton = null;
        target.sex = null;
    }
}
