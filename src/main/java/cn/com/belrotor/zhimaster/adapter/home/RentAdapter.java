/*
 * Binds rentable items to rows that show the name, description, deposit, picture and a borrow
 * button. Whether the item has a "backTime" date decides the row's state: with none, the button
 * reads "借用" and opens the item's detail page by object id; with one, the button turns grey, the
 * return date is shown, and a tap only shows a toast. Row clicks do nothing; all actions go
 * through the button.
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
import cn.com.belrotor.zhimaster.ui.home.propertyservice.RentDetailActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class RentAdapter extends BaseAdapter<AVObject> {
    protected RentAdapter(Context context) {
        super(context);
    }


    @Override
    protected void onItemClick(View v, int position) {

    }

    @Override
    public void onBind(MyViewHolder viewHolder, int Position) {
        final AVObject avObject = get(Position);
        viewHolder.setTextView(R.id.tv_rent_name, avObject.getString("name"));
        viewHolder.setTextView(R.id.tv_rent_describe, avObject.getString("description"));
        // A deposit of 50 shows as "50.0元", since the double is concatenated as is.
        viewHolder.setTextView(R.id.tv_rent_money, avObject.getDouble("pledge") + "元");

        // The row's own button background is kept on its first bind, so that a recycled row
        // that showed a lent-out item gets it back.
        if (viewHolder.getButton(R.id.btn_rent).getTag() == null) {
            viewHolder.getButton(R.id.btn_rent).setTag(viewHolder.getButton(R.id.btn_rent).getBackground());
        }
        // No return date means the item is available: the row's own text, empty return date and
        // background are put back, and the button opens its detail page by object id.
        if (avObject.getDate("backTime") == null) {
            viewHolder.getButton(R.id.btn_rent).setText("借用");
            viewHolder.setTextView(R.id.tv_back_time, "");
            viewHolder.getButton(R.id.btn_rent).setBackgroundDrawable((Drawable) viewHolder.getButton(R.id.btn_rent).getTag());
            viewHolder.getButton(R.id.btn_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, RentDetailActivity.class)
                            .putExtra("id", avObject.getObjectId()));

                }
            });
        } else {
            // setOnClickListener further down makes the button clickable again, so a tap still
            // reaches the lent-out toast.
            viewHolder.getButton(R.id.btn_rent).setClickable(false);
            viewHolder.getButton(R.id.btn_rent).setText("已借出");
            // The return date is formatted by DateUtil and followed by "归还".
            viewHolder.setTextView(R.id.tv_back_time, DateUtil.getDate(avObject.getDate("backTime")) + "归还");
            viewHolder.getButton(R.id.btn_rent).setBackgroundResource(R.drawable.big_radius_button_gray);

            viewHolder.getButton(R.id.btn_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "该商品已借出");
                }
            });

        }

        // The thumbnail URL is 300 by 400 at quality 50 when the file carries width and height
        // entries, else the plain file URL; only that thumbnail URL is passed to mControl.
        AVFile file = avObject.getAVFile("image");
        Image image = new Image();
        if (file != null) {
            if (file.getMetaData("width") != null && file.getMetaData("height") != null) {
                image.setWidth(Integer.parseInt(file.getMetaData("width").toString()));
                image.setHeight(Integer.parseInt(file.getMetaData("height").toString()));
                image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400, 50, ""));
            } else {
                image.setThumbnailUrl(file.getUrl());
            }

            image.setUrl(file.getUrl());

        }
        // With no image file, the new Image's thumbnail URL is passed without having been set
        // here.
        mControl.showLargePic(viewHolder.getImageView(R.id.iv_rent_img), image.getThumbnailUrl());

    }

    @Override
    protected int getLayout() {
        return R.layout.item_rent;
    }
}
