/*
 * Shows a visitor-pass form and saves it as a new Visitor object to the cloud backend. The
 * resident's side is filled from the current AVUser and its fetched Property record. onCreate can
 * first copy an earlier pass from the intent, then fills the resident fields, prepares the date
 * picker and wires the radio group and clicks. The picked date and the sex choice are kept in
 * fields until the create button is pressed. After checkPassport accepts the form, the object is
 * saved and PassPortActivity is opened with its id.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import im.yixin.sdk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：访客通行证
 */
public class VisitorActivity extends ToolBarActivity implements
		View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

	@Bind(R.id.tv_master_name)
	EditText masterName;
	@Bind(R.id.tv_master_phone)
	EditText masterPhone;
	@Bind(R.id.tv_master_address)
	TextView masterAddress;
	@Bind(R.id.tv_master_address_1)
	TextView masterAddressDetail;
	@Bind(R.id.etv_name)
	EditText visitorName;
	@Bind(R.id.etv_visitor_phone)
	EditText visitorPhone;
	@Bind(R.id.rg_sex)
	RadioGroup radioGroup;
	@Bind(R.id.etv_number)
	EditText visitorNumber;
	@Bind(R.id.tv_time)
	TextView time;
	@Bind(R.id.rl_visit_time)
	RelativeLayout rl_visit_time;
	@Bind(R.id.btn_create)
	Button create;
	/**
	 * Suffix appended to the visitor's name on save. It starts as 先生 and changes only in the radio
	 * listener.
	 */
	String sex = "先生";
	TimePopupWindow pvTime;
	/**
	 * Stays null until a date not before now is picked or reused from an earlier pass, and is
	 * saved as visitTime.
	 */
	Date visitDate = null;
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	AVObject historyPassPort;
	@Override
	protected int layoutId() {
		return R.layout.activity_visitor_pass;
	}

	@Override
	protected String setTitle() {
		return "访客通行";
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The views are used right after this call, so super.onCreate must already have set the
		// layout and bound them.
		super.onCreate(savedInstanceState);
		// An earlier pass may arrive as a parcelable under myVisitor to prefill the visitor
		// fields; without it the form starts empty.
		historyPassPort = getIntent().getParcelableExtra("myVisitor");
		if (historyPassPort != null) {		
			KLog.e("不为空");
			initVisitor();
		} 
		initMaster();
		// The picker opens 30 minutes after now (1000*60*30 = 1,800,000 ms), so its preset value
		// is later than the now that onTimeSelect compares against.
		pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date(System.currentTimeMillis()+1000*60*30));
		pvTime.setOnTimeSelectListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_man:
					sex = "先生";
					break;
				case R.id.rb_lady:
					sex = "女士";
					break;
				}
			}
		});
		initEvent();
	}


	private void initEvent() {
		create.setOnClickListener(this);
		rl_visit_time.setOnClickListener(this);
	}
	private void initMaster() {
		masterPhone.setText(AVUser.getCurrentUser().getMobilePhoneNumber());
		// Without a property pointer there is no record to fetch for the address, so the screen
		// shows a notice and closes.
		if (AVUser.getCurrentUser().getAVObject("property")!=null) {
			AVObject building = AVObject.createWithoutData("Property", AVUser.getCurrentUser().getAVObject("property").getObjectId());
			building.fetchInBackground(new GetCallback<AVObject>() {
				@Override
				public void done(final AVObject avObject, AVException e) {			
					// Without the property record the pass would carry no address or contact, so
					// the screen closes.
					if (e != null) {
						mControl.showToast("网络异常！");
						finish();
						return;
					}
					// The address is the community name followed by building and room, joined with
					// no separator.
					masterAddressDetail.setText(AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name")+avObject.getString("building")+avObject.getString("room"));	
					KLog.e(avObject.toString());
					masterName.setText(avObject.getString("name"));
				}
			});	
		}else {
			ToastUtil.showToast(this, "您的物业信息不完善，无法使用该功能！");
			finish();
		}
	}

	private void initVisitor() {
		visitorName.setText(historyPassPort.getString("visitorName"));
		visitorNumber.setText(historyPassPort.getNumber("visitorNumber")+"");
		visitorPhone.setText(historyPassPort.getString("visitorPhone"));
		// A past visit time is not reused. visitDate then stays null and the time text empty, so
		// checkPassport rejects the form until a new date is picked.
		if (!historyPassPort.getDate("visitTime").before(new Date())) {
			visitDate = historyPassPort.getDate("visitTime");
			time.setText(sf.format(visitDate));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_visit_time:
			pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_create:
			if (checkPassport()) {
				final AVObject avObject = new AVObject("Visitor");
				// The honorific is attached directly after the typed name, e.g. the name followed
				// by 女士 when the lady button is checked.
				avObject.put("visitorName", visitorName.getText().toString()+sex);
				avObject.put("visitorPhone", visitorPhone.getText().toString());
				avObject.put("visitorNumber", Integer.parseInt(visitorNumber.getText().toString()));
				avObject.put("visitTime", visitDate);
				avObject.put("address", masterAddressDetail.getText().toString());
				avObject.put("contact", masterName.getText().toString());
				avObject.put("contactPhone", masterPhone.getText().toString());
				avObject.put("user", AVUser.getCurrentUser());
				avObject.saveInBackground(new SaveCallback() {
					@Override
					public void done(AVException e) {
						KLog.e(e);
						if (e != null) {
							mControl.showToast("网络异常！");
							return;
						}
						// The objectId is assigned by the save, so the pass screen can only be
						// opened from this callback, once the save has succeeded.
						mControl.startWithString(PassPortActivity.class,"id",avObject.getObjectId());
					}
				});
			}else {
				ToastUtil.showToast(this, "请完善访客信息");
			}
			break;
		}
	}
	private boolean checkPassport() {
		// All four texts must be non-blank. In this class the time text is set only alongside
		// visitDate, which is how a filled time field goes with a non-null visitTime.
		return !StringUtil.isBlank(visitorName.getText().toString())&&!StringUtil.isBlank(visitorPhone.getText().toString())&&!StringUtil.isBlank(visitorNumber.getText().toString())&&!StringUtil.isBlank(time.getText().toString());
	}

	@Override
	public void onTimeSelect(Date date) {
		// Past dates are refused with a toast, leaving the previous visitDate and time text
		// unchanged.
		if (date.before(new Date())) {
			mControl.showToast("到访时间不能早于当前时间！");
		}else {
			visitDate = date;
			time.setText(sf.format(date));
		}		
	}

}
