/*
 * Copies sixteen views from an inflated layout into the matching fields of a MineFragment, and
 * clears them again. In bind, each field is filled by looking up its view id in source with
 * findRequiredView, then casting the view to the field's type with castView. The quoted field name
 * in each call only labels the error if the lookup or cast fails. unbind sets every field back to
 * null, so code that runs after unbinding must null-check the views it uses.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is missing from the layout, so any id removed from the
    // mine layout makes binding fail at once instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.layout_repair_history, "field 'mLayoutRepairHistory'");
    target.mLayoutRepairHistory = finder.castView(view, R.id.layout_repair_history, "field 'mLayoutRepairHistory'");
    view = finder.findRequiredView(source, R.id.layout_pay_history, "field 'mLayoutPayHistory'");
    target.mLayoutPayHistory = finder.castView(view, R.id.layout_pay_history, "field 'mLayoutPayHistory'");
    view = finder.findRequiredView(source, R.id.layout_my_message, "field 'mLayoutMyMessage'");
    target.mLayoutMyMessage = finder.castView(view, R.id.layout_my_message, "field 'mLayoutMyMessage'");
    view = finder.findRequiredView(source, R.id.layout_setting, "field 'mLayoutSetting'");
    target.mLayoutSetting = finder.castView(view, R.id.layout_setting, "field 'mLayoutSetting'");
    view = finder.findRequiredView(source, R.id.layout_my_service, "field 'mLayoutService'");
    target.mLayoutService = finder.castView(view, R.id.layout_my_service, "field 'mLayoutService'");
    view = finder.findRequiredView(source, R.id.user_community, "field 'userCommunity'");
    target.userCommunity = finder.castView(view, R.id.user_community, "field 'userCommunity'");
    view = finder.findRequiredView(source, R.id.user_company, "field 'userCompany'");
    target.userCompany = finder.castView(view, R.id.user_company, "field 'userCompany'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.iv_change_name, "field 'ivChangeName'");
    target.ivChangeName = finder.castView(view, R.id.iv_change_name, "field 'ivChangeName'");
    view = finder.findRequiredView(source, R.id.tv_building_no, "field 'mBuildingNo'");
    target.mBuildingNo = finder.castView(view, R.id.tv_building_no, "field 'mBuildingNo'");
    view = finder.findRequiredView(source, R.id.rl_bao_histroy, "field 'rl_bao_histroy'");
    target.rl_bao_histroy = finder.castView(view, R.id.rl_bao_histroy, "field 'rl_bao_histroy'");
    view = finder.findRequiredView(source, R.id.layout_my_order, "field 'mLayoutOrder'");
    target.mLayoutOrder = finder.castView(view, R.id.layout_my_order, "field 'mLayoutOrder'");
    view = finder.findRequiredView(source, R.id.layout_feedback, "field 'mLayoutFeedback'");
    target.mLayoutFeedback = finder.castView(view, R.id.layout_feedback, "field 'mLayoutFeedback'");
    view = finder.findRequiredView(source, R.id.layout_my_red_package, "field 'mLayoutRedPackage'");
    target.mLayoutRedPackage = finder.castView(view, R.id.layout_my_red_package, "field 'mLayoutRedPackage'");
    view = finder.findRequiredView(source, R.id.v_red_point, "field 'redPoint'");
    target.redPoint = finder.castView(view, R.id.v_red_point, "field 'redPoint'");
  }

  @Override
  public void unbind(T target) {
    // The null fields left here are what the fragment's asynchronous callbacks test before they
    // touch a view, so a field added to bind must also be cleared here.
    target.mLayoutRepairHistory = null;
    target.mLayoutPayHistory = null;
    target.mLayoutMyMessage = null;
    target.mLayoutSetting = null;
    target.mLayoutService = null;
    target.userCommunity = null;
    target.userCompany = null;
    target.userAvatar = null;
    target.userName = null;
    target.ivChangeName = null;
    target.mBuildingNo = null;
    target.rl_bao_histroy = null;
    target.mLayoutOrder = null;
    target.mLayoutFeedback = null;
    target.mLayoutRedPackage = null;
    target.redPoint = null;
  }
}
