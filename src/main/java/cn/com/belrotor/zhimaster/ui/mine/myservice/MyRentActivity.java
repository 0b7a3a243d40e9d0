/*
 * Shows the current user's "RentalOrder" records newest-first. Each order's linked "rental" object
 * is fetched in the same query, so a row can read the item's name and deposit without another
 * request. onCreate sets the title, attaches the adapter and loads page 1. SendToLoad's callback
 * appends any results and may show the empty view. The isrefresh flag does not change the query;
 * it only decides whether an empty first page shows the empty view.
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

public class MyRentActivity extends RecycleListActivity {
    MyRentAdapter myRentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物品租借");
        myRentAdapter=new MyRentAdapter(this);
        mRecyclerView.setAdapter(myRentAdapter);
        SendToLoad(1,false,false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("RentalOrder");
        query.whereEqualTo("user",AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        // The include makes each order arrive with its "rental" object filled in, which onBind
        // reads through getAVObject("rental").
        query.include("rental");
        // Page 2 skips the first 10 orders. The query sets no limit of its own.
        query.setSkip((page-1)*10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                if (e==null&&list!=null&&list.size()>0){
                    empty.setVisibility(View.GONE);
                    // Results always go to the end of the list, whatever the page or refresh flag.
                    // Nothing here clears rows that are already shown.
                    myRentAdapter.addAll(list);
                }
                if (list!=null&&list.size()==0&&!isrefresh&&page==1){
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class MyRentAdapter extends BaseAdapter<AVObject>{

        protected MyRentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject object = get(Position);
            AVObject items = object.getAVObject("rental");
            viewHolder.setTextView(R.id.tv_start_time, DateUtil.getDate(object.getDate("beginTime")));
            viewHolder.setTextView(R.id.tv_end_time,DateUtil.getDate(object.getDate("endTime")));
            viewHolder.setTextView(R.id.tv_name,items.getString("name"));
            // The deposit number is joined straight into the text: a whole-number pledge of 50
            // shows "押金50元".
            viewHolder.setTextView(R.id.tv_time,"押金" + items.getNumber("pledge") + "元");
            TextView status = viewHolder.getTextView(R.id.tv_status);
            // Only "Finish" counts as returned and shows grey. Any other value, or none (RentService
            // writes no status), shows red as not returned.
            if ("Finish".equals(object.getString("status"))) {
                status.setText("已归还");
                status.setTextColor(Color.rgb(163, 163, 163));
            } else {
                status.setText("未归还");
                status.setTextColor(Color.rgb(199, 31, 23));
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.item_my_rent;
        }
    }

}
