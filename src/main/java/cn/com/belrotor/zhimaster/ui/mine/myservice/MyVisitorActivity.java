/*
 * Shows the current user's visitor registrations ("Visitor") as a list, newest first, ten per
 * page. Unlike the mDate-based lists, any page-1 load re-fetches the first ten records and
 * replaces what is shown once they arrive. Later pages are appended. Each row shows the visitor's
 * name, phone, visit date and party size, plus a button that opens VisitorActivity with that
 * record.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.VisitorActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

public class MyVisitorActivity extends RecycleListActivity {

    MyVisitorAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("访客通行");
        adapter = new MyVisitorAdapter(this);
        mRecyclerView.setAdapter(adapter);
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("Visitor");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // createdAt is the only sort key, so this orders newest first, as in the sibling lists.
        query.addDescendingOrder("createdAt");
        query.setSkip((page - 1) * 10);
        query.setLimit(10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Stops the refresh indicator whether or not the query succeeded.
                mRefreshLayout.setRefreshing(false);
                // The rows change only when records arrive, so a failed or empty result leaves the
                // current list on screen.
                if (e == null && list != null && list.size() > 0) {
                    empty.setVisibility(View.GONE);
                    // A page-1 load (the first one or a refresh) replaces the rows shown; later
                    // pages are appended below earlier ones.
                    if (page == 1) adapter.clear();
                    adapter.addAll(list);
                }
                // Shows the empty view only when a plain first-page load returns no records.
                if (list != null && list.size() == 0 && !isrefresh && page == 1) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    class MyVisitorAdapter extends BaseAdapter<AVObject> {

        protected MyVisitorAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_visitor;
        }

        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            // Declared final so the click listener below can capture this row's record.
            final AVObject avObject = get(Position);
            viewHolder.setTextView(R.id.tv_name, avObject.getString("visitorName"));
            viewHolder.setTextView(R.id.tv_phone, avObject.getString("visitorPhone"));
            // The formatted visit date, a space and the visitor count, as in "<date> 3人来访".
            viewHolder.setTextView(R.id.tv_detail, DateUtil.getDate(avObject.getDate("visitTime")) + " " + avObject.getNumber("visitorNumber") + "人来访");
            viewHolder.getButton(R.id.btn_recomfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyVisitorActivity.this, VisitorActivity.class);
                    // Passes the row's record itself under "myVisitor" for VisitorActivity to
                    // read.
                    intent.putExtra("myVisitor", avObject);
                    startActivity(intent);
                }
            });
        }
    }
}
