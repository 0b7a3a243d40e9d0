/*
 * Shows a paged list of the current user's Fix requests for one status tab. newFragment stores the
 * tab's type in the arguments, onCreate reads it back, and onActivityCreated builds the adapter
 * for that type. That order matters because SendToLoad uses both type and mAdapter. SendToLoad
 * queries the server's "Request" class ten rows at a time and appends the results or, on a
 * refresh, replaces them. onRefresh and any AbsBus event clear the adapter, reset mPage and reload
 * page 1.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.fix.FixAdapter;
import cn.com.belrotor.zhimaster.base.ListFragment;
import cn.com.belrotor.zhimaster.control.RequestQuery;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.model.Services;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FixFragment extends ListFragment {

    /**
     * These status codes are shared with FixDetailActivity and RepairHistoryActivity, which match
     * on the same strings.
     */
    public static final String PENDING="Pending";
    /**
     * 正在处理
     */
    public static final String ACCEPTED = "Accepted";
    /**
     * 已完成
     */
    public static final String FINISHED="Finished";

    private BaseAdapter mAdapter;
    private Date mDate;

    /**
     * One helper is reused for every row: toServices calls init then query on it once per fetched
     * object.
     */
    private RequestQuery requestQuery = new RequestQuery();

    /**
     * Chooses both the adapter variant and the status filter in SendToLoad.
     */
    private String type;

    @Override
    protected void lazyLoad() {
        // Page 1 is loaded only while the fragment is flagged visible.
        if (isVisible){
            SendToLoad(1, false, false);
        }
    }

    /**
     * Any AbsBus event clears the list and reloads page 1; the payload is not checked. A tab not
     * shown yet loads its page 1 when it is first shown.
     */
    @Subscribe
    public void afterRequestChange(AbsBus bus){
        if (!hasload) {
            return;
        }
        mAdapter.clear();
        mPage = 1;
        SendToLoad(1, false, false);
    }

    /**
     * The type must be PENDING, ACCEPTED or FINISHED; any other value leaves mAdapter unassigned
     * in onActivityCreated.
     */
    public static Fragment newFragment(String type){
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        FixFragment fragment=new FixFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails if there are no arguments, so the fragment must be created through newFragment.
        type=getArguments().getString("type");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The three cases differ only in the status given to FixAdapter; a click in any of them
        // opens DetailActivity with the row's Services and the class name "FixOrder".
        switch (type){
            case PENDING:
                mAdapter=new FixAdapter(getContext(),PENDING) {
                    @Override
                    protected void onItemClick(View v, int position) {
                        DetailActivity.start(FixFragment.this.getActivity(),get(position).getService(),"FixOrder");
                    }
                };
                break;
            case ACCEPTED:
                mAdapter=new FixAdapter(getContext(),ACCEPTED) {
                    @Override
                    protected void onItemClick(View v, int position) {
                        DetailActivity.start(FixFragment.this.getActivity(),get(position).getService(),"FixOrder");
                    }
                };
                break;
            case FINISHED:
                mAdapter=new FixAdapter(getContext(),FINISHED) {
                    @Override
                    protected void onItemClick(View v, int position) {
                        DetailActivity.start(FixFragment.this.getActivity(),get(position).getService(),"FixOrder");
                    }
                };
                break;

        }
        // Wrapping the adapter lets RecyclerViewStateUtils show the loading or end footer below
        // the rows.
        mHeaderAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    }

    @Override
    public void SendToLoad(final int page, final boolean isrefresh, boolean isChangeUser) {
        // The spinner starts only for page 1; it is started through mHandler rather than directly.
        if (page == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }

        AVQuery<AVObject> query = new AVQuery<>("Request");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("type", "Fix");
        // The FINISHED tab covers three stored statuses: ToBeRemark, Closed and Finished. The
        // other tabs match their type exactly.
        if(!type.equals(FINISHED)){
            query.whereEqualTo("status",type);
        }else {
            String[] types={"ToBeRemark","Closed",FINISHED};
            query.whereContainedIn("status", Arrays.asList(types));
        }
        query.orderByDescending("updatedAt");
        // The include calls ask the server to return the linked user, property, pics, staff and
        // xiaoqu objects with each request.
        query.include("user");
        query.include("user.property");
        query.include("pics");
        query.include("staff");
        query.include("xiaoqu");
        // Pages hold 10 rows; page 3, for example, skips 20 and returns rows 21 to 30.
        query.setLimit(10);
        if (page != 1) {
            query.setSkip((page - 1) * 10);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> avObjects, AVException avException) {
                if (avException == null) {
                    ArrayList<Services> list = new ArrayList<Services>();
                    if (avObjects.size() > 0) {
                        for (AVObject object : avObjects) {
                            list.add(toServices(object));
                        }

                        // Only a pull-to-refresh of page 1 replaces the adapter's contents; every
                        // other load appends.
                        if (page == 1 && isrefresh) {
                            if (list.size() > 0) {
                                mAdapter.replaceWith(list);
                            }
                        } else {
                            mAdapter.addAll(list);
                        }

                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        mRefreshLayout.setRefreshing(false);
                    } else {
                        // An empty page marks the end of the list.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                        mRefreshLayout.setRefreshing(false);
                        // The empty view appears only when a normal load of page 1 returns
                        // nothing; an empty refresh hides it.
                        if (page == 1 && !isrefresh && avObjects.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        }else {
                            empty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On failure the spinner stops, the footer is reset and the user is told.
                    KLog.e(avException);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    mRefreshLayout.setRefreshing(false);
                    mControl.showToast("加载失败，请检查网络连接");
                }
            }
        });

    }

    private void startFixDetailActivity(Request fix){

        // Passes the Request under FixDetailActivity.FIX, the key that activity reads in onCreate.
        Intent intent=new Intent(getContext(), FixDetailActivity.class);
        intent.putExtra(FixDetailActivity.FIX,fix);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared before loading, so the list is blank until the new page arrives.
        mAdapter.clear();
        mPage = 1;
        SendToLoad(1, true, false);
    }

    Services toServices(AVObject fixObject){
        // Each row is a Services holding a Request that requestQuery fills from the fetched
        // object.
        Services services=new Services(0);
        Request fix=new Request();
        requestQuery.init(fix,fixObject);
        requestQuery.query();
        services.setFix(fix);
        return services;
    }
}
