/*
 * Lists lendable tools with a name, description, deposit, borrow button, return date and picture.
 * A tool whose backTime is null is treated as available, and its button opens the detail screen
 * for its object id. Otherwise the button turns gray, the row shows the return date, and a tap
 * only toasts that the tool is lent out.
 */
package cn.com.belrotor.zhimaster.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.ToolsDetailActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class ToolsAdapter extends BaseAdapter<AVObject> {
    /**
     * The constructor is protected, so only this package or subclasses can create the adapter.
     */
    protected ToolsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    @Override
    public void onBind(MyViewHolder viewHolder, int Position) {
        final AVObject avObject = get(Position);
        viewHolder.setTextView(R.id.tv_rent_name,avObject.getString("name"));
        viewHolder.setTextView(R.id.tv_rent_describe,avObject.getString("info"));
        // The deposit is a double concatenated as is, e.g. 20 shows as "20.0元".
        viewHolder.setTextView(R.id.tv_rent_money, avObject.getDouble("deposit") + "元");
        // The row's own button background is kept on its first bind, so that a recycled row
        // that showed a lent-out tool gets it back.
        if (viewHolder.getButton(R.id.btn_rent).getTag() == null) {
            viewHolder.getButton(R.id.btn_rent).setTag(viewHolder.getButton(R.id.btn_rent).getBackground());
        }
        // No backTime means the tool is available: the row's own text, empty return date and
        // background are put back, and the button opens its detail by object id.
        if (avObject.getDate("backTime") == null) {
            // This branch does not reset clickability itself; its setOnClickListener call makes
            // the button clickable again.
            viewHolder.getButton(R.id.btn_rent).setText("借用");
            viewHolder.setTextView(R.id.tv_back_time, "");
            viewHolder.getButton(R.id.btn_rent).setBackgroundDrawable((Drawable) viewHolder.getButton(R.id.btn_rent).getTag());
            viewHolder.getButton(R.id.btn_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mContext.startActivity(new Intent(mContext, ToolsDetailActivity.class).putExtra("id", avObject.getObjectId()));
                }
            });
        } else {
            // The setOnClickListener call below sets the button clickable again, so a tap still
            // shows the toast.
            viewHolder.getButton(R.id.btn_rent).setClickable(false);
            viewHolder.getButton(R.id.btn_rent).setText("已借出");
            viewHolder.setTextView(R.id.tv_back_time, DateUtil.getDate(avObject.getDate("backTime")) + "归还");
            viewHolder.getButton(R.id.btn_rent).setBackgroundResource(R.drawable.big_radius_button_gray);
            viewHolder.getButton(R.id.btn_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "该商品已借出");
                }
            });
        }
        // With no pic the Image stays new, and showLargePic gets whatever thumbnail URL a fresh
        // Image starts with.
        AVFile file = avObject.getAVFile("pic");
        Image image = new Image();
        if (file != null) {
            if (file.getMetaData("width") == null || file.getMetaData("height") == null) {
                image.setThumbnailUrl(file.getUrl());
            } else {
                image.setWidth(Integer.parseInt(file.getMetaData("width").toString()));
                image.setHeight(Integer.parseInt(file.getMetaData("height").toString()));
                // Requests a 300 by 400 AVOSCloud thumbnail at quality 50 without scale-to-fit,
                // used only when both size values exist; they must be whole-number text for
                // parseInt.
                image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400, 50, ""));
            }
            image.setUrl(file.getUrl());
        }
        mControl.showLargePic(viewHolder.getImageView(R.id.iv_rent_img),image.getThumbnailUrl());
    }

    @Override
    protected int getLayout() {
        return R.layout.item_rent;
    }
}
