package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.BookRoomActivity;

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

/**
 * Lists the current user's BookOrder records, newest first. Pages advance through skip, and a
 * refresh asks only for records newer than the newest one already received.
 */
public class MyBookActivity extends RecycleListActivity {
    MyBookAdapter adapter;
    /**
     * createdAt of the newest record received so far. It is the lower bound for refresh queries.
     */
    Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets refreshData receive events tagged "refresh".
        EventBus.getDefault().register(this);
        adapter=new MyBookAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1,false,false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query=AVQuery.getQuery("BookOrder");
        query.whereEqualTo("user",AVUser.getCurrentUser());
        query.orderByDescending("createdAt");
        // Pages are 1-based with 10 records each, so page 3 skips 20 records.
        query.setSkip((page-1)*10);
        query.setLimit(10);
        query.include("place");
        if (isrefresh&&mDate!=null){
            // A refresh fetches only records strictly newer than mDate, so rows already shown are
            // not fetched again. With nothing loaded yet (no mDate) it fetches the first page.
            query.whereGreaterThan("createdAt",mDate);
        }
        // A first-page load that is not a refresh starts from an empty list; a refresh keeps the
        // existing rows.
        if (page==1&&!isrefresh){
            adapter.clear();
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                // The spinner is stopped whatever the result, including on error.
                mRefreshLayout.setRefreshing(false);
                if (e==null&&list!=null&&list.size()>0){
                    empty.setVisibility(View.GONE);
                    // Results are newest-first, so element 0 of the first page or of a refresh
                    // holds the latest createdAt, which becomes the next refresh bound.
                    if (page==1) mDate=list.get(0).getCreatedAt();
                    // A refresh goes on top of the list; later pages are appended at the end.
                    adapter.addAll(isrefresh?0:adapter.getItemCount(),list);
                }
                // The empty view appears only for a first-page, non-refresh load that returned no
                // rows. An empty refresh leaves the view unchanged.
                if (list!=null&&list.size()==0&&!isrefresh&&page==1){
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Posting true under "refresh" reloads the list from page 1.
     */
    @Subscriber(tag = "refresh")
    public void refreshData(boolean flag){
        if (flag){
            SendToLoad(1,false,false);
        }
    }
    class MyBookAdapter extends BaseAdapter<AVObject> {

        protected MyBookAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject book=get(Position);
            viewHolder.setTextView(R.id.tv_name,book.getAVObject("place").getString("name"));
            viewHolder.setTextView(R.id.tv_detail,book.getString("singleDate")+" 预约成功");
            // Slot labels in display order. The first and last matches give the range shown.
            String[] times={"9am","10am","11am","12am","1pm","2pm","3pm","4pm","5pm","6pm","7pm","8pm","9pm","10pm"};
            List<String> timeList=new ArrayList<>();
            JSONObject jsonObject=book.getJSONObject("time");
            try {
                // the slots are listed under the first (the only) key of the "time" object
                JSONArray array=jsonObject.getJSONArray(jsonObject.keys().next());
                for (int i = 0; i < times.length; i++) {
                    // A slot counts as booked if its label appears anywhere in the array's text.
                    if (array.toString().contains(times[i])){
                        timeList.add(times[i]);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If 9am, 10am and 11am matched, this shows "9am-11am"; with no matched slot it is
            // blank.
            viewHolder.setTextView(R.id.tv_time,timeList.isEmpty()?"":timeList.get(0)+"-"+timeList.get(timeList.size()-1));
            viewHolder.getButton(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.start(BookRoomActivity.class);
                }
            });
        }

        @Override
        protected int getLayout() {
            return R.layout.item_place;
        }
    }
}
