/*
 * Shows one product's banner, name, price and summary, and lets the user change how many units of
 * it are in a cart. The cart is shared with ShopOrderDishesActivity through static fields. Callers
 * must set product, productBag, selectedProduct, orderActivity and adapter before starting this
 * screen, because onCreate and initView read them at once; type is passed on at checkout.
 * productBag holds one copy per unit ordered, and selectedProduct holds each distinct product
 * once; updateBottomStatus with a product changes both, then recomputes the totals, the checkout
 * button and the cart icon. The plus and minus buttons pass each change on to orderActivity, while
 * EventBus events tagged add or reduce only refresh the display from the bag. Checkout hands the
 * cart to ProductPayActivity and closes this screen.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseActivity;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.home.NetworkImageHolderView;
import cn.com.belrotor.zhimaster.ui.store.order.ShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.SelectedItemAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.ShopOrderDishesExpandListViewAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.background_img)
    ConvenientBanner mHeadImg;
    @Bind(R.id.tv_product_name)
    TextView productName;
    @Bind(R.id.tv_price)
    TextView price;
    @Bind(R.id.tv_product_detail)
    TextView productDetail;
    @Bind(R.id.iv_reduce)
    ImageView reduce;
    @Bind(R.id.iv_add)
    ImageView add;
    @Bind(R.id.tv_num)
    TextView num;
    String title;
    /**
     * A new window is built on each cart tap. It is kept here so that updateBottomStatus can
     * dismiss it when the cart becomes empty.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once in initView and reused as the content of every new popup, so its list and
     * adapter keep their state between showings.
     */
    private View pw_sign_up;
    private Button btnFinish;
    private TextView tvTotalPrice;
    private TextView tvTotalNum;
    private ImageView shoppingCar;
    private SelectedItemAdapter selectedItemAdapter;
    private ListView selectedItemListView;
    /**
     * Distinct products in the cart, in the order they were first added. It is also the data of
     * selectedItemAdapter, so each change must be followed by notifyDataSetChanged.
     */
    public static List<Product> selectedProduct = new ArrayList<>();
    /**
     * Unit counts per product: size() is the total number of units and uniqueSet() is the set of
     * distinct products.
     */
    public static Bag productBag;
    public static Product product;
    public static ShopOrderDishesActivity orderActivity;
    public static ShopOrderDishesExpandListViewAdapter adapter;

    public static String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the add and reduce subscribers below
        // run only while the activity exists.
        EventBus.getDefault().register(this);
        title = product.getName();
        KLog.e(product.getName());
        productName.setText(title);
        price.setText("￥" + product.getPrice());
        productDetail.setText(product.getSummary());
        // Must run after ButterKnife.bind, because it uses the bound reduce, add, num and mHeadImg
        // views.
        initView();
    }

    private void initView() {
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalNum = (TextView) findViewById(R.id.tv_product_num);
        btnFinish = (Button) findViewById(R.id.btn_order_finish);
        shoppingCar = (ImageView) findViewById(R.id.iv_shopping_car);

        btnFinish.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling the button has to come after it.
        // The updateBottomStatus call below enables it again once the total reaches the starting
        // price.
        btnFinish.setClickable(false);
        shoppingCar.setOnClickListener(this);

        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
        selectedItemListView = (ListView) pw_sign_up.findViewById(R.id.lv_popwindow);
        // The adapter receives the same list and bag objects, so the popup rows reflect changes
        // made here without any copying.
        selectedItemAdapter = new SelectedItemAdapter(selectedProduct, productBag, orderActivity, adapter);
        selectedItemListView.setAdapter(selectedItemAdapter);
        // Display-only overload: the cart is left unchanged, and only the labels, icon and button
        // are refreshed from the current bag.
        updateBottomStatus(getTotalPrice(), getTotalNumber());
        showCount();

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are evaluated before each call, so the second call receives totals
                // computed after this activity has already removed one unit from the shared bag.
                updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
                // Refreshes the order screen's list so that it shows the new count for this
                // product.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the minus button: this activity adds the unit first, and only then
                // is the order screen told.
                updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        List<String> image = new ArrayList<>();
        // Collects the image URLs in order. With no images, a single placeholder entry keeps the
        // banner at one page instead of zero.
        if(product.getImages()!=null&&product.getImages().size()>0){
            for (int i = 0; i < product.getImages().size(); i++) {
                image.add(((Image) product.getImages().get(i)).getUrl());
            }
        }else{
            image.add("");
        }
        // The two drawables are the dots for unselected and selected pages, and each page view for
        // the URL list is made by a NetworkImageHolderView.
        mHeadImg.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, image);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mHeadImg.startTurning(5000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mHeadImg.stopTurning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads this product's unit count from the bag. At zero it hides the count and the minus
     * button, above zero it shows them, and in every case it writes the count, so 3 units shows
     * "3".
     */
    private void showCount() {
        int pnum = productBag.getCount(product);
        KLog.e("pnum===>" + pnum);
        if (pnum == 0) {
            setCountVisibility(View.GONE);
        } else if (pnum > 0) {
            num.setVisibility(View.VISIBLE);
            reduce.setVisibility(View.VISIBLE);
        }
        num.setText(pnum + "");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_order_finish:
                // Passes references to the same bag and list, not copies. The activity then
                // finishes, so returning from payment skips this screen.
                ProductPayActivity.productBag = productBag;
                ProductPayActivity.productList = selectedProduct;
                ProductPayActivity.type = type;
                intent = new Intent(this, ProductPayActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.iv_shopping_car:
                showPopupWindow();
                break;
        }
    }

    /**
     * Sums price times count over the distinct products. For example, a 3.5 item twice plus a 1.0
     * item once gives 8.0, and an empty bag gives 0.
     */
    public double getTotalPrice() {
        double totalProce = 0;
        if (productBag.size() != 0) {
            Iterator<Product> itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()) {
                Product product = itr.next();
                totalProce += product.getPrice() * productBag.getCount(product);
            }
        }
        return totalProce;
    }

    /**
     * Same walk as getTotalPrice but adds only the counts, so the result equals the total number
     * of units in the bag.
     */
    public int getTotalNumber() {
        int totalNumber = 0;
        if (productBag.size() != 0) {
            Iterator<Product> itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()) {
                Product product = itr.next();
                totalNumber += productBag.getCount(product);
            }
        }
        return totalNumber;
    }

    private void setCountVisibility(int isVisible) {
        num.setVisibility(isVisible);
        reduce.setVisibility(isVisible);
    }

    /**
     * Type 0 removes one unit of the product and any other value adds one. Every figure shown
     * afterwards is recomputed from the bag after the change.
     */
    public void updateBottomStatus(double totalPrice, int num, Product product, int type) {
        KLog.e("这里");
        if (type == 0) {
            // With more than one unit, a single unit is dropped. Otherwise the product leaves the
            // list and all of its units leave the bag, so neither keeps a stale entry.
            if (productBag.getCount(product) > 1) {
                productBag.remove(product, 1);
            } else {
                selectedProduct.remove(product);
                productBag.remove(product);
            }

        } else {
            // The list keeps each product once while the bag counts repeats, so adding the same
            // product twice leaves one list entry with a count of 2.
            if (!selectedProduct.contains(product)) {
                selectedProduct.add(product);
            }
            productBag.add(product);
        }

        selectedItemAdapter.notifyDataSetChanged();
        // Checkout is enabled only when the total reaches the store's starting price. Below that,
        // the button turns grey, becomes unclickable and shows the starting-price label.
        if (getTotalPrice() >= App.getApplication().getStoreInfo().getStartingPrice()) {
            btnFinish.setClickable(true);
            btnFinish.setBackgroundColor(Color.RED);
            btnFinish.setText("去结算");
        } else {
            btnFinish.setBackgroundColor(Color.rgb(224, 224, 224));
            btnFinish.setClickable(false);
            btnFinish.setText(App.getApplication().getStoreInfo().getStartingPrice() + "元起送");
        }
        // When the last product has been removed, an open popup is closed because its list would
        // be empty.
        if (selectedProduct.size() == 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
                KLog.e("dismiss");
                popupWindow.dismiss();
            }
        }

        // new BigDecimal(double) keeps the exact binary value, which is then rounded half-up to
        // two places. For example, 0.1 + 0.2 = 0.30000000000000004 is shown as "0.3元".
        double f1 = new BigDecimal(getTotalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        tvTotalPrice.setText(f1 + "元");

        tvTotalNum.setText(getTotalNumber() + "");

        if (getTotalNumber() > 0) {
            shoppingCar.setImageResource(R.drawable.shoppingcar_red);
        } else {
            shoppingCar.setImageResource(R.drawable.shoppingcar);
        }
    }

    /**
     * Display only: uses the values passed in and never touches the bag. It is used at start-up
     * and by the EventBus subscribers.
     */
    private void updateBottomStatus(double totalPrice, int num) {
        double f1 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        tvTotalPrice.setText(f1 + "元");
        tvTotalNum.setText(num + "");
        if (num > 0) {
            shoppingCar.setImageResource(R.drawable.shoppingcar_red);
        } else {
            shoppingCar.setImageResource(R.drawable.shoppingcar);
        }
        if (totalPrice >= App.getApplication().getStoreInfo().getStartingPrice()) {
            btnFinish.setClickable(true);
            btnFinish.setBackgroundColor(Color.RED);
            btnFinish.setText("去结算");
        } else {
            btnFinish.setBackgroundColor(Color.rgb(224, 224, 224));
            btnFinish.setClickable(false);
            btnFinish.setText(App.getApplication().getStoreInfo().getStartingPrice() + "元起送");
        }
    }

    private void showPopupWindow() {
        // Builds a new window around the same content view on each call. The last argument makes
        // the window focusable.
        popupWindow = new PopupWindow(pw_sign_up, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setOutsideTouchable(false);
        try {
            // Shown at the bottom of the root view, raised by 175 pixels. If showing throws, the
            // window is dismissed instead of the exception escaping.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 175);
        } catch (Exception e) {
            popupWindow.dismiss();
        }

    }

    /**
     * Refresh only: reads the totals and this screen's product count from the bag without changing
     * it. The posted product does not choose which count is shown.
     */
    @Subscriber(tag = "add")
    public void add(Product product) {
        updateBottomStatus(getTotalPrice(), getTotalNumber());
        showCount();
    }

    /**
     * Same refresh as add, with the bag left unchanged.
     */
    @Subscriber(tag = "reduce")
    public void reduce(Product product) {
        updateBottomStatus(getTotalPrice(), getTotalNumber());
        showCount();
    }
}
