/*
 * Binds each Services item's repair request into an order row: a status badge, the content, the
 * dates, the requester's avatar and contact name, and their community address.
 */
package cn.com.belrotor.zhimaster.adapter.fix;

import android.content.Context;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.model.Services;
import cn.com.belrotor.zhimaster.utils.DateUtil;

public abstract class FixAdapter extends BaseAdapter<Services> {
    /**
     * Holds the status of the row bound last and is overwritten on every bind.
     */
    String type;
    String status;
    public FixAdapter(Context context,String status) {
        super(context);
        this.status = status;
    }

    @Override
    public void onBind(MyViewHolder viewHolder, int Position) {
        final Request fix = get(Position).getFix();
        type = fix.getStatus();
        TextView textView = viewHolder.getTextView(R.id.iv_type);
        // Each listed status sets its own label and background; any other value leaves both as a
        // recycled row last showed them.
        switch (type) {
            case "Pending":
                textView.setBackgroundResource(R.drawable.bg_pending);
                textView.setText("待处理");
                break;
            case "Accepted":
                textView.setText("正在处理");
                textView.setBackgroundResource(R.drawable.light_blue_bg);
                break;
            case "Finished":
                textView.setText("已完成");
                textView.setBackgroundResource(R.drawable.bg_gray_1);
                break;
            case "Closed":
                textView.setText("已关闭");
                textView.setBackgroundResource(R.drawable.bg_gray_1);
                break;
            case "ToBeRemark":
                textView.setText("待评价");
                textView.setBackgroundResource(R.drawable.bg_orange);
                break;
        }

        viewHolder.setTextView(R.id.tv_pending_fix_content, fix.getContent());
        // The date line joins the creation time, formatted by getDate, and the last update,
        // formatted by getChildDate, with a space between them.
        viewHolder.setTextView(R.id.tv_fix_date, DateUtil.getDate(fix.getCreateAt()) + " " + DateUtil.getChildDate(fix.getUpdateAt()));
        showLargePic(viewHolder.getImageView(R.id.iv_home_item_head), fix.getUser().getPicUrl());
        viewHolder.setTextView(R.id.tv_home_item_name, fix.getContact());
        // Building and room numbers are joined with no separator, so building 3 and room 201 read
        // as "3201" after the community name and a tab.
        viewHolder.setTextView(R.id.tv_home_item_xiaoqu, fix.getUser().getCommunity().getName() +
                "\t" + fix.getUser().getCommunity().getBuildingNo() + fix.getUser().getCommunity().getRoomNo());
    }

    @Override
    protected int getLayout() {
        return R.layout.order_item;
    }
}
