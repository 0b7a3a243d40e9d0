/*
 * Shows the current user's rental orders ("ToolsOrder") as a list, newest first, with the rented
 * item fetched along with each order. SendToLoad skips past earlier pages and adds every non-empty
 * result to the end of the adapter. Each row shows the rental start and end dates, the item name,
 * its deposit and whether the item is back, with red marking items not yet returned.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.List;

public class MyToolsOrderActivity extends RecycleListActivity {

    MyRentAdapter myRentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物品租赁");
        myRentAdapter = new MyRentAdapter(MyToolsOrderActivity.this);
        mRecyclerView.setAdapter(myRentAdapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("ToolsOrder");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        // Brings the linked tools record along, so onBind can read its name and deposit directly.
        query.include("tools");
        // Skips ten records per earlier page: page 2 starts after the first ten.
        query.setSkip((page - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                if (e == null && list != null && list.size() > 0) {
                    empty.setVisibility(View.GONE);
                    // Results are always appended at the end; isrefresh only affects the
                    // empty-view check below.
                    myRentAdapter.addAll(list);
                }
                // Shows the empty view only for an empty plain first-page load.
                if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class MyRentAdapter extends BaseAdapter<AVObject> {

        protected MyRentAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_my_rent;
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject avObject = get(Position);
            // The included tools record, which holds the name and the deposit.
            AVObject rental = avObject.getAVObject("tools");
            viewHolder.setTextView(R.id.tv_start_time, DateUtil.getDate(avObject.getDate("beginTime")));
            viewHolder.setTextView(R.id.tv_end_time, DateUtil.getDate(avObject.getDate("endTime")));
            viewHolder.setTextView(R.id.tv_name, rental.getString("name"));
            // The deposit number's own string form is placed between the two labels, so a deposit
            // of 50 reads "押金50元".
            viewHolder.setTextView(R.id.tv_time, "押金" + rental.getNumber("deposit") + "元");
            TextView status = viewHolder.getTextView(R.id.tv_status);
            // Returned rows show grey text and outstanding ones red; both branches set the colour
            // because row views are recycled.
            if (avObject.getBoolean("back")) {
                status.setText("已归还");
                status.setTextColor(Color.rgb(163, 163, 163));
            } else {
                status.setText("未归还");
                status.setTextColor(Color.rgb(199, 31, 23));
            }
        }

        @Override
        protected void onItemClick(View v, int position) {

        }
    }
}
