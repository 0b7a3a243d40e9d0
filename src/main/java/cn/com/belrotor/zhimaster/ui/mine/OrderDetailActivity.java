/*
 * Shows one product order: its number, send time, payment kind, customer address, phone and
 * message, plus a list of its line items. onCreate gets the order either as a parcelable extra or,
 * when an objectId extra is present, by fetching that ProductOrder record in the background. In
 * both cases initData, initView and initEvent then run in that order. initData turns the order's
 * products into rows for the shared products list, adding a delivery-fee row and a summary row,
 * and the inner adapter renders that list. A click on the cancel button marks the order Closed,
 * posts an event and shows a dialog that closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OrderDetailActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.tv_order_number)
    TextView orderNumber;
    @Bind(R.id.tv_order_send_time)
    TextView sendTime;
    @Bind(R.id.tv_customer_address)
    TextView customerAddress;
    @Bind(R.id.tv_message)
    TextView message;
    @Bind(R.id.tv_customer_phone)
    TextView customerPhone;
    @Bind(R.id.lv_order_detail)
    ListView orderDetail;
    @Bind(R.id.send_time)
    TextView time;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.tv_payment)
    TextView payment;
    /**
     * Rows shown by the adapter. initData only appends to it, so running initData twice would list
     * every row twice.
     */
    private List<Product> products = new ArrayList<>();
    private Bag productBag = new HashBag();
    /**
     * The order being shown. It is set before initData reads it, and onClick uses its objectId.
     */
    private AVObject order;
    private OrderDetailAdaper mAdapter = new OrderDetailAdaper();
    /**
     * Tag under which onClick posts its EventBus event.
     */
    private String method = "";
    /**
     * Text for the dialog shown after a save; onClick sets it before the save starts.
     */
    private String dialogMessage = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing objectId extra means the caller passed the whole order. Otherwise the record
        // is fetched by id, and the log lines mark that path as opened from a notification.
        if (getIntent().getStringExtra("objectId") == null) {
            order = getIntent().getParcelableExtra("order");
            initData();
            initView();
            initEvent();
            KLog.e("非通知界面打开");
        } else {
            KLog.e("通知界面打开");
            AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
            // The three init calls wait for the fetch because all of them read order. On error, a
            // network-error toast is shown and the screen closes.
            query.getInBackground(getIntent().getStringExtra("objectId"), new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (e == null) {
                        order = avObject;
                        initData();
                        initView();
                        initEvent();
                    } else {
                        KLog.e(e);
                        mControl.showToast("网络异常！");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String setTitle() {
        return "订单详情";
    }


    /**
     * Fills the text views from order. Only Cash and Alipay get a label; any other payment value,
     * or null, leaves the field's layout text as it is.
     */
    protected void initView() {
        orderNumber.setText(order.getString("orderNumber"));
        sendTime.setText(order.getString("sendTime"));
        if (order.getString("payment")!=null){
            switch (order.getString("payment")){
                case "Cash":
                    payment.setText("现金支付");
                    break;
                case "Alipay":
                    payment.setText("支付宝支付");
                    break;
            }
        }
        // Address and phone come from the customerInfo JSON. getString throws when a key is
        // missing, and since both calls share one try, a missing address also leaves the phone
        // unset.
        JSONObject jsonObject = order.getJSONObject("customerInfo");
        try {
            customerAddress.setText(jsonObject.getString("address"));
            customerPhone.setText(jsonObject.getString("phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setText(order.getString("message"));

    }

    /**
     * Attaches the adapter, which reads products, so this must follow initData.
     */
    protected void initEvent() {
        orderDetail.setAdapter(mAdapter);
    }


    /**
     * Builds the rows in order: one per product map, then a delivery-fee row, then a summary row.
     * For example, an order with three products yields five rows: the fourth is priced at sendFee,
     * and the fifth is named for 3 items and priced at sum.
     */
    protected void initData() {
        List<Map> productMaps = order.getList("products");
        productBag.addAll(productMaps);
        KLog.e(productMaps.toString());
        for (int i = 0; i < productMaps.size(); i++) {
            Product product = new Product();
            product.setName((String) productMaps.get(i).get("name"));
            // Price and number are stored as strings and parsed here. A non-string value throws
            // ClassCastException, and a non-numeric one throws NumberFormatException.
            product.setPrice(Double.parseDouble((String) productMaps.get(i).get("price")));
            product.setNumber(Integer.parseInt((String) productMaps.get(i).get("number")));
            product.setImgUrl((String) productMaps.get(i).get("picture"));
            products.add(product);
        }
        Product p = new Product();
        p.setName("配送费");
        p.setNumber(1);
        // kuaidi is a marker rather than a URL: getView swaps it for a local courier drawable.
        p.setImgUrl("kuaidi");
        p.setPrice(order.getDouble("sendFee"));
        products.add(p);
        // The summary row gets no number, which getView uses to hide its count and image.
        Product p1 = new Product();
        p1.setName("共" + productMaps.size() + "件商品");
        p1.setPrice(order.getDouble("sum"));
        products.add(p1);
    }

    @Override
    public void onClick(View v) {
        // A data-less reference with the order's id, so the save writes only the fields put on it
        // rather than the whole loaded order.
        AVObject avObject = AVObject.createWithoutData("ProductOrder", order.getObjectId());
        switch (v.getId()) {
            // Only the cancel button puts a field: status Closed, with a dialog message saying the
            // order is now invalid.
            case R.id.btn_cansle:
                avObject.put("status", "Closed");
                dialogMessage = "您已将订单设置为失效！";
                break;
        }
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // On a successful save, posts true under the method tag and then shows the
                    // dialog; a failed save shows nothing.
                    EventBus.getDefault().post(true, method);
                    buildAlertDialog(dialogMessage, "确定", "取消", 1);
                }
            }
        });
    }

    /**
     * Renders products in list order, one row per entry, reusing recycled rows through Holder.
     */
    class OrderDetailAdaper extends BaseAdapter {


        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated only when there is none to recycle. Its child views are found once
            // and kept as the row's tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater
                        .from(OrderDetailActivity.this)
                        .inflate(R.layout.item_product_show, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.num = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_product_img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Product product = products.get(position);
            // The price is appended as a double, so a price of 12 shows as ￥12.0.
            holder.price.setText("￥" + product.getPrice());
            holder.name.setText(product.getName());
            // A null number marks the summary row, which shows no count or image.
            // A recycled summary row had both hidden, so they are shown again.
            if (product.getNumber() != null) {
                holder.num.setText("x " + product.getNumber());
                holder.num.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.num.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
            }
            if (product.getImgUrl() != null) {
                // The delivery-fee marker gets the local drawable; any other URL is loaded as a
                // thumbnail through mControl.
                if (product.getImgUrl().equals("kuaidi")) {
                    holder.img.setImageResource(R.drawable.ic_xiaoge);
                } else {
                    mControl.showThumbnailImage(holder.img, product.getImgUrl());
                }
            }

            return convertView;
        }
    }

    /**
     * Caches a row's four child views so findViewById runs only when the row is first inflated.
     */
    class Holder {
        TextView name;
        TextView num;
        TextView price;
        ImageView img;
    }


    /**
     * Either button dismisses the dialog and finishes the activity, so once the user answers, the
     * screen always closes.
     */
    private void buildAlertDialog(String message, String positive, String negtive, int type) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(negtive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }
}
