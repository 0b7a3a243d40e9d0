/*
 * Completes a device binding from a scanned QR result. onCreate loads the result in a WebView when
 * it starts with "http" and hides the WebView otherwise. It then looks up a HealthDevice whose sn
 * equals the result; if none is found, it shows a toast and closes. For a known device, getDevice
 * counts the HealthData rows that already hold that serial (and, for a pressure meter, that user
 * slot). Only when the count is zero does addDevice write the serial to the current user's
 * HealthData record, creating the record when the user has none.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.List;

public class BindUserActivity extends ToolBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView=(WebView)findViewById(R.id.qr_show_web);
        TextView textView=(TextView)findViewById(R.id.qr_show_text);
        final String result=getIntent().getStringExtra("result");
        if (result.startsWith("http")){
            webView.loadUrl(result);
            textView.setVisibility(View.GONE);
        }else{
            webView.setVisibility(View.GONE);
        }
        // Links tapped inside the page load in this same WebView. Returning true tells the WebView
        // that the load has been handled here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        AVQuery<AVObject> query= AVQuery.getQuery("HealthDevice");
        KLog.e(result);
        // The scanned text is matched as a device serial, so only serials that have a HealthDevice
        // row go on to binding.
        query.whereEqualTo("sn",result);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e==null&&list!=null&&list.size()>0){
                    KLog.e("这里是1");
                    // The type stored on the device row, not one passed in by the caller, decides
                    // which columns are checked and written. The slot comes from the intent's user
                    // extra.
                    getDevice(list.get(0).getString("type"),result,getIntent().getStringExtra("user"));
                }else{
                    mControl.showToast("未入库设备！");
                    finish();
                }
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.qrcode_result_activity;
    }

    @Override
    protected String setTitle() {
        return "绑定结果";
    }
    private void getDevice(final String type,final String sn,final String user){
        AVQuery<AVObject> query= AVQuery.getQuery("HealthData");
        // Type "000" counts records with both the same serial and the same slot, so the same
        // pressure serial under a different slot counts as zero. Every other type counts records
        // with the same glucose serial.
        if (type.equals("000")){
            query.whereEqualTo("pressureSN", sn);
            query.whereEqualTo("pressureUser", user);
        }else{
            query.whereEqualTo("glucoseSN", sn);
        }

        // A count of zero means no record holds this binding yet. A failed count shows nothing.
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e==null){
                    if (i==0){
                        addDevice(type,sn,user);
                    }else{
                        // For a type other than "000" or "001", no dialog is shown.
                        switch (type){
                            case "000":
                                mControl.buildAlertDialog(user+"用户已被绑定，换一个试试吧","确定","取消",AddHealthDeviceActivity.class,"type",type);
                                break;
                            case "001":
                                mControl.buildAlertDialog("绑定失败，该血糖仪已被其他人绑定啦！","确定","取消",AddHealthDeviceActivity.class,"type",type);
                                break;
                        }

                    }
                }
            }
        });
    }
    private void addDevice(final String type,final String sn,final String user){
        AVQuery<AVObject> query= AVQuery.getQuery("HealthData");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // getFirstInBackground returns at most one record, so only one HealthData row per user is
        // ever updated here.
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    if (avObject != null) {
                        // Only a pressure meter is kept from replacing one already bound.
                        if (type.equals("001") || avObject.getString("pressureSN") == null || avObject.getString("pressureSN").equals("")) {
                        switch (type){
                            case "000":
                                avObject.put("pressureSN",sn);
                                avObject.put("pressureUser",user);
                                break;
                            case "001":
                                avObject.put("glucoseSN",sn);
                                break;
                        }
                        // On success, a dialog leading back to AddHealthDeviceActivity with the
                        // type is built. A failed save is logged and this screen closes.
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    mControl.buildAlertDialog("您已成功绑定设备","确定","取消", AddHealthDeviceActivity.class,"type",type);
                                }else{
                                    KLog.e(e);
                                    finish();
                                }
                            }
                        });
                        }
                    } else {
                        KLog.e("没有对应的设备");
                        // The user has no record yet, so a new HealthData is created with the user
                        // and only this device's fields.
                        final AVObject newAvobject=new AVObject("HealthData");
                        newAvobject.put("user",AVUser.getCurrentUser());
                        switch (type){
                            case "000":
                                newAvobject.put("pressureSN",sn);
                                newAvobject.put("pressureUser",user);
                                break;
                            case "001":
                                newAvobject.put("glucoseSN",sn);
                                break;
                        }
                        newAvobject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    // The has-data flag and the new record's id are handed to
                                    // mControl inside the save callback, so getObjectId is read
                                    // only after the save has completed.
                                    mControl.setHasHealthData(true,BindUserActivity.this);
                                    mControl.setHealthDataId(newAvobject.getObjectId(),BindUserActivity.this);
                                    mControl.buildAlertDialog("您已成功绑定设备","确定","取消", AddHealthDeviceActivity.class,"type",type);
                                }else{
                                    KLog.e(e);
                                    finish();
                                }
                            }
                        });
                    }
                }else{
                    // A failed lookup is only logged; no dialog is shown and the screen stays
                    // open.
                    KLog.e(e);
                }
            }
        });
    }
}
