/*
 * Custom FrameLayout that inflates the request detail layout and fills it in two steps. setData
 * must run first: it stores the IServices and shows the requester's content, avatar, name,
 * address, creation time and image thumbnails. setDetails then takes the fetched history items
 * and, for FixOrder requests only, fills up to four timeline nodes. It also sets order number,
 * category and creation time from the AVObject. Three index-aligned lists map each history
 * position to its node icon, status label and date text.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Interface.IServices;
import cn.com.belrotor.zhimaster.model.ServiceDetailItem;
import cn.com.belrotor.zhimaster.model.User;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailView extends FrameLayout {


    private CircleImageView mAvatar;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mDateText1;
    private TextView mDateText2;
    private TextView mDateText3;
    private TextView mDateText4;
    private Button buttonBottom;
    private TextView mBuildingName;
    private TextView mUserName;
    private TextView mTime;
    private TextView mContent;
    private LinearLayout mImageLayout;
    private TextView mAcceptTime;
    private TextView mSuccessTime;
    private IServices mIServices;
    private View timeLineLayout;
    private Control mTool;
    private TextView fixTime;
    private TextView fixId;
    private TextView fixStyle;

    /**
     * Index i in these three lists is timeline node i. They get four views each in
     * onFinishInflate, so fillFixs can address four nodes.
     */
    List<ImageView> itemImageList = new ArrayList<>();
    List<TextView> itemStatusList = new ArrayList<>();
    List<TextView> itemDateList = new ArrayList<>();

    /**
     * Labels for the fix timeline nodes, indexed like the lists above.
     */
    String[] fixStatus = {"提交报修成功", "师傅已经受理", "师傅已完成", "业主已评价"};
    String[] issueStatus = {"提交报事成功", "楼管家已受理", "楼管家已回复", "业主已评价"};
    String[] issueNomalStatus = {"提交报事成功", "楼管家未受理", "楼管家未回复", "业主未评价"};

    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The child layout is inflated into this view at once, and
     * mTool is then used for view lookups and image loading.
     */
    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.in_new_detail, this);
        mTool = new Control(getContext());
    }

    /**
     * Views are looked up only here, after inflation finishes, so the fields stay null until this
     * has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buttonBottom = mTool.find(this, R.id.btn_bottom);
        fixTime = mTool.find(this, R.id.tv_fix_time);
        fixId = mTool.find(this, R.id.tv_fix_id);
        fixStyle = mTool.find(this, R.id.tv_fix_status);

        mContent = mTool.find(this, R.id.text_content);
        mAvatar = mTool.find(this, R.id.head);
        mUserName = mTool.find(this, R.id.text_name);
        mTime = mTool.find(this, R.id.text_time);

        mBuildingName = mTool.find(this, R.id.tv_building);

        mImageLayout = mTool.find(this, R.id.layout_image);
        mSuccessTime = mTool.find(this, R.id.tv_sucess_time);
        // mSuccessTime, mAcceptTime and mDateText1 use the same id and so share one TextView. The
        // creation time written by setData is replaced by the first history date when fillFixs
        // runs.
        mAcceptTime = mTool.find(this, R.id.tv_sucess_time);

        mImageView1 = mTool.find(this, R.id.imageView);
        mImageView2 = mTool.find(this, R.id.iv_oval);
        mImageView3 = mTool.find(this, R.id.iv_oval1);
        mImageView4 = mTool.find(this, R.id.iv_oval2);

        mTextView1 = mTool.find(this, R.id.tv_text1);
        mTextView2 = mTool.find(this, R.id.tv_hasreplied);
        mTextView3 = mTool.find(this, R.id.tv_hasreplied1);
        mTextView4 = mTool.find(this, R.id.tv_hasreplied2);

        mDateText1 = mTool.find(this, R.id.tv_sucess_time);
        mDateText2 = mTool.find(this, R.id.tv_hasreplied_time);
        mDateText3 = mTool.find(this, R.id.tv_hasreplied_time1);
        mDateText4 = mTool.find(this, R.id.tv_hasreplied_time2);

        itemImageList.add(mImageView1);
        itemImageList.add(mImageView2);
        itemImageList.add(mImageView3);
        itemImageList.add(mImageView4);
        itemStatusList.add(mTextView1);
        itemStatusList.add(mTextView2);
        itemStatusList.add(mTextView3);
        itemStatusList.add(mTextView4);
        itemDateList.add(mDateText1);
        itemDateList.add(mDateText2);
        itemDateList.add(mDateText3);
        itemDateList.add(mDateText4);

        timeLineLayout = mTool.find(this, R.id.layout_timeline);

    }

    /**
     * Reads mIServices, so setData must have run first. Requests whose type is not FixOrder leave
     * the view unchanged.
     */
    public void setDetails(List<ServiceDetailItem> list, AVObject avObject) {

        if (mIServices.getType().equals("FixOrder")) {
            fillFixs(list);

            fillFixDetail(avObject);

        }


    }

    /**
     * Expects orderNumber and category on the object. A category of public shows the public-repair
     * label, and any other value shows the household label.
     */
    public void fillFixDetail(AVObject avObject) {
        KLog.e("走这里了么");
        fixId.setText(avObject.getString("orderNumber"));
        if (avObject.getString("category").equals("public")) {

            fixStyle.setText("公共维修");
        } else {
            fixStyle.setText("家庭维修");
        }
        fixTime.setText(DateUtil.getDetailDate(avObject.getCreatedAt()));


    }

    /**
     * Address text joins community name, a tab, building number and room number, with no separator
     * between the last two: building 5 and room 302 show as 5302. The image row is cleared first
     * so repeated calls do not duplicate thumbnails. A null image list leaves the row empty.
     */
    public void setData(IServices iServices) {
        mIServices = iServices;
        User user = iServices.getUser();

        KLog.e(user);

        mContent.setText(iServices.getContent());
        mTool.showLargePic(mAvatar, user.getPicUrl());
        mUserName.setText(iServices.getUser().getUserName());

        mBuildingName.setText(iServices.getUser().getCommunity().getName() + "\t" + iServices.getUser().getCommunity().getBuildingNo() + iServices.getUser().getCommunity().getRoomNo());
        mSuccessTime.setText(DateUtil.getDetailDate(iServices.getCreateAt()));

        mAcceptTime.setText(DateUtil.getDetailDate(iServices.getCreateAt()));
        List<Image> list = iServices.getImages();
        mImageLayout.removeAllViews();
        if (list != null) {

            for (Image image : list) {
                // Passing this as parent with attachToRoot false gives the ImageView layout params
                // without attaching it here; it is then added to mImageLayout.
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.inc_imageview1, this, false);
                mImageLayout.addView(imageView);
                mTool.showThumbnailImage(imageView, image.getUrl());
            }


        }

    }

    /**
     * The list must hold at most four entries, one per node. Every entry colors its label, sets
     * its date, and gets a check icon for node 0 or a dot for later nodes. Labels change only when
     * the entry has an operator: node 0 gets its fixed label at once, and later nodes wait for the
     * operator fetch.
     */
    private void fillFixs(List<ServiceDetailItem> list) {

        for (int i = 0; i < list.size(); i++) {
            ServiceDetailItem item = list.get(i);
            TextView textView = itemStatusList.get(i);
            if (item.getReplyUser() != null) {
                if (i == 0) {
                    textView.setText(fixStatus[i]);
                } else {
                    // 其余节点需先取到操作人的用户名
                    AVUser user = item.getReplyUser();
                    // The callback keeps i because the loop has moved on by the time the fetch
                    // returns.
                    user.fetchIfNeededInBackground(new OperatorNameCallback(i));

                }
            }
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The date is null when the entry had no updatedAt, which shows an empty date.
            itemDateList.get(i).setText(list.get(i).getDate());
            if (i == 0) {
                itemImageList.get(i).setImageResource(R.drawable.red_check);
            } else {
                itemImageList.get(i).setImageResource(R.drawable.timeline_red);
            }

        }
    }

    /**
     * On success, the label for node i becomes the operator's username followed by fixStatus[i],
     * e.g. the name plus the third label for node 2. An error or a null object leaves the label
     * unchanged.
     */
    class OperatorNameCallback extends GetCallback<AVObject> {
        int i;
        public OperatorNameCallback(int i) {
            this.i=i;
        }


        @Override
        public void done(AVObject avObject, AVException e) {
            if (e == null && avObject != null) {
                itemStatusList.get(i).setText(avObject.getString("username") + fixStatus[i]);
            }
        }
    }
}
