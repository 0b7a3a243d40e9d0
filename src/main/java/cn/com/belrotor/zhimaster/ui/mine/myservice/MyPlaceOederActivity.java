/*
 * Shows the current user's place bookings ("PlaceOrder") as a list, newest first, ten per page,
 * with the booked place fetched along with each order. It works like the other lists: mDate holds
 * the newest createdAt, so a refresh adds only newer orders on top. The activity registers with
 * EventBus, and a "refresh" event carrying true reloads page 1 from scratch. Each row shows the
 * place name, the booking date and the span of booked hours, plus a button that opens
 * PlaceActivity.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PlaceActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyPlaceOederActivity extends RecycleListActivity {

    MyBookAdapter adapter;
    /**
     * createdAt of the newest order shown; null until a non-empty first page or refresh.
     */
    Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets refreshData below receive "refresh" events.
        EventBus.getDefault().register(this);
        adapter = new MyBookAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("PlaceOrder");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        query.setSkip((page - 1) * 10);
        query.setLimit(10);
        // Fetches the linked place in the same request, so onBind can read its name without a
        // further query.
        query.include("place");
        if (isrefresh && mDate != null)
            query.whereGreaterThan("createdAt", mDate);
        // A plain first-page load clears the old rows; a refresh keeps them and adds only records
        // newer than mDate (the first page while nothing is loaded).
        if (page == 1 && !isrefresh) {
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                // Stops the refresh indicator on success and on failure alike.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list != null && list.size() > 0) {
                    empty.setVisibility(View.GONE);
                    // Element 0 is the newest because of the descending order; the first page or
                    // a refresh sets the next refresh bound. A refresh goes on top, later pages at
                    // the end.
                    if (page == 1) mDate = list.get(0).getCreatedAt();
                    adapter.addAll(isrefresh ? 0 : adapter.getItemCount(), list);
                }
                // Shows the empty view only when a plain first-page load comes back empty; a
                // refresh with nothing new leaves the list as it is.
                if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    class MyBookAdapter extends BaseAdapter<AVObject> {

        protected MyBookAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_place;
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject avObject = get(Position);
            // Depends on the place being included by the query in SendToLoad.
            viewHolder.setTextView(R.id.tv_name, avObject.getAVObject("place").getString("name"));
            viewHolder.setTextView(R.id.tv_detail, avObject.getString("date") + " 预约成功");
            // Hour labels in display order; this order, not the order stored in the record,
            // decides which labels come first and last in the range.
            String[] timeArray = new String[]{"9am", "10am", "11am", "12am", "1pm", "2pm", "3pm", "4pm", "5pm", "6pm", "7pm", "8pm", "9pm", "10pm",};
            List<String> timeList = new ArrayList<>();
            JSONObject jsonObject = avObject.getJSONObject("time");
            try {
                // The booked slots are listed under the first (the only) key, the booked day.
                JSONArray array = jsonObject.getJSONArray(jsonObject.keys().next());
                for (int i = 0; i < timeArray.length; i++) {
                    // A label counts as booked if it occurs anywhere in the array's JSON text.
                    // Matches are collected in timeArray order, so an array of ["10am","9am"]
                    // still yields 9am and then 10am.
                    if (array.toString().contains(timeArray[i])) {
                        timeList.add(timeArray[i]);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first and last matched labels form the range, e.g. 9am and 11am give "9am-11am".
            // With no matched label the range is blank.
            viewHolder.setTextView(R.id.tv_time, timeList.isEmpty() ? "" : timeList.get(0) + "-" + timeList.get(timeList.size() - 1));
            viewHolder.getButton(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PlaceActivity through mControl without passing this row's order.
                    mControl.start(PlaceActivity.class);
                }
            });
        }

        @Override
        protected void onItemClick(View v, int position) {

        }
    }

    /**
     * Handles EventBus events tagged "refresh": true reloads as a plain first page, which clears
     * the rows first; false is ignored.
     */
    @Subscriber(tag = "refresh")
    public void refreshData(boolean flag) {
        if (flag) {
            SendToLoad(1, false, false);
        }
    }

}
