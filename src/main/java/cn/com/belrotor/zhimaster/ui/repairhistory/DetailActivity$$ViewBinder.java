/*
 * Connects a DetailActivity to its views: bind stores the view with id detail_layout in the
 * target's detailLayout field and makes taps on btn_bottom call the target's onBottomClick through
 * a debouncing listener. Both ids are looked up as required views.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_layout, "field 'detailLayout'");
        target.detailLayout = finder.castView(view, R.id.detail_layout, "field 'detailLayout'");
        view = finder.findRequiredView(source, R.id.btn_bottom, "method 'onBottomClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onBottomClick(
                        );
                    }
                });
    }

    @Override public void unbind(T target) {
        // Only the field reference is dropped; the click listener set in bind stays on btn_bottom.
        target.detailLayout = null;
    }
}
