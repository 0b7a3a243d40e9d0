/*
 * Ties each view field of SignActivity to its view in the shown layout and clears those fields
 * again. bind looks up each id through the ButterKnife finder, which fetches a required view and
 * then casts it to the field's type. Each call carries a field description that the finder uses
 * when it reports a missing or wrongly typed view. unbind sets the same eighteen fields back to
 * null.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

/**
 * The type bound lets one binder fill the fields of SignActivity or any subclass; the assignments
 * compile only because those fields are not private.
 */
public class SignActivity$$ViewBinder<T extends cn.com.belrotor.zhimaster.ui.home.health.SignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the views are searched in and finder decides how; every lookup is required, so
   * a layout without any of these ids fails here instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused to carry each found view into its cast.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_community_name, "field 'mLayoutcommunityName'");
    target.mLayoutcommunityName = (LinearLayout) finder.castView(view, R.id.ll_community_name, "field 'mLayoutcommunityName'");
    view = (View) finder.findRequiredView(source, R.id.tv_community_name, "field 'communityName'");
    target.communityName = (TextView) finder.castView(view, R.id.tv_community_name, "field 'communityName'");
    view = (View) finder.findRequiredView(source, R.id.rl_room_name, "field 'mLayoutRoomName'");
    target.mLayoutRoomName = (RelativeLayout) finder.castView(view, R.id.rl_room_name, "field 'mLayoutRoomName'");
    // The xiaoqu row and its label are separate ids, so the row (the click target) and the text
    // view are bound to different fields.
    view = (View) finder.findRequiredView(source, R.id.rl_xiaoqu_name, "field 'mLayoutXiaoquName'");
    target.mLayoutXiaoquName = (RelativeLayout) finder.castView(view, R.id.rl_xiaoqu_name, "field 'mLayoutXiaoquName'");
    view = (View) finder.findRequiredView(source, R.id.tv_xiaoqu_name, "field 'xiaoquName'");
    target.xiaoquName = (TextView) finder.castView(view, R.id.tv_xiaoqu_name, "field 'xiaoquName'");
    view = (View) finder.findRequiredView(source, R.id.tv_room_name, "field 'roomName'");
    target.roomName = (TextView) finder.castView(view, R.id.tv_room_name, "field 'roomName'");
    view = (View) finder.findRequiredView(source, R.id.tv_service_type, "field 'serviceType'");
    target.serviceType = (TextView) finder.castView(view, R.id.tv_service_type, "field 'serviceType'");
    view = (View) finder.findRequiredView(source, R.id.etv_name, "field 'name'");
    target.name = (EditText) finder.castView(view, R.id.etv_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.btn_appointment, "field 'appointment'");
    target.appointment = (Button) finder.castView(view, R.id.btn_appointment, "field 'appointment'");
    view = (View) finder.findRequiredView(source, R.id.rl_doctor, "field 'mLayoutDoctor'");
    target.mLayoutDoctor = (RelativeLayout) finder.castView(view, R.id.rl_doctor, "field 'mLayoutDoctor'");
    view = (View) finder.findRequiredView(source, R.id.tv_doctor_name, "field 'doctorName'");
    target.doctorName = (TextView) finder.castView(view, R.id.tv_doctor_name, "field 'doctorName'");
    view = (View) finder.findRequiredView(source, R.id.tv_doctor_phone, "field 'doctorPhone'");
    target.doctorPhone = (TextView) finder.castView(view, R.id.tv_doctor_phone, "field 'doctorPhone'");
    view = (View) finder.findRequiredView(source, R.id.tv_telephone, "field 'doctorTelePhone'");
    target.doctorTelePhone = (TextView) finder.castView(view, R.id.tv_telephone, "field 'doctorTelePhone'");
    view = (View) finder.findRequiredView(source, R.id.etv_phone, "field 'phone'");
    target.phone = (EditText) finder.castView(view, R.id.etv_phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.btn_code, "field 'codeButton'");
    target.codeButton = (Button) finder.castView(view, R.id.btn_code, "field 'codeButton'");
    view = (View) finder.findRequiredView(source, R.id.etv_code, "field 'code'");
    target.code = (EditText) finder.castView(view, R.id.etv_code, "field 'code'");
    view = (View) finder.findRequiredView(source, R.id.etv_idcard, "field 'idNumber'");
    target.idNumber = (EditText) finder.castView(view, R.id.etv_idcard, "field 'idNumber'");
    view = (View) finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
    target.rlCode = (RelativeLayout) finder.castView(view, R.id.rl_code, "field 'rlCode'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity stops holding references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mLayoutcommunityName = null;
    target.communityName = null;
    target.mLayoutRoomName = null;
    target.mLayoutXiaoquName = null;
    target.xiaoquName = null;
    target.roomName = null;
    target.serviceType = null;
    target.name = null;
    target.appointment = null;
    target.mLayoutDoctor = null;
    target.doctorName = null;
    target.doctorPhone = null;
    target.doctorTelePhone = null;
    target.phone = null;
    target.codeButton = null;
    target.code = null;
    target.idNumber = null;
    target.rlCode = null;
  }
}
