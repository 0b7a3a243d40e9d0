/*
 * Lists the payment history with pinned section headers: each PayHistoryBean is either a bill
 * (type 0) or a header (type 1) whose status field holds the header text. Every getView inflates a
 * new view from the bean's type and ignores convertView. Bills show the delivery date, a total
 * summed from their cost strings and a paid or unpaid label, and tapping one opens BillActivity
 * with the bean.
 */
package cn.com.belrotor.zhimaster.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.PayHistoryBean;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivity;
import cn.com.belrotor.zhimaster.utils.L;
import cn.com.belrotor.zhimaster.view.PinnedSectionListView;

import com.socks.library.KLog;

import java.util.HashMap;
import java.util.List;

public class PayHistoryAdapter extends BaseAdapter
        implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<PayHistoryBean> payHistoryBeans;
    private Context context;

    public PayHistoryAdapter(List<PayHistoryBean> payHistoryBeans, Context context) {
        this.payHistoryBeans = payHistoryBeans;
        this.context = context;
    }

    @Override
    public boolean isItemViewTypePinned(final int viewType) {
        // Type 1, the header row, is the one PinnedSectionListView keeps at the top while its
        // section scrolls.
        return viewType == 1;
    }

    @Override
    public int getCount() {
        return payHistoryBeans.size();
    }

    @Override
    public Object getItem(final int position) {
        return payHistoryBeans.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Bean types must stay within 0 and 1, since ListView requires every view type to be below
        // this count.
        return 2;
    }

    /**
     * The bean's own type: 0 for a bill, 1 for a year header.
     */
    @Override
    public int getItemViewType(int position) {
        return payHistoryBeans.get(position).getType();
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        return fillViews(payHistoryBeans.get(position), convertView);
    }

    private View fillViews(final PayHistoryBean payHistoryBean, View convertView) {
        View view;
        // Any type other than 0 is drawn as a header, with the bean's status as its text.
        if (payHistoryBean.getType() == 0) {
            KLog.e(payHistoryBean.getType() + "");
            view = LayoutInflater.from(context).inflate(R.layout.item_pay_history, null);
            fillItemView(payHistoryBean, view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.shop_order_dishes_father_item, null);
            TextView text1 = (TextView) view.findViewById(R.id.tv_category_name);
            text1.setText(payHistoryBean.getStatus());
        }
        if (payHistoryBean.getType() == 0)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BillActivity.class)
                            .putExtra("pay", payHistoryBean));
                }

            });

        return view;
    }

    private void fillItemView(PayHistoryBean model, View convertView) {
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView status = (TextView) convertView.findViewById(R.id.tv_status);
        TextView price = (TextView) convertView.findViewById(R.id.tv_price);
        price.setText("" + getTotalPrice(model));
        date.setText(model.getDeliveryDate() + " 物业账单");

        // Only the exact status "Pending" shows the blue unpaid label; any other value shows grey
        // paid, and a null status throws here.
        if (model.getStatus().equals("Pending")) {
            status.setTextColor(Color.rgb(76, 145, 226));
            status.setText("未缴纳");
        } else {
            status.setTextColor(Color.GRAY);
            status.setText("已缴纳");

        }
    }

    private View fillViews1(PayHistoryBean payHistoryBean, View convertView) {
        if (payHistoryBean.getType() == 0) {
            fillItemView(payHistoryBean, convertView);
        } else {
            TextView text1 = (TextView) convertView.findViewById(R.id.text1);
            text1.setText(payHistoryBean.getStatus());
        }
        return convertView;
    }

    /**
     * Property and parking costs are parsed from strings, then each extra-cost map's "itemCost" is
     * added: "300" and "50" with one item of 20 give 370.0, shown as "370.0".
     */
    private double getTotalPrice(PayHistoryBean payHistoryBean) {
        String numString = payHistoryBean.getPropertyCost();
        String num1String = payHistoryBean.getParkingCost();
        double num = Double.parseDouble(numString);
        double num1 = Double.parseDouble(num1String);
        double total = num + num1;

        List<HashMap> maps = payHistoryBean.getOtherCost();
        KLog.e(payHistoryBean.toString());

        for (int i = 0; i < maps.size(); i++) {
            HashMap map = maps.get(i);
            // The value is turned into a string before parsing, so a missing "itemCost" becomes
            // "null" and parseDouble throws NumberFormatException.
            String a = map.get("itemCost") + "";
            L.e("map", a);
            Double d = Double.parseDouble(a);
            total = total + d;

        }

        return total;
    }
}
