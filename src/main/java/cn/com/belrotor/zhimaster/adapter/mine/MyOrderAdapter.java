/*
 * Binds order records, held as AVObject rows, into list items that show a product summary, the
 * order number, the creation time, totals and a colored status label. Each row also gets a button
 * that opens NewShopOrderDishesActivity with the order's type.
 */
package cn.com.belrotor.zhimaster.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVObject;

import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends BaseAdapter<AVObject> {
    protected MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(View v, int Position) {}

    @Override
    public void onBind(MyViewHolder viewHolder, int Position) {
        final AVObject avObject = get(Position);
        List<Map> maps = avObject.getList("products");
        String imageUrl=null;
        int totalNumber=0;
        String name=null;
        Button orderAgain = viewHolder.getButton(R.id.btn_accept);

        // Takes the picture and name from the first product only, and sums every product's
        // quantity, which is stored as a string; e.g. quantities "2" and "1" give 3.
        for (int i=0;i<maps.size();i++){
            if (i==0){
                imageUrl = (String) maps.get(0).get("picture");
                name= (String) maps.get(0).get("name");
            }
            totalNumber=totalNumber+Integer.parseInt((String) maps.get(i).get("number"));
        }

        // One item or fewer shows just the first product's name; otherwise the total count is
        // appended, e.g. the name followed by 等3件 for three items.
        if (totalNumber<=1){
            viewHolder.setTextView(R.id.tv_order_name,name);
        }else{
            viewHolder.setTextView(R.id.tv_order_name,name+"等"+totalNumber+"件");
        }
        viewHolder.setTextView(R.id.tv_order_number,avObject.getString("orderNumber"));
        viewHolder.setTextView(R.id.tv_order_time, DateUtil.getDetailDate(avObject.getCreatedAt()));
        viewHolder.setTextView(R.id.tv_price,"共"+totalNumber+"件商品\t\t共计"+avObject.getDouble("sum")+"元");

        // Pending, Accepted and Sending share one red label; Finished and Closed get gray labels;
        // any other status leaves the status view untouched.
        switch (avObject.getString("status")){
            case "Pending":
            case "Accepted":
            case "Sending":
                viewHolder.setTextView(R.id.tv_status,"等待收货");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(199,31,23));
                break;
            case "Finished":
                viewHolder.setTextView(R.id.tv_status,"已完成");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(163,163,163));
                break;
            case "Closed":
                viewHolder.setTextView(R.id.tv_status,"已失效");
                viewHolder.getTextView(R.id.tv_status).setTextColor(Color.rgb(163,163,163));
                break;
        }
        orderAgain.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Passes the order's orderType under the extra key type.
                mContext.startActivity(new Intent(mContext, NewShopOrderDishesActivity.class).putExtra("type",avObject.getString("orderType")));
            }
        });

        // The first product's picture stands for the whole order.
        mControl.showLargePic(viewHolder.getImageView(R.id.iv_order_img),imageUrl);
    }

    @Override
    protected int getLayout() {
        return  R.layout.item_order;
    }
}
