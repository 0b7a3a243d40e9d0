/*
 * Lists the bills of the current user's property page by page and lets the user pay an open bill
 * or view a paid one. SendToLoad queries the Bill class ten at a time, newest first. Its callback
 * appends the results, or on a refresh puts newer bills on top, and mDate carries the newest
 * createdAt between calls. BillAdapter draws each row and sums its fees. Unpaid rows start
 * PayDemoActivity with the bill id, the total and the property address, and paid rows start
 * BillDetailActivity with the bill.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.alipay.PayDemoActivity;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BillActivity extends RecycleListActivity {


    private Date mDate;
    private BillAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物业账单");
        mAdapter = new BillAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load asks for page 1 with no refresh, so the bills fill the adapter from the
        // end and set the refresh cutoff.
        SendToLoad(1, false, false);

    }

    @Override
    protected void SendToLoad(final int page, final boolean refresh, boolean changeUser) {
        AVQuery<AVObject> query = AVQuery.getQuery("Bill");
        // Only bills whose property equals the current user's property are returned, newest first.
        query.whereEqualTo("property", AVUser.getCurrentUser().getAVObject("property"));
        query.orderByDescending("createdAt");
        // include fetches the linked property object along with each bill, which the pay button
        // and BillDetailActivity read for building, unit and room.
        query.include("property");
        // Pages hold ten bills: page 3 skips (3-1)*10 = 20 and takes bills 21 to 30.
        query.setSkip((page-1)*10);
        query.setLimit(10);
        // On refresh, only bills created after mDate are asked for. mDate is the newest createdAt
        // of the first page or of the last non-empty refresh; while no bill has loaded it is null
        // and a refresh loads page 1 whole.
        if (refresh && mDate != null) {
            query.whereGreaterThan("createdAt", mDate);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The refresh spinner stops whatever the outcome.
                mRefreshLayout.setRefreshing(false);
                if (null == e) {
                    // The empty view appears only for an empty first page of a normal load; an
                    // empty refresh or an empty later page leaves the current rows and the empty
                    // view as they are.
                    if (list != null&&!refresh) {
                        if (list.size()==0) {
                            if (page==1) {
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (list != null && list.size() > 0) {
                        empty.setVisibility(View.GONE);
                        // The list is sorted descending, so element 0 of the first page or of a
                        // refresh is the newest and becomes the next refresh cutoff; refreshed
                        // bills go on top.
                        if (page == 1) mDate = list.get(0).getCreatedAt();
                        mAdapter.addAll(refresh ? 0 : mAdapter.getItemCount(), list);
                    }
                } else {
                    // A failed query is only logged, and the adapter is left unchanged.
                    KLog.e(e);
                }
            }
        });

    }

    /**
     * Binds each bill to an item_bill row and shows one of two layouts by the bill's paid flag;
     * both layouts compute the same total from the fees.
     */
    class BillAdapter extends BaseAdapter<AVObject> {

        protected BillAdapter(Context context) {
            super(context);
        }

        /**
         * Rows have no click action of their own; the pay button and the detail text carry the
         * actions.
         */
        @Override
        protected void onItemClick(View v, int position) {

        }

        @Override
        public void onBind(MyViewHolder holder, int p) {
            final AVObject avObject = get(p);
            // totalFee adds propertyFee, parkingFee and each otherFee entry, each parsed from a
            // string, so each must hold a number or parseDouble throws.
            Double totalFee = 0.0;
            if (!avObject.getBoolean("paid")) {
                holder.getLinearLayout(R.id.rl_unpay).setVisibility(View.VISIBLE);
                holder.getRelativeLayout(R.id.rl_pay).setVisibility(View.GONE);

                LinearLayout other = holder.getLinearLayout(R.id.ll_other);
                // A recycled row still holds the extra fee rows of the bill it showed before.
                other.removeAllViews();

                holder.setTextView(R.id.tv_property_fee, "￥" + avObject.getString("propertyFee"));
                totalFee = totalFee + Double.parseDouble(avObject.getString("propertyFee"));

                holder.setTextView(R.id.tv_parking_fee, avObject.getString("parkingFee"));
                totalFee = totalFee + Double.parseDouble(avObject.getString("parkingFee"));

                // otherFee is a list of maps with "name" and "fee". The first entry fills the
                // fixed tv_other_fee text, each further entry gets its own inflated row in
                // ll_other, and a missing or empty list shows zero.
                List<HashMap> maps = avObject.getList("otherFee");
                if (maps==null||maps.size()==0) {
                    holder.setTextView(R.id.tv_other_fee,"￥0.00");
                }
                for (int i = 0; maps != null && i < maps.size(); i++) {
                    if (i == 0) {
                        holder.setTextView(R.id.tv_other_fee, maps.get(i).get("name") + "\t￥" +
                                maps.get(i).get("fee"));
                    } else {
                        View view = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_other_fee, null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_other_fee_num);
                        textView.setText(maps.get(i).get("name") + "\t￥" +
                                maps.get(i).get("fee"));
                        other.addView(view);
                    }
                    totalFee = totalFee + Double.parseDouble((String) maps.get(i).get("fee"));
                }
                // Example: propertyFee "120.5", parkingFee "30" and one other fee "10.125" add to
                // 160.625, which rounds half up to 160.63 for display and payment.
                totalFee = new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                holder.setTextView(R.id.tv_price, totalFee + "");

                holder.setTextView(R.id.tv_time,
                        DateUtil.getDate(avObject.getDate("beginTime"))
                        + "-" +
                        DateUtil.getDate(avObject.getDate("endTime")));

                // The listener needs a final copy of the rounded total to pass as the price.
                final Double finalTotalFee = totalFee;
                holder.getButton(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillActivity.this, PayDemoActivity.class);
                        intent.putExtra("objectId", avObject.getObjectId());
                        intent.putExtra("price", finalTotalFee);
                        // The property text joins building, unit and room with no separator.
                        intent.putExtra("propertyInfo", avObject.getAVObject("property").getString("building") +
                                avObject.getAVObject("property").getString("unit") + avObject.getAVObject("property").getString("room"));
                        startActivity(intent);
                    }
                });


            } else {
                // Paid bills show only the total in tv_price_1; the fees are summed the same way
                // but not listed.
                holder.getLinearLayout(R.id.rl_unpay).setVisibility(View.GONE);
                holder.getRelativeLayout(R.id.rl_pay).setVisibility(View.VISIBLE);

                totalFee = totalFee + Double.parseDouble(avObject.getString("propertyFee"));
                totalFee = totalFee + Double.parseDouble(avObject.getString("parkingFee"));
                List<HashMap> maps = avObject.getList("otherFee");
                for (int i = 0; maps != null && i < maps.size(); i++) {
                    totalFee = totalFee + Double.parseDouble((String) maps.get(i).get("fee"));
                }
                totalFee = new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                holder.setTextView(R.id.tv_price_1, totalFee + "");

                holder.getTextView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillActivity.this, BillDetailActivity.class);
                        // The whole bill goes along as a parcelable under "bill", the key
                        // BillDetailActivity reads.
                        intent.putExtra("bill", avObject);
                        startActivity(intent);
                    }
                });
            }


        }

        @Override
        protected int getLayout() {
            return R.layout.item_bill;
        }


    }
}
