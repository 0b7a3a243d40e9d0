/*
 * Renders one repair order row per Services item. Each row gets a status badge whose text and
 * background depend on the fix status, plus the content, a date line built from the creation and
 * update times, and the poster's picture and name. It also shows the poster's community, building
 * and room.
 */
package cn.com.belrotor.zhimaster.adapter.fix;

import android.content.Context;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Fix;
import cn.com.belrotor.zhimaster.model.Services;
import cn.com.belrotor.zhimaster.utils.DateUtil;

public abstract class PendingFixAdapter extends BaseAdapter<Services> {
    /**
     * Status strings compared against fix.getStatus() in onBind; HANDLE matches the value
     * "Accepted".
     */
    public static final String PENDING = "Pending";
    public static final String HANDLE = "Accepted";
    public static final String CLOSED = "Closed";
    public static final String FINISHED = "Finished";
    public static final String TOBEREMARK = "ToBeRemark";

    public PendingFixAdapter(Context context, String status) {
        super(context);
        this.status = status;
    }

    String status;
    /**
     * Overwritten with the current row's status on every bind, so it holds no per-row state.
     */
    String type;

    @Override
    protected int getLayout() {
        return R.layout.order_item;
    }

    @Override
    public void onBind(MyViewHolder viewHolder, int Position) {
        final Fix fix = get(Position).getFix();
        type = fix.getStatus();
        TextView textView = viewHolder.getTextView(R.id.iv_type);
        // A status matching no case leaves the badge with whatever text and background it already
        // had.
        switch (type) {
            case PENDING:
                textView.setBackgroundResource(R.drawable.bg_pending);
                textView.setText("待处理");
                break;
            case HANDLE:
                textView.setText("正在处理");
                textView.setBackgroundResource(R.drawable.light_blue_bg);
                break;
            case FINISHED:
                textView.setText("已完成");
                textView.setBackgroundResource(R.drawable.bg_gray_1);
                break;
            case CLOSED:
                textView.setText("已关闭");
                textView.setBackgroundResource(R.drawable.bg_gray_1);
                break;
            case TOBEREMARK:
                textView.setText("待评价");
                textView.setBackgroundResource(R.drawable.bg_orange);
                break;
        }
        viewHolder.setTextView(R.id.tv_pending_fix_content, fix.getContent());
        // Joins DateUtil.getDate of the creation time and DateUtil.getChildDate of the update time
        // with a space.
        viewHolder.setTextView(R.id.tv_fix_date, DateUtil.getDate(fix.getCreateAt()) + " " + DateUtil.getChildDate(fix.getUpdateAt()));
        showLargePic(viewHolder.getImageView(R.id.iv_home_item_head), fix.getUser().getPicUrl());
        viewHolder.setTextView(R.id.tv_home_item_name, fix.getContactorName());
        // Community name and building are split by a tab, while building and room run together.
        viewHolder.setTextView(R.id.tv_home_item_xiaoqu, fix.getUser().getCommunity().getName() + "\t" + fix.getUser().getCommunity().getBuildingNo() + fix.getUser().getCommunity().getRoomNo());
    }

}
