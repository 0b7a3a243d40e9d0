/*
 * Lists the current user's Express records, matched by the user's mobile phone number, newest
 * first and ten at a time, and lets the user mark an unsigned record as signed. onCreate attaches
 * the adapter and loads page 1. SendToLoad queries the cloud store and hands each non-empty result
 * to the adapter, while mDate keeps the newest createdAt for later refreshes. Tapping accept saves
 * the record with signed set to true and then posts true under the "accept" EventBus tag; the
 * accept subscriber clears the list and reloads page 1, so the row is redrawn in its signed state.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ExpressActivity extends RecycleListActivity{
    private List<AVObject> expressList = new ArrayList<>();
    private ExpressAdapter adapter;
    private Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the title is already in place while the base class's
        // onCreate runs.
        title = "快递代收";
        super.onCreate(savedInstanceState);
        adapter = new ExpressAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The first load is page 1 and not a refresh, so mDate is not used and an empty result
        // shows the empty view.
        SendToLoad(1,false,false);
    }



    /**
     * Runs when true is posted under "accept" after a successful sign. It drops every row and
     * reloads page 1 from the server instead of patching the one changed row.
     */
    @Subscriber(tag = "accept")
    public void accept(boolean send){
        if(send){
            adapter.clear();
            SendToLoad(1,false,false);
        }
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean showLoading) {
        // The spinner is turned off both when the query starts and again in the callback, so a
        // pull-to-refresh never stays spinning.
        mRefreshLayout.setRefreshing(false);
        AVQuery<AVObject> query = AVQuery.getQuery("Express");
        // Only records whose mobilePhone equals the logged-in user's number are returned, so a
        // user must be logged in before this runs.
        query.whereEqualTo("mobilePhone", AVUser.getCurrentUser().getMobilePhoneNumber());
        KLog.e(AVUser.getCurrentUser().getMobilePhoneNumber());
        query.orderByDescending("createdAt");
        if (isrefresh && mDate != null) {
            // A refresh fetches only records newer than mDate, the newest createdAt seen so far;
            // before any record has loaded it is a plain page-1 load.
            query.whereGreaterThan("createdAt", mDate);
        }
        // Pages are one-based, so page 1 skips 0 records and page 3 skips 20 and returns records
        // 21 to 30.
        query.setSkip((page - 1) * 10);
        query.setLimit(10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Runs whether the query succeeded or failed.
                mRefreshLayout.setRefreshing(false);
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        // Index 0 is the newest record because of the descending createdAt order;
                        // only page 1 (a first load or a refresh) holds the latest item, so only it
                        // moves mDate.
                        if (page == 1) mDate = list.get(0).getCreatedAt();
                        adapter.addAll(list);
                    }
                    // An empty result on a non-refresh load, including a later page, shows the
                    // empty view. A refresh that finds nothing newer leaves the list unchanged.
                    if (list != null && list.size() == 0) {
                        if (!isrefresh) {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                    KLog.e(list.size());
                } else {
                    KLog.e(e);
                }
            }
        });

    }

    /**
     * Binds one Express record per row. Row clicks do nothing; the only action is the accept
     * button on unsigned records.
     */
    class ExpressAdapter extends BaseAdapter<AVObject> {

        protected ExpressAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View view, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            final AVObject express = get(Position);
            // Signed records hide the accept area and are drawn in gray. Unsigned ones show it in
            // red and get a fresh click listener on each bind, because rows are reused.
            if(express.getBoolean("signed")){
                viewHolder.setRelativeLayout(R.id.rl_accept,false);
                viewHolder.getTextView(R.id.tv_express).setTextColor(Color.rgb(218,218,218));
                viewHolder.getImageView(R.id.iv_express).setImageResource(R.drawable.ic_express_gray);
                viewHolder.getTextView(R.id.tv_express).setText("已经收到快递！");
            }else {
                viewHolder.setRelativeLayout(R.id.rl_accept,true);
                viewHolder.getTextView(R.id.tv_express).setTextColor(Color.parseColor("#c71f17"));
                viewHolder.getImageView(R.id.iv_express).setImageResource(R.drawable.ic_express_red);
                viewHolder.getTextView(R.id.tv_express).setText("您有快递到收发室啦，请把它带回家~");
                viewHolder.getButton(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // signed is set on the local object before saving. The toast and the
                        // "accept" event happen only when the save succeeds, and a failed save is
                        // silent.
                        express.put("signed",true);
                        express.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if(e == null){
                                    mControl.showToast("您已签收！");
                                    EventBus.getDefault().post(true,"accept");
                                }
                            }
                        });
                    }
                });


            }

            viewHolder.setTextView(R.id.tv_express_company, express.getString("company"));
            viewHolder.setTextView(R.id.tv_express_num, express.getString("getNumber") + "");
            viewHolder.setTextView(R.id.tv_express_order, express.getString("orderNumber"));
        }

        @Override
        protected int getLayout() {
            return R.layout.item_express;
        }
    }
}
