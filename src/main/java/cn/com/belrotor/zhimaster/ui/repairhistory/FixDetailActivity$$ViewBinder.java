/*
 * Binds the FixDetailActivity layout's views to the activity's fields and hooks the bottom
 * button's click to the activity. bind finds each view by id in source, casts it to the field's
 * type and stores it; the description string names the field in the error raised if a required
 * view is absent. The bottom button gets a click listener on the same view that is stored in
 * btnBottom. unbind sets the same seven fields back to null, so bind must run before the activity
 * reads any of them.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class FixDetailActivity$$ViewBinder<T extends FixDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fix_detail_name, "field 'tvFixDetailName'");
    target.tvFixDetailName = finder.castView(view, R.id.tv_fix_detail_name, "field 'tvFixDetailName'");
    view = finder.findRequiredView(source, R.id.tv_fix_detail_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.tv_fix_detail_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.tv_fix_detail_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.tv_fix_detail_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
    target.layoutImage = finder.castView(view, R.id.layout_image, "field 'layoutImage'");
    // The description names both the field and the click method because this one view supplies
    // both.
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onBottomClick'");
    target.btnBottom = finder.castView(view, R.id.btn_bottom, "field 'btnBottom'");
    // The debouncing listener suppresses rapid repeat clicks, so one double tap does not run
    // onBottomClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwarded to the activity, which chooses what to do from the order's current status.
        target.onBottomClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fix_detail_no, "field 'tvFixDetailNo'");
    target.tvFixDetailNo = finder.castView(view, R.id.tv_fix_detail_no, "field 'tvFixDetailNo'");
    view = finder.findRequiredView(source, R.id.tv_fix_detail_handleuser, "field 'tvFixDetailHandleuser'");
    target.tvFixDetailHandleuser = finder.castView(view, R.id.tv_fix_detail_handleuser, "field 'tvFixDetailHandleuser'");
  }

  /**
   * Clears exactly the fields bind assigned, so the activity stops holding the views.
   */
  @Override
  public void unbind(T target) {
    target.tvFixDetailName = null;
    target.mStatus = null;
    target.mPhone = null;
    target.layoutImage = null;
    target.btnBottom = null;
    target.tvFixDetailNo = null;
    target.tvFixDetailHandleuser = null;
  }
}
