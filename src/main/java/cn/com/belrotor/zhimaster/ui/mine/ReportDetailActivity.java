/*
 * Shows one submitted request. The intent's serialized Request fills the address line and the
 * image strip, and the signed-in user supplies the reporter avatar and name. onCreate then calls
 * queryInfo, which refetches the Request record with the avoscloud AVQuery. Its callback fills the
 * content and creation time and decides whether the reply block appears. For any status other than
 * Pending it starts a second background query for the staff user to fill the handler name and
 * avatar, and it reads the reply text from the statusDetail list.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.L;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class ReportDetailActivity extends ToolBarActivity {

    @Bind(R.id.user_head_report)
    CircleImageView user_head_report;

    @Bind(R.id.handler_head_report)
    CircleImageView handle_head_report;

    @Bind(R.id.tv_report_userName)
    TextView reporter;

    @Bind(R.id.tv_handle_userName)
    TextView handler;
    @Bind(R.id.tv_report_time)
    TextView report_time;
    @Bind(R.id.tv_handle_time)
    TextView handle_time;
    @Bind(R.id.tv_report_content)
    TextView content;
    @Bind(R.id.tv_handle_content)
    TextView handle_content;
    @Bind(R.id.relativeLayout)
    RelativeLayout replyLayout;
    @Bind(R.id.layout_image)
    LinearLayout layoutImage;
    @Bind(R.id.tv_home_item_xiaoqu)
    TextView xiaoqu;

    /**
     * Object id of the Request. It is copied from reportBean in queryInfo and used as the key of
     * the first lookup.
     */
    private String id;
    /**
     * Starts as Pending, so if the fetch fails but still returns an object, the reply block stays
     * hidden.
     */
    private String status = "Pending";
    /**
     * Stays empty until a fetch succeeds. On failure the content view is set to this empty text.
     */
    private String reportContent = "";
    Request reportBean;

    @Override
    protected String setTitle() {
        return "报事详情";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a signed-in user, because the result is dereferenced at once.
        AVUser user = AVUser.getCurrentUser();
        // The reporter avatar and name come from the signed-in user. The avatar is requested as a
        // 400x400 thumbnail; without a headPic the layout's default head stays.
        if (user.getAVFile("headPic") != null)
            mControl.showLargePic(user_head_report,user.getAVFile("headPic").getThumbnailUrl(false,400,400,50,""));
        reporter.setText(user.getString("username"));
        // The calling screen must put a Request under the key reportBean, with its user and
        // community set, because the next line reads through both.
        reportBean = (Request) getIntent().getSerializableExtra("reportBean");
        // Example: community name A, building 3 and room 201 display as "A 3201". Only the name is
        // followed by a space.
        xiaoqu.setText(reportBean.getUser().getCommunity().getName()+" "+reportBean.getUser().getCommunity().getBuildingNo()+reportBean.getUser().getCommunity().getRoomNo());
        List<Image> list = reportBean.getImages();
        // Clears the strip first so only this request's images appear. A null list leaves the
        // strip empty.
        layoutImage.removeAllViews();
        if(list!=null){
        for (Image image : list) {
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the
            // ImageView LinearLayout params without attaching it. addView then attaches it to
            // layoutImage.
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.inc_imageview1, new LinearLayout(this), false);
            layoutImage.addView(imageView);
            mControl.showLargePic(imageView, image.getUrl());
        }}
        queryInfo();

    }

    /**
     * 根据订单的状态决定是否显示回复内容
     */
    private void queryInfo() {
        id = reportBean.getObjectId();
        AVQuery<AVObject> query = new AVQuery<>("Request");
        // include asks the server to return the handlerUser pointer as a full object.
        query.include("handlerUser");
        // The callback fires after onCreate has returned, so every view it touches is already
        // bound by then.
        query.getInBackground(id, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if(object!=null)
                L.e("object",object.toString());
                // On error, status and content keep their previous values. The content view is
                // still written below, before the null check.
                if (e == null) {
                    status = object.getString("status");
                    reportContent =  object.getString("content");

                }
                content.setText(reportContent);//报事内容
                // Without an object, the time, reply block and handler keep their layout defaults.
                if (object == null) {
                    return;
                }
                report_time.setText(DateUtil.getDetailDate(object.getCreatedAt()));//订单生成时间

                // Pending means no reply yet, so the reply block is hidden and the handle time
                // shows a no-reply notice. Any other status shows the block.
                if (status.equals("Pending")) {
                    replyLayout.setVisibility(View.GONE);
                    handle_time.setText("暂无回复");
                } else {
                    replyLayout.setVisibility(View.VISIBLE);
                    //由staff这个字段得到处理报事的员工
                    AVObject u = object.getAVObject("staff");
                    // staff was not included in the first query, so that user is fetched by id
                    // from the built-in _User class.
                    AVQuery<AVObject> query = new AVQuery<>("_User");
                    query.getInBackground(u.getObjectId(), new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject avObject, AVException e) {
                            // A found user sets the handler name and either their headPic or the
                            // default head. A missing user only shows a long toast.
                            if (avObject != null) {
                                AVFile pic = avObject.getAVFile("headPic");
                                handler.setText(avObject.getString("username"));
                                if (pic != null)
                                    mControl.showImage(handle_head_report, pic.getUrl());
                                else
                                    handle_head_report.setImageResource(R.drawable.defaulthead);
                            }else {
                                ToastUtils.show("取不到User", Toast.LENGTH_LONG);
                            }
                        }
                    });
                    //处理时间
                    handle_time.setText(DateUtil.getDetailDate(object.getUpdatedAt()));

                    //处理内容，statusDetail 是一个列表，元素只能用 HashMap 去接，所以需要强转
                    HashMap map = (HashMap) object.getList("statusDetail").get(1);
                    // The reply is taken from the second entry, index 1, of statusDetail.
                    // Appending an empty string turns a missing commentContent into the text
                    // "null".
                    handle_content.setText(map.get("commentContent")+"");
                }
            }
        });
    }



}
