/*
 * Lists the current user's ProductOrder records of one type, newest first, ten rows a page, and
 * opens OrderDetailActivity for a tapped row. newFragment stores the type in the arguments, and
 * onCreate reads it back and builds the adapter. onActivityCreated attaches the adapter to the
 * list. lazyLoad fetches the first page once the fragment is visible, while onRefresh empties the
 * adapter and fetches page one again. Each SendToLoad appends its results and sets the footer to
 * Normal or TheEnd.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.adapter.mine.MyOrderAdapter;
import cn.com.belrotor.zhimaster.base.ListFragment;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.Date;
import java.util.List;

public class MyOrderFragment extends ListFragment {
    private MyOrderAdapter mAdapter;
    private Date mDate;
    private String type;
    /**
     * onCreate reads "type" from the arguments, so the fragment must be created through this
     * method.
     */
    public static MyOrderFragment newFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        MyOrderFragment fragment=new MyOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getString("type");
        mAdapter = new MyOrderAdapter(getContext()) {
            @Override
            protected void onItemClick(View v, int position) {
                // The tapped order's objectId is passed to the detail screen under the "objectId"
                // key.
                mControl.startWithString(OrderDetailActivity.class,"objectId",get(position).getObjectId());
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
    if (isVisible){
        SendToLoad(1, false, false);
    }
    }

    @Override
    public void SendToLoad(int page, boolean isrefresh, boolean isChangeUser) {
        // The refresh spinner is shown only for the first page. It is posted through the handler
        // rather than set directly.
        if (page == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }

        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("customer", AVUser.getCurrentUser());
        query.whereEqualTo("type",type);
        query.orderByDescending("createdAt");
        if (page != 1) {
            // Pages hold ten rows. For example, page 3 skips (3 − 1) × 10 = 20 rows, and page 1
            // skips none.
            query.setSkip((page - 1) * 10);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                mRefreshLayout.setRefreshing(false);
                // Rows are appended, never replaced, which is why onRefresh clears the adapter
                // first. An empty list or an error sets the footer to TheEnd.
                if (list!=null&&list.size()>0&&e==null){
                    // Records the creation time of the newest row in the latest batch.
                    mDate=list.get(0).getCreatedAt();
                    mAdapter.addAll(list);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                }else {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                }
            }
        });


    }

    @Override
    public void onRefresh() {
       // With no user there is nothing to reload, so only the spinner is stopped.
       if (hasUser){
           mAdapter.clear();
           SendToLoad(1,true,false);
       }else {
           mRefreshLayout.setRefreshing(false);
       }
    }
}
