/*
 * Lists the signed-in user's unused coupons ten per page, most recently updated first, and lets
 * one be picked. The optional "type" extra controls tapping. With "Health", the tapped coupon is
 * posted on EventBus under the tag "redPackage" and the screen closes; with any other value, a
 * toast says the coupon only works for the health kitchen; with no extra, a tap does nothing.
 * mDate keeps the newest updatedAt seen on page 1, so a refresh fetches only coupons changed since
 * then.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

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

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MyRedPackageActivity extends RecycleListActivity implements SwipeRefreshLayout.OnRefreshListener {
    RedPackageAdapter mAdapter;
    private Date mDate;
    String type = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的红包");
        mAdapter = new RedPackageAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The activity itself handles pull-to-refresh, which calls SendToLoad for page 1 with the
        // cutoff.
        mRefreshLayout.setOnRefreshListener(this);
        type = getIntent().getStringExtra("type");
        SendToLoad(1, false, false);
    }

    @Override
    public void SendToLoad(final int page, boolean isrefresh, boolean isChangeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("Coupon");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // Coupons whose used field is true are left out.
        query.whereEqualTo("used", false);
        // Both the order and the refresh cutoff use updatedAt, so a refresh fetches coupons
        // changed since the newest one shown. Ten per page: page 2 skips 10.
        query.orderByDescending("updatedAt");
        query.setLimit(10);
        query.setSkip((page - 1) * 10);
        KLog.e(isrefresh);
        // Before any coupon has loaded mDate is null, and the refresh is a plain first load.
        if (isrefresh && mDate != null) {
            KLog.e("刷新");
            query.whereGreaterThan("updatedAt", mDate);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                mRefreshLayout.setRefreshing(false);
                if (e == null && list.size() > 0) {
                    empty.setVisibility(View.GONE);

                    // Only page 1 holds the newest coupon; a later page must not move the cutoff back.
                    if (page == 1) mDate = list.get(0).getUpdatedAt();
                    KLog.e(mDate.toString());
                    mAdapter.addAll(list);
                } else {
                    // The empty picture is shown only when a first, non-refresh load succeeds with
                    // no rows; errors and empty refreshes are only logged.
                    if (page == 1 && !isrefresh) {
                        if (list != null && list.size() == 0) {
                            empty.setImageResource(R.drawable.iv_red_package_empty);
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                    KLog.e(e);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        KLog.e("该走刷新了啊！");
        SendToLoad(1, true, false);
    }

    class RedPackageAdapter extends BaseAdapter<AVObject> {

        protected RedPackageAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View v, int position) {
            if (type != null) {
                if(type.equals("Health")){
                    // The tapped coupon AVObject is the event payload, and finish closes the
                    // picker right after posting.
                    EventBus.getDefault().post(get(position), "redPackage");
                    finish();
                }else{
                    mControl.showToast("该红包仅健康厨房可用！");
                }
            }

        }

        @Override
        public void onBind(MyViewHolder viewHolder, int position) {
            AVObject avObject = get(position);
            // value and base are numbers stored on the coupon, and base is shown as the spend
            // threshold; for example, base 50 reads 满50可用.
            viewHolder.setTextView(R.id.tv_price, avObject.getNumber("value") + "");
            viewHolder.setTextView(R.id.tv_base, "满" + avObject.getNumber("base") + "可用");
            viewHolder.setTextView(R.id.tv_limit, avObject.getString("info"));
            // due is formatted by DateUtil.getDate inside a "use before" sentence.
            viewHolder.setTextView(R.id.tv_date, "请在" + DateUtil.getDate(avObject.getDate("due")) + "日之前使用");
        }

        @Override
        protected int getLayout() {
            return R.layout.item_red_package;
        }
    }
}
