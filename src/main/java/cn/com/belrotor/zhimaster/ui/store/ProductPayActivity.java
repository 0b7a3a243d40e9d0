/*
 * Shows the order-confirmation screen for a store cart and hands the finished order to a
 * background service. onCreate fills the screen from static state that callers must set before
 * starting it: productBag holds the count of each product, productList gives the rows to draw, and
 * type is passed on to the coupon screen and the order service. The delivery address, remark and
 * coupon come back from other screens as EventBus events tagged changeAddress, changeAddress2,
 * remark and redPackage. Each handler updates both the shown text and the fields that submitOrder
 * later copies into the service Intent. totalPriced is rebuilt from the bag plus the store's
 * delivery fee before any coupon is taken off.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.alipay.StorePayDemoActivity;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyRedPackageActivity;
import cn.com.belrotor.zhimaster.ui.store.order.SelectAdressActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.bigkoo.pickerview.TimePopupWindow;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProductPayActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

    @Bind(R.id.rl_ariving_time)
    RelativeLayout arivingTime;
    @Bind(R.id.rl_pay_way)
    RelativeLayout payWay;
    @Bind(R.id.rl_zb)
    RelativeLayout remark;
    @Bind(R.id.rl_select_adress)
    RelativeLayout selectAdress;
    @Bind(R.id.rl_coupon)
    RelativeLayout mLayoutCoupon;
    @Bind(R.id.ll_product_show)
    LinearLayout productShow;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.tv_arrving_time)
    TextView arrvingTime;
    @Bind(R.id.tv_total_coast_1)
    TextView totalPrice;
    @Bind(R.id.tv_next_step)
    TextView nextStep;
    @Bind(R.id.tv_personnal_info)
    TextView personnalInfo;
    @Bind(R.id.tv_adress)
    TextView address;
    @Bind(R.id.rb_online)
    RadioButton online;
    @Bind(R.id.rb_cash)
    RadioButton cash;
    @Bind(R.id.tv_reduce_price)
    TextView reducePrice;
    @Bind(R.id.tv_store_name)
    TextView storeName;

    /**
     * Cart shared with the order service and the Alipay screen; getTotalPrice walks its uniqueSet,
     * so each product is priced once and multiplied by its count.
     */
    public static Bag productBag;
    /**
     * Drawn in order by initLinearLayout, which reads it without a null check, so it must be set
     * before this screen starts.
     */
    public static List<Product> productList;
    /**
     * Forwarded unchanged to MyRedPackageActivity and to both payment classes.
     */
    public static String type;
    private View productItem;
    private View pw_sign_up;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private PopupWindow popupWindow;
    /**
     * Stays null until a remark event arrives, and is sent as the order's message either way.
     */
    private String message = null;
    /**
     * Contact details of the chosen address; they stay empty strings until address() or
     * changeAddress2 fills them.
     */
    private String contactName = "";
    private String contactPhone = "";
    private String stringSex = "";
    /**
     * Either Alipay or Cash, switched by the two radio listeners; it starts as Alipay.
     */
    private String payment = "Alipay";
    /**
     * Object id of the last accepted coupon; null sends the order without one.
     */
    private String redPackageId = null;
    /**
     * Formats a date from the time-picker callback as 24-hour hours and minutes, for example
     * 18:05.
     */
    SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
    // minute values offered by the delivery time picker
    String minutes[] = new String[]{"00", "10", "20", "30", "40", "50"};
    /**
     * Set only by address(); it decides whether tapping the address row opens the address list or
     * the form for a new address.
     */
    boolean hasAddress = false;
    ProgressDialog progress ;
    /**
     * Order total rounded to two places; it is both the value shown and the orderPrice extra sent
     * to the service.
     */
    private double  totalPriced;

    @Override
    protected int layoutId() {
        return R.layout.activity_store_pay;
    }

    @Override
    protected String setTitle() {
        return "提交订单";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the remark, address and coupon screens update this one while it stays
        // in the back stack.
        EventBus.getDefault().register(this);
        remark.setOnClickListener(this);
        arivingTime.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        selectAdress.setOnClickListener(this);
        mLayoutCoupon.setOnClickListener(this);
        // The picker layout is inflated once and reused by every popup that initPopWindow builds,
        // so the chosen hour and minute persist between openings.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.popwindow_time_picker_1, null);
        hourPicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        minutePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_what);
        // initEvent needs the pickers found above; the next three calls depend on productBag,
        // productList and the current user's saved addresses.
        initEvent();
        initTotaoPrice();
        address();
        initLinearLayout();
    }

    private void initTotaoPrice() {

         // Rounds half up to two places: a cart of 32.456 plus a delivery fee of 3 gives 35.456,
         // shown as 35.46. Calling this again drops any coupon deduction, which getRedPackage
         // relies on.
         totalPriced = new BigDecimal( getTotalPrice()+App.getApplication().getStoreInfo().getSendPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        totalPrice.setText("总计：￥" + totalPriced);
    }

    private void initEvent() {
        // Checking one radio button unchecks the other and records the payment method; unchecking
        // fires with false and changes nothing.
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payment = "Alipay";
                    cash.setChecked(false);
                }
            }
        });
        cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payment = "Cash";
                    online.setChecked(false);
                }
            }
        });
        // The minute picker returns an index 0–5 into minutes, not the minute itself. The hour
        // picker returns 0–23 directly.
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Confirm and dismiss in the popup are handled by this activity's onClick through their
        // ids.
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_adress:
                // hasAddress reflects the last address() call; changeAddress2 does not change it.
                if (hasAddress)
                    startActivity(new Intent(this, SelectAdressActivity.class));
                else
                    startActivity(new Intent(this, AddAddressActivity.class));
                break;
            case R.id.rl_ariving_time:
                initPopWindow();
                break;
            case R.id.rl_coupon:
                // Opens the coupon list and passes type under the key type.
                mControl.startWithString(MyRedPackageActivity.class,"type",type);
                break;
            case R.id.rl_zb:
                startActivity(new Intent(this, StoreRemarkActivity.class));
                break;
            case R.id.tv_next_step:
                submitOrder(payment);
                break;
            case R.id.tv_dismiss:
                // popupWindow is null only if the time popup was never opened.
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
                // Joins the hour with the minute label: hour 9 and index 3 give 9:30送出, with the
                // hour not zero-padded.
                arrvingTime.setText(hourPicker.getValue() + ":" + minutes[minutePicker.getValue()] + "送出");
                popupWindow.dismiss();
                break;
        }
    }

    private void submitOrder(String flag) {
            progress =new ProgressDialog(this);
        // The current user's address list is read again here, so an address set only through
        // changeAddress2 still needs this list to be non-empty.
        List addressMap =AVUser.getCurrentUser().getList("address");
        if (addressMap==null||addressMap.size()<=0) {
    ToastUtil.showToast(this,"请建立收货地址");

        } else {
            // Order details travel as extras, while the cart, type and this activity go through
            // static fields of ProductOrderService and StorePayDemoActivity. These are all set
            // before startService, so the service finds them when it runs.
            Intent intent = new Intent(ProductPayActivity.this, ProductOrderService.class);
            intent.putExtra("orderPrice", totalPriced);
            intent.putExtra("message", message);
            intent.putExtra("sendTime", arrvingTime.getText().toString());
            intent.putExtra("gender", stringSex);
            intent.putExtra("name", contactName);
            intent.putExtra("phone", contactPhone);
            intent.putExtra("address", address.getText().toString());
            intent.putExtra("payment", payment);
            intent.putExtra("storeId", App.getApplication().getStoreInfo().getObjectedId());
            intent.putExtra("redPackageId", redPackageId);
            ProductOrderService.productBag =productBag;
            ProductOrderService.productList =productList;
            ProductOrderService.context=this;
            ProductOrderService.type =type;
            StorePayDemoActivity.productBag =productBag;
            StorePayDemoActivity.productList =productList;
            StorePayDemoActivity.context=this;
            StorePayDemoActivity.type =type;
            startService(intent);
        }

    }

    @Subscriber(tag = "remark")
    public void remark(String text) {
        tvRemark.setText(text);
        message = text;
    }

    /**
     * Adds one row per product in productList to productShow, then a final delivery-fee row. Each
     * line price is the price times the count, rounded to two places: 12.5 times 3 gives 37.5.
     */
    private void initLinearLayout() {
        storeName.setText(App.getApplication().getStoreInfo().getName());
        TextView name, num, price;
        for (Product product : productList) {
            productItem = LayoutInflater.from(this).inflate(R.layout.item_product_account, null);
            name = (TextView) productItem.findViewById(R.id.tv_product_name);
            num = (TextView) productItem.findViewById(R.id.tv_product_num);
            price = (TextView) productItem.findViewById(R.id.tv_price);
            name.setText(product.getName());
            // A product missing from the bag shows x0 and a price of 0.0.
            num.setText("x" + productBag.getCount(product));
            BigDecimal bg = new BigDecimal(product.getPrice()*productBag.getCount(product));
            price.setText("￥" + bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            productShow.addView(productItem);
        }
        // The fee row reuses the product layout and leaves its count view as inflated.
        productItem = LayoutInflater.from(this).inflate(R.layout.item_product_account, null);
        name = (TextView) productItem.findViewById(R.id.tv_product_name);
        price = (TextView) productItem.findViewById(R.id.tv_price);
        name.setText("配送费");
        // The fee is shown unrounded, unlike the product rows.
        price.setText("￥" + App.getApplication().getStoreInfo().getSendPrice());
        productShow.addView(productItem);
    }
       /**
        * Sums price times count over each distinct product in the bag: one product held twice at
        * 4.0 gives 8.0. An empty bag returns 0.
        */
       public double getTotalPrice() {
            Product product;
            double totalProce=0;
            if (productBag.size() != 0) {
                for (Iterator<?> itr = productBag.uniqueSet().iterator(); itr.hasNext(); ) {

                    product = (Product)itr.next();
                    totalProce +=(product.getPrice() * productBag.getCount(product));
                }
            }
            return totalProce;
        }

    @Override
    public void onTimeSelect(Date date) {
        if (date.after(new Date())) {
            arrvingTime.setText(sf.format(date) + "送出");
        } else {
            ToastUtils.show("不能选中以前的时间", Toast.LENGTH_LONG);
        }
    }
    /**
     * Copies the first saved address of the current user into the screen and the contact fields,
     * reading each entry as a map with the keys address, name, phone and gender. A missing or
     * empty list clears the address and sets hasAddress to false.
     */
    private void address() {
        List addressMap =AVUser.getCurrentUser().getList("address");

        if (addressMap!=null&&addressMap.size()>0)  {
            address.setText((String) ((Map)addressMap.get(0)).get("address"));
            contactName = (String) ((Map)addressMap.get(0)).get("name");
            contactPhone =(String) ((Map)addressMap.get(0)).get("phone");
            stringSex =(String) ((Map)addressMap.get(0)).get("gender");
            // The name and gender run together with no space, followed by three tabs before the
            // phone.
            personnalInfo.setText(contactName + stringSex + "\t\t\t" + contactPhone);
            hasAddress = true;
        } else {
            personnalInfo.setText("请建立收货地址");
            address.setText("");
            hasAddress = false;
        }
    }
    @Subscriber(tag = "changeAddress")
    public void changeAddress(boolean flag){
        if (flag){
            address();
        }
    }
    @Subscriber(tag = "changeAddress2")
    public void changeAddress2(Map<String,String> map){
        contactName = map.get("name");
        contactPhone = map.get("phone");
        stringSex = map.get("gender");
        personnalInfo.setText(map.get("name") + map.get("gender") + "\t\t\t" +map.get( "phone"));
        address.setText(map.get("address"));

    }

    @Subscriber(tag = "redPackage")
    public void getRedPackage(AVObject avObject) {
        if (avObject != null) {
            // A coupon applies only if the total without any coupon stays above zero: 35.0 minus
            // 10 gives 25.0, and a 35 coupon on 35.0 is refused. An accepted coupon replaces the
            // one before: its value comes off the cart's total, and redPackageId keeps the last one.
            if (getTotalPrice() + App.getApplication().getStoreInfo().getSendPrice() - avObject.getDouble("value") > 0) {
                redPackageId = avObject.getObjectId();
                reducePrice.setTextColor(Color.RED);
                // getNumber shows the coupon value as stored, while getDouble is used in the
                // arithmetic.
                reducePrice.setText("-" + avObject.getNumber("value") + "元");
                initTotaoPrice();
                // With a total of 35.46 and a coupon of 10, totalPriced becomes 25.46, which the
                // next line rounds again to clear binary remainders.
                totalPriced = totalPriced - avObject.getDouble("value");
                // the delivery fee is already part of totalPriced
                totalPriced = new BigDecimal( totalPriced).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                totalPrice.setText("总计：￥" +totalPriced);
            } else {
                // A refused coupon leaves redPackageId and the shown total as they were.
                mControl.showToast("您当前的消费未满" + avObject.getNumber("value") + "元，无法使用优惠券");
            }
        }
    }
    /**
     * Builds a new focusable popup on each call around the shared picker view and shows it at the
     * bottom of rl_root_view. The empty BitmapDrawable background together with
     * setOutsideTouchable lets a touch outside the popup close it. If showing throws, the popup is
     * dismissed so it is not left half shown.
     */
    private void initPopWindow() {
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setOutsideTouchable(true);
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }

}
