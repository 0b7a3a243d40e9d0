/*
 * Shows one repair request, passed in through the Intent under FIX, and drives the bottom button
 * from its status. onCreate reads the request first because every other method reads fix. It then
 * fills the text rows and the image strip and starts a background fetch of the order's status
 * history. handleStatus both returns the status label and sets the button's text, colour or
 * visibility, and onBottomClick branches on the same status strings. Cancelling writes "Closed" to
 * the server and posts an AbsBus event, which FixFragment subscribes to.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;

import java.util.List;
import java.util.Map;

public class FixDetailActivity extends ToolBarActivity{

    @Bind(R.id.tv_fix_detail_name)
    TextView tvFixDetailName;
    @Bind(R.id.tv_fix_detail_status)
    TextView mStatus;
    @Bind(R.id.tv_fix_detail_phone)
    TextView mPhone;
    @Bind(R.id.layout_image)
    LinearLayout layoutImage;
    @Bind(R.id.btn_bottom)
    Button btnBottom;
    @Bind(R.id.tv_fix_detail_no)
    TextView tvFixDetailNo;
    @Bind(R.id.tv_fix_detail_handleuser)
    TextView tvFixDetailHandleuser;


    /**
     * Intent extra key for the Serializable Request; FixFragment.startFixDetailActivity writes it
     * and onCreate reads it.
     */
    public static final String FIX = "fix";
    Request fix;
    /**
     * Stays null until queryDetail's fetch succeeds, because it is filled asynchronously.
     */
    List<Map<String, Object>> list;


    @OnClick(R.id.btn_bottom)
    void onBottomClick(){
        if (fix.getStatus().equals(FixFragment.PENDING)){
            showCancel();
        }else if (fix.getStatus().equals(FixFragment.ACCEPTED)){
            mControl.startTelephone(fix.getFixMan().getPhoneNumber());
        }else if(fix.getStatus().equals("ToBeRemark")){
            showRemark();
        }

    }

    private void showRemark(){

    }

    @Override
    protected String setTitle() {
        return "详情";
    }


    @Override
    protected int layoutId() {
        return R.layout.fix_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The Request must be present under FIX, because the lines that follow dereference fix
        // without a null check.
        fix= (Request) getIntent().getSerializableExtra(FIX);

        tvFixDetailName.setText("报修人:"+fix.getContact());
        // Besides producing the label, handleStatus sets up btnBottom, so the bound views must
        // exist by this point.
        mStatus.setText("报修状态:"+handleStatus(fix.getStatus()));
        mPhone.setText("报修电话:"+fix.getMobilePhone());
        tvFixDetailNo.setText("报修编号:"+fix.getOrderNumber());
        if(!fix.getStatus().equals(FixFragment.PENDING)) {     //待处理时 没有接单人

            tvFixDetailHandleuser.setText("接单人:" + getHandlerUser());
        }else {
            tvFixDetailHandleuser.setVisibility(View.GONE);
        }

        List<Image> images=fix.getImages();
        // Empties the container so that only this request's images are shown.
        layoutImage.removeAllViews();
        if (images!=null){
            for (Image image:images){
                // Inflating against a throwaway LinearLayout with attachToRoot false gives the
                // ImageView LinearLayout params without attaching it; the view is then added to
                // layoutImage.
                ImageView imageView= (ImageView) LayoutInflater.from(this)
                        .inflate(R.layout.inc_imageview1,new LinearLayout(this),false);
                layoutImage.addView(imageView);
                mControl.showLargePic(imageView,image.getUrl());
            }
        }
        // Runs after the screen is filled; its result arrives later in a callback.
        queryDetail();
    }

    private void queryDetail(){
        // Builds a FixOrder reference from the request's objectId alone, then fetches its
        // orderStatusDetail field in the background.
        AVObject object = AVObject.createWithoutData("FixOrder", fix.getObjectId());
        object.fetchIfNeededInBackground("orderStatusDetail",new GetCallback<AVObject>() {
            public void done(AVObject object, AVException e) {
                // If the fetch fails or returns nothing, list keeps its earlier value.
                if (e==null && object!=null){
                    list = object.getList("orderStatusDetail");
                }
            }
        });
    }

    /**
     * Maps a status code to its Chinese label and sets up the button to match. For example,
     * "Closed" returns "已关闭" and greys the button, and "Finished" hides it. An unknown code
     * returns "" and leaves the button unchanged; a null status throws, because a switch on a
     * String dereferences it.
     */
    private String handleStatus(String status){
        String newStatus="";
        switch (status){
            case FixFragment.PENDING:
                newStatus= "待处理";
                btnBottom.setText("取消报修");
                break;
            case FixFragment.ACCEPTED:
                newStatus="正在处理";
                btnBottom.setText("拨打师傅电话");
                break;
            case "ToBeRemark":
                newStatus="待评价";
                btnBottom.setText("评价师傅");
                break;
            case "Closed":
                newStatus="已关闭";
                btnBottom.setText("已关闭");
                btnBottom.setBackgroundColor(Color.GRAY);
                break;
            case FixFragment.FINISHED:
                newStatus="已完成";
                btnBottom.setVisibility(View.GONE);
                break;
        }
        return newStatus;
    }

    /**
     * Asks the user to confirm before cancelling. Confirming saves status "Closed" on the FixOrder
     * with this objectId. The negative button only dismisses the dialog.
     */
    private void showCancel(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("取消报修后物业公司将无法看到您的报修信息");
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AVObject object=AVObject.createWithoutData("FixOrder", fix.getObjectId());
                object.put("status","Closed");
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e==null){
                            // FixFragment.afterRequestChange receives AbsBus events and reloads
                            // page 1 of its list.
                            App.post(new AbsBus("Closed"));
                            mControl.showToast("取消报修成功");
                            btnBottom.setText("已取消");
                            // This is what stops a second cancel, because fix's own status is
                            // still Pending in memory and onBottomClick would open the dialog
                            // again.
                            btnBottom.setClickable(false);
                            btnBottom.setBackgroundColor(Color.GRAY);
                        }
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns "未接单" when no fix man is assigned, otherwise his user name.
     */
    public String getHandlerUser(){
        return fix.getFixMan()==null ? "未接单" : fix.getFixMan().getUserName();
    }

}
