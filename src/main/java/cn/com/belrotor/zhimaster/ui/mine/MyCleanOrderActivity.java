/*
 * Lists the signed-in user's homemaking orders whose orderType contains the value passed in the
 * intent, ten at a time, and lets a pending order be cancelled from its row. onCreate reads that
 * filter and attaches the adapter before the first SendToLoad, because SendToLoad both builds the
 * query and clears the adapter for a fresh first page. Each query callback either inserts rows at
 * the top (refresh) or appends them (later pages). mDate carries the newest createdAt between
 * calls, so a refresh fetches only newer orders.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.clean.CleanActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.Date;
import java.util.List;

public class MyCleanOrderActivity extends RecycleListActivity {
    MyCleanAdapter adapter;
    Date mDate;
    /**
     * Substring filter on the query's orderType field. It is read from the "orderType" intent
     * extra before the first load, since SendToLoad uses it.
     */
    String orderType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getIntent().getStringExtra("orderType");
        adapter = new MyCleanAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("HomemakingOrder");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereContains("orderType", orderType);
        query.orderByDescending("createdAt");
        query.setLimit(10);
        // Page numbers start at 1, so page 1 skips 0 rows and page 3 skips 20.
        query.setSkip((page - 1) * 10);
        if (isrefresh && mDate != null) {
            // A refresh asks only for orders created after mDate, the newest createdAt seen so
            // far; before any order has loaded it is a plain page-1 load.
            query.whereGreaterThan("createdAt", mDate);
        }
        // The adapter is cleared at once, before the server answers, so a first load starts from
        // an empty list; refreshes and later pages keep the rows already shown.
        if (page == 1 && !isrefresh) {
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                // The spinner is stopped on every answer, including errors and empty results.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list.size() > 0) {
                    // Results are sorted by createdAt descending, so element 0 of page 1 is the
                    // newest and becomes the next refresh cutoff.
                    if (page == 1) mDate = list.get(0).getCreatedAt();
                    // A refresh inserts its rows at position 0 so that newer orders sit above the
                    // rows already shown; a later page of older orders goes below them.
                    adapter.addAll(isrefresh ? 0 : adapter.getItemCount(), list);

                }
            }
        });
    }

    /**
     * Binds one HomemakingOrder per row: order id, status, service name from the type code, detail
     * text and scheduled time.
     */
    class MyCleanAdapter extends BaseAdapter<AVObject> {

        protected MyCleanAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int position) {
            final AVObject avObject = get(position);
            viewHolder.setTextView(R.id.tv_order_number, "订单编号：" + avObject.getObjectId());
            TextView status = viewHolder.getTextView(R.id.tv_status);
            final Button cancle = viewHolder.getButton(R.id.btn_cancle);
            // Only the status "Pending" counts as open; every other status is shown in grey as
            // finished, with the cancel button hidden.
            if (avObject.getString("status").equals("Pending")) {
                status.setText("等待上门");
                status.setTextColor(Color.rgb(199, 31, 23));
                // A recycled row may have had the button hidden.
                cancle.setVisibility(View.VISIBLE);

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is changed on the local object first; saveInBackground then
                        // writes it, and the button is hidden in the callback. A failed save
                        // puts the status back and keeps the button.
                        avObject.put("status", "Disable");
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    avObject.put("status", "Pending");
                                    mControl.showToast("网络异常！");
                                    return;
                                }
                                // On success the dialog is built with MainActivity as its target
                                // and the button is hidden; the row's status text is not rebound
                                // here.
                                mControl.buildAlertDialog("您的订单已取消！", "确定", "取消", MainActivity.class);
                                cancle.setVisibility(View.GONE);
                            }
                        });


                    }
                });
            } else {
                status.setText("已完成");
                status.setTextColor(Color.rgb(163, 163, 163));
                cancle.setVisibility(View.GONE);
            }
            TextView type = viewHolder.getTextView(R.id.tv_type);
            TextView serviceType = viewHolder.getTextView(R.id.tv_service_type);
            String serviceName = null;
            // Maps the five known type codes to service names; any other code leaves serviceName
            // null.
            switch (avObject.getString("type")) {
                case "Cleaning01":
                    serviceName = "卫生保洁";
                    break;
                case "Cleaning02":
                    serviceName = "长期钟点工";
                    break;
                case "Cleaning03":
                    serviceName = "居家保姆";
                    break;
                case "Cleaning04":
                    serviceName = "母婴月嫂";
                    break;
                case "Cleaning05":
                    serviceName = "育儿嫂";
                    break;
            }
            type.setText(serviceName);
            serviceType.setText(serviceName + "——" + avObject.getString("detail"));
            viewHolder.setTextView(R.id.tv_time, DateUtil.getDetailDate(avObject.getDate("time")));
            // The accept button opens CleanActivity the same way for every row; the row's order is
            // not passed along.
            viewHolder.getButton(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.start(CleanActivity.class);


                }
            });
        }

        @Override
        protected int getLayout() {
            return R.layout.item_clean_order;
        }
    }
}
