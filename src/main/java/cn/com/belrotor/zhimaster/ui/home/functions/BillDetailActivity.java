/*
 * Shows one bill in full: its fees line by line, the rounded total, the billing period, the
 * property address, a payment time and the payment method. onCreate does all of this in one pass.
 * It reads the bill from the intent under "bill" and fills the bound views, using the same fee sum
 * and rounding as the rows in BillActivity.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class BillDetailActivity extends ToolBarActivity {
    @Bind(R.id.tv_price)
    TextView price;
    @Bind(R.id.tv_time)
    TextView billCircle;
    @Bind(R.id.tv_property_fee)
    TextView propertyFee;
    @Bind(R.id.tv_parking_fee)
    TextView parkingFee;
    @Bind(R.id.tv_other_fee)
    TextView otherFee;
    @Bind(R.id.ll_other)
    LinearLayout other;
    @Bind(R.id.tv_property)
    TextView property;
    @Bind(R.id.tv_payment)
    TextView payment;
    @Bind(R.id.tv_pay_time)
    TextView payTime;

    private AVObject avObject;
    /**
     * Starts at zero for each instance and is added to only in onCreate.
     */
    private Double totalFee = 0.0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avObject = getIntent().getParcelableExtra("bill");

        propertyFee.setText("￥" + avObject.getString("propertyFee"));
        // Each fee string is parsed with Double.parseDouble, so a non-numeric value throws and
        // stops onCreate.
        totalFee = totalFee + Double.parseDouble(avObject.getString("propertyFee"));

        parkingFee.setText(avObject.getString("parkingFee"));
        totalFee = totalFee + Double.parseDouble(avObject.getString("parkingFee"));

        List<HashMap> maps = avObject.getList("otherFee");
        if (maps == null || maps.size() == 0) {
            otherFee.setText("￥0.00");
        }
        // The first extra fee goes into otherFee, and every further one goes into a new
        // item_other_fee row added to other.
        for (int i = 0; maps != null && i < maps.size(); i++) {
            if (i == 0) {
                otherFee.setText(maps.get(i).get("name") + "\t￥" +
                        maps.get(i).get("fee"));
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.item_other_fee, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_other_fee_num);
                textView.setText(maps.get(i).get("name") + "\t￥" +
                        maps.get(i).get("fee"));
                other.addView(view);
            }
            totalFee = totalFee + Double.parseDouble((String) maps.get(i).get("fee"));
        }
        // For fees 120.5 + 30 + 10.125 = 160.625 the shown total is 160.63.
        totalFee = new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        price.setText(totalFee + "");

        billCircle.setText(DateUtil.getDate(avObject.getDate("beginTime")) + "至" +
                DateUtil.getDate(avObject.getDate("endTime")));

        // The property text joins building, unit and room of the linked property object, which
        // must be loaded with the bill, as BillActivity's query does through include.
        property.setText(avObject.getAVObject("property").getString("building") +
                avObject.getAVObject("property").getString("unit") + avObject.getAVObject("property").getString("room"));
        // The payment time shown is the bill's createdAt.
        payTime.setText(DateUtil.getDate(avObject.getCreatedAt()));
        // The two known payment codes map to their labels, and a missing payment maps to the
        // offline label; any other value leaves payment with its layout text.
        if (avObject.getString("payment") != null && avObject.getString("payment").equals("Alipay")) {
            payment.setText("支付宝支付");
        } else if (avObject.getString("payment") != null && avObject.getString("payment").equals("Weixin")) {
            payment.setText("微信支付");
        } else if (avObject.getString("payment")==null) {
            payment.setText("线下支付");
        }


    }

    @Override
    protected int layoutId() {
        return R.layout.bill_tem;
    }

    @Override
    protected String setTitle() {
        return "账单详情";
    }
}
