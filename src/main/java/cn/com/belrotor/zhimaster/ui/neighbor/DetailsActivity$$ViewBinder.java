/*
 * Binds each annotated view field of DetailsActivity to its view in the layout, and clears those
 * fields again. bind looks up each id through the ButterKnife finder and casts the view to the
 * field's type. The finder fails with the quoted field description if a required view is missing.
 * unbind sets the same fields back to null, so a field added to one method must also be added to
 * the other.
 */
package cn.com.belrotor.zhimaster.ui.neighbor;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs one find-then-cast pair per field. The quoted string only names the field in the error
     * raised when the view is absent or has the wrong type. source is the root that is searched,
     * and target receives the views.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_content, "field 'textContent'");
        target.textContent = finder.castView(view, R.id.text_content, "field 'textContent'");
        view = finder.findRequiredView(source, R.id.head, "field 'head'");
        target.head = finder.castView(view, R.id.head, "field 'head'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
        target.textTime = finder.castView(view, R.id.text_time, "field 'textTime'");
        view = finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
        target.layoutImage = finder.castView(view, R.id.layout_image, "field 'layoutImage'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
        view = finder.findRequiredView(source, R.id.etv_comment, "field 'etvComment'");
        target.etvComment = finder.castView(view, R.id.etv_comment, "field 'etvComment'");
        view = finder.findRequiredView(source, R.id.layout_text, "field 'layoutText'");
        target.layoutText = finder.castView(view, R.id.layout_text, "field 'layoutText'");
        view = finder.findRequiredView(source, R.id.tv_comments_size, "field 'tvCommentsSize'");
        target.tvCommentsSize = finder.castView(view, R.id.tv_comments_size, "field 'tvCommentsSize'");
        view = finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'");
        target.layoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'layoutRefresh'");
        // The field name mPrice differs from its id tv_detail_price, and the description string
        // names the field, not the id.
        view = finder.findRequiredView(source, R.id.tv_detail_price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.tv_detail_price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.iv_type, "field 'type'");
        target.type = finder.castView(view, R.id.iv_type, "field 'type'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyComment'");
        target.emptyComment = finder.castView(view, R.id.iv_empty, "field 'emptyComment'");
    }

    /**
     * Drops all thirteen view references set in bind, so the activity holds no views after
     * unbinding. The views themselves are not touched.
     */
    @Override public void unbind(T target) {
        target.textContent = null;
        target.head = null;
        target.textName = null;
        target.textTime = null;
        target.layoutImage = null;
        target.btnSend = null;
        target.etvComment = null;
        target.layoutText = null;
        target.tvCommentsSize = null;
        target.layoutRefresh = null;
        target.mPrice = null;
        target.type = null;
        target.emptyComment = null;
    }
}
