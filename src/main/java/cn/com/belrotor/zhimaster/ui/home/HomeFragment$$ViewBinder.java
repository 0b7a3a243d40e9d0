/*
 * Connects HomeFragment's annotated view fields to its inflated layout and disconnects them again.
 * bind looks up each of fourteen ids in the given source view and stores the result in the
 * matching field on the target. unbind sets the same fourteen fields back to null. HomeFragment
 * reaches bind through ButterKnife.bind right after inflating and reaches unbind in onDestroyView,
 * so code that runs outside that window sees null fields.
 */
package cn.com.belrotor.zhimaster.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is not in the layout. The
    // quoted text only names the field in that error message.
    view = finder.findRequiredView(source, R.id.layout_fix, "field 'mFix'");
    // castView casts to the declared type of the target field. Changing a field's type in
    // HomeFragment therefore has to agree with the view kind used for that id in the layout.
    target.mFix = finder.castView(view, R.id.layout_fix, "field 'mFix'");
    view = finder.findRequiredView(source, R.id.layout_opintion, "field 'mOpintion'");
    target.mOpintion = finder.castView(view, R.id.layout_opintion, "field 'mOpintion'");
    view = finder.findRequiredView(source, R.id.layout_bill, "field 'mBill'");
    target.mBill = finder.castView(view, R.id.layout_bill, "field 'mBill'");
    view = finder.findRequiredView(source, R.id.layout_notice, "field 'mNotice'");
    target.mNotice = finder.castView(view, R.id.layout_notice, "field 'mNotice'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'mClean'");
    target.mClean = finder.castView(view, R.id.rl_clean, "field 'mClean'");
    view = finder.findRequiredView(source, R.id.rl_store, "field 'mStore'");
    target.mStore = finder.castView(view, R.id.rl_store, "field 'mStore'");
    view = finder.findRequiredView(source, R.id.rl_porperty, "field 'mPorperty'");
    target.mPorperty = finder.castView(view, R.id.rl_porperty, "field 'mPorperty'");
    view = finder.findRequiredView(source, R.id.rl_fix, "field 'mFixLayout'");
    target.mFixLayout = finder.castView(view, R.id.rl_fix, "field 'mFixLayout'");
    view = finder.findRequiredView(source, R.id.rl_laundry, "field 'mLaundryLayout'");
    target.mLaundryLayout = finder.castView(view, R.id.rl_laundry, "field 'mLaundryLayout'");
    view = finder.findRequiredView(source, R.id.rl_health, "field 'mHealthLayout'");
    target.mHealthLayout = finder.castView(view, R.id.rl_health, "field 'mHealthLayout'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.iv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.convenientBanner, "field 'mBanner'");
  }

  /**
   * This must clear exactly the fields that bind sets. A field added to bind but left out here
   * would keep holding its view after the layout is gone.
   */
  @Override
  public void unbind(T target) {
    target.mFix = null;
    target.mOpintion = null;
    target.mBill = null;
    target.mNotice = null;
    target.topbar = null;
    target.mClean = null;
    target.mStore = null;
    target.mPorperty = null;
    target.mFixLayout = null;
    target.mLaundryLayout = null;
    target.mHealthLayout = null;
    target.phone = null;
    target.tvHomeTitle = null;
    target.mBanner = null;
  }
}
