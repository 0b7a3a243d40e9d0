/*
 * Shows the bills of the current user's ownedProperty, newest first, in a pinned-section list
 * where a year header row begins each year. loadData quits with a toast when no property is
 * linked. Otherwise it queries PropertyBill and builds one flat list in the callback, calling
 * addYear before each bill row. The year field carries the last header across those calls. With no
 * bills, the list is hidden and an image is shown instead.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.mine.PayHistoryAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.PayHistoryBean;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.view.PinnedSectionListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryActivity extends ToolBarActivity {

    /**
     * Header rows are built with 1 and bill rows with 0. The adapter receives them in display
     * order.
     */
    private List<PayHistoryBean> payHistoryBeanList = new ArrayList<>();

    private PayHistoryAdapter adapter;

    @Bind(R.id.lv_pay_histroy)
    PinnedSectionListView listView;

    /**
     * Holds the year of the last header added. Starting at -1 ensures the first bill always gets a
     * header.
     */
    private int year = -1;

    @Override
    protected String setTitle() {
        return "缴费账单";
    }

    @Override
    protected int layoutId() {
        return R.layout.pay_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        final AVQuery<AVObject> objectAVQuery = AVQuery.getQuery("PropertyBill");
        AVObject ownedProperty = AVUser.getCurrentUser().getAVObject("ownedProperty");
        if (ownedProperty == null) {
            ToastUtil.showToast(this, "您的物业信息不完善，暂时无法使用此功能");
            finish();
        } else {
            KLog.e(ownedProperty.toString());
            objectAVQuery.whereEqualTo("onProprietor", ownedProperty);
            // include makes the onProprietor object come back with its fields, which
            // queryPayHistoryBean stores in each row.
            objectAVQuery.include("onProprietor");
            // Newest first keeps each year's bills together, so a header is added only when the
            // year changes. Bills from years A, A, B give header A, bill, bill, header B, bill.
            objectAVQuery.orderByDescending("createdAt");
            objectAVQuery.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (list != null && list.size() > 0)
                    {
                        for (int i = 0; i < list.size(); i++) {
                            addYear(list.get(i), payHistoryBeanList);
                            PayHistoryBean payHistoryBean = new PayHistoryBean(0);
                            payHistoryBeanList.add(queryPayHistoryBean(list.get(i), payHistoryBean));
                        }

                        // With at least one bill the list holds a header and a row, so index 1
                        // exists here.
                        KLog.e("" + payHistoryBeanList.size() + payHistoryBeanList.get(0).getType() + payHistoryBeanList.get(1).getType());
                        adapter = new PayHistoryAdapter(payHistoryBeanList, PayHistoryActivity.this);
                        listView.setAdapter(adapter);
                    } else {
                        findViewById(R.id.lv_pay_histroy).setVisibility(View.GONE);
                        findViewById(R.id.iv_pay_history).setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    private void addYear(AVObject avObject, List<PayHistoryBean> payHistoryBeanList) {
        //先添加一个year类型，如果年份不一样
        int billYear = DateUtil.getYear(avObject.getCreatedAt());
        // The year is compared against the last header's year, not against the bill before it.
        if (year != billYear) {
            year = billYear;
            PayHistoryBean yearHeader = new PayHistoryBean(1);
            // The header's year text is carried in the status field.
            yearHeader.setStatus("" + year);
            yearHeader.setType(1);
            payHistoryBeanList.add(yearHeader);
        }
    }

    /**
     * Fills the given row from the bill. The two dates are turned into display strings, and the
     * bill's creation year is stored as well.
     */
    private PayHistoryBean queryPayHistoryBean(AVObject avObject, PayHistoryBean payHistoryBean) {
        payHistoryBean.setPropertyCost(avObject.getString("propertyCost"));
        payHistoryBean.setParkingCost(avObject.getString("parkingCost"));
        payHistoryBean.setCreatedAt(avObject.getCreatedAt());
        payHistoryBean.setObjectId(avObject.getObjectId());
        payHistoryBean.setEffectDate(DateUtil.getDate(avObject.getDate("effectDate")));
        payHistoryBean.setDeliveryDate(DateUtil.getDate(avObject.getDate("deliveryDate")));
        payHistoryBean.setOtherCost(avObject.getList("otherCost"));
        payHistoryBean.setStatus(avObject.getString("status"));
        payHistoryBean.setPropertyInfo(avObject.getAVObject("onProprietor"));
        payHistoryBean.setYear(DateUtil.getYear(avObject.getCreatedAt()));
        return payHistoryBean;
    }
}
