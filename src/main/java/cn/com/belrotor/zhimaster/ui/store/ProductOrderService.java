/*
 * Builds a ProductOrder record from the checkout data in the incoming intent and the static cart
 * fields, then saves it. onHandleIntent reads the contact, payment and coupon extras. It turns
 * each cart product into a map of name, rounded subtotal, quantity, id and first picture. It then
 * loads the store to find its merchant and delivery fee. After the background save, a cash order
 * notifies the merchant and returns to the main screen, while any other payment opens the payment
 * screen with the new order's id.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.alipay.StorePayDemoActivity;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.bus.FixBus;
import cn.com.belrotor.zhimaster.model.bus.OrderBus;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.PushUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;

public class ProductOrderService extends IntentService {

    private static final String TAG = "ProductOrderService";
    /**
     * Cart quantities, counted per Product. This field, productList, type and context are read by
     * onHandleIntent without checks, so they must be set before the service starts.
     */
    public static Bag productBag;
    /**
     * The distinct products to order; the quantity of each one comes from productBag.
     */
    public static List<Product> productList;
    FixBus mBus;
    public static String type;
    public static Context context;

    public ProductOrderService() {
        super("ProductOrderService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        KLog.e("到这里了");
        // Becomes 0 when the caller sends no price.
        final Double totalPriced = intent.getDoubleExtra("orderPrice", 0);
        String message = intent.getStringExtra("message");
        String sendTime = intent.getStringExtra("sendTime");
        String stringSex = intent.getStringExtra("gender");
        String contactName = intent.getStringExtra("name");
        String contactPhone = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        final String payment = intent.getStringExtra("payment");
        final String storeId = intent.getStringExtra("storeId");
        String orderId = intent.getStringExtra("orderId");
        final String redPackage = intent.getStringExtra("redPackageId");

        // An order number sent by the caller is kept; otherwise DateUtil.productId() supplies a
        // new one.
        if (orderId == null) {
            orderId = DateUtil.productId();
        }
        final AVObject productOrder = new AVObject("ProductOrder");
        productOrder.put("sum", totalPriced);
        productOrder.put("user", AVUser.getCurrentUser());
        // Cash orders are saved as Pending at once, and every other payment is saved as UnKnow.
        if (payment.equals("Cash")) {
            productOrder.put("status", "Pending");
        } else {
            productOrder.put("status", "UnKnow");
        }
        if (message != null) {
            productOrder.put("message", message);
        } else {
            productOrder.put("message", "无备注");
        }
        productOrder.put("orderNumber", orderId);
        productOrder.put("sendTime", sendTime);

        Map<String, String> map = new HashMap<>();
        map.put("gender", stringSex);
        map.put("name", contactName);
        map.put("phone", contactPhone);
        // The name of the user's xiaoqu object is put directly in front of the typed address with
        // no separator, so "X" and "Room 5" give "XRoom 5".
        map.put("address", AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name")+address);
        productOrder.put("customerInfo", map);
        productOrder.put("payment", payment);
        productOrder.put("orderType", type);

        // Only a reference by id is attached here; the coupon is marked used after the save, and
        // only on the cash path.
        if (redPackage != null) {
            AVObject coupon = AVObject.createWithoutData("Coupon", redPackage);
            productOrder.put("coupon", coupon);
        }

        List<Map<String, String>> products = new ArrayList();
        for (int i = 0; i < productList.size(); i++) {
            Map<String, String> p = new HashMap<String, String>();
            p.put("name", productList.get(i).getName());

            // The subtotal is price times quantity, rounded half-up to two places: a price of
            // 2.375 with count 3 gives 7.125, which is stored as "7.13".
            double count = productBag.getCount(productList.get(i));
            double subtotal = productList.get(i).getPrice() * count;
            BigDecimal bigDecimal = new BigDecimal(subtotal);
            double realSubtotal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            p.put("price", realSubtotal + "");
            p.put("number", productBag.getCount(productList.get(i)) + "");
            p.put("objectId", productList.get(i).getId());
            // Products with a null or empty image list are saved without a picture key.
            if (productList.get(i).getImages() != null && !productList.get(i).getImages().isEmpty()) {
                p.put("picture", ((Image) productList.get(i).getImages().get(0)).getUrl());
            }
            products.add(p);
        }
        productOrder.put("products", products);

        KLog.e("" + products.size());

        // onHandleIntent runs on the service's worker thread, so the store's user and sendFee can
        // be fetched synchronously here, before the order is saved.
        AVObject store = AVObject.createWithoutData("Store", storeId);
        try {
            store.fetchIfNeeded("user");
            store.fetchIfNeeded("sendFee");
        } catch (AVException e) {
            e.printStackTrace();
            // Without the store there is no merchant to send the order to: say so and save nothing.
            ToastUtils.show("下单失败，请检查网络连接", Toast.LENGTH_LONG);
            return;
        }
        // The merchant id is needed after the save, both for the push to the merchant and for the
        // payment screen.
        final String merchantId = store.getAVObject("user").getObjectId();

        productOrder.put("store", store);
        // The store's current delivery fee is copied into the order as it is when the order is
        // saved.
        productOrder.put("sendFee", store.getDouble("sendFee"));

        productOrder.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                KLog.e(e);
                if (e == null) {
                    if (payment.equals("Cash")) {
                        PushUtils.push2merchant(productOrder.getObjectId(), storeId, merchantId);
                        // CLEAR_TOP brings back an existing MainActivity and removes the screens
                        // above it, passing dialog=true and the order type.
                        context.startActivity(new Intent(context, MainActivity.class)
                                .putExtra("dialog", true)
                                .putExtra("type", type)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        if (redPackage != null) {
                            AVObject red = AVObject.createWithoutData("Coupon", redPackage);
                            red.put("used", true);
                            red.saveInBackground();
                        }
                        App.post(new OrderBus(storeId));
                    } else {
                        // Non-cash orders get no merchant push, coupon update or OrderBus post
                        // here; instead the coupon, merchant and store ids go to the payment
                        // screen.
                        context.startActivity(new Intent(context, StorePayDemoActivity.class)
                                .putExtra("objectId", productOrder.getObjectId())
                                .putExtra("orderPrice", totalPriced)
                                .putExtra("redPackageId", redPackage)
                                .putExtra("merchantId", merchantId)
                                .putExtra("storeId", storeId)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                } else {
                    ToastUtils.show("下单失败，请检查网络连接", Toast.LENGTH_LONG);
                }
            }
        });
    }
}
