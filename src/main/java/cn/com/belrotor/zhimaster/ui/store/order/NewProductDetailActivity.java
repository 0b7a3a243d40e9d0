/*
 * Shows one product passed in through static fields and lets the user add or remove single units
 * of it, while keeping a bottom cart bar (total price, item count, cart icon, checkout button) in
 * step. Cart state is a shared static commons-collections Bag holding a count per product, plus
 * the selectedProduct list of distinct products. Both are shared with NewShopOrderDishesActivity,
 * its list adapter and a popup list adapter. The static product, productBag, orderActivity and
 * adapter must therefore be set before this activity starts. Tagged EventBus "add"/"reduce" events
 * only refresh the display. Checkout becomes possible once the total reaches the store's starting
 * price, and it hands the bag, list and type on to ProductPayActivity.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseActivity;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.home.NetworkImageHolderView;
import cn.com.belrotor.zhimaster.ui.store.ProductPayActivity;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.NewSelectedItemAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.NewShopOrderDishesExpandListViewAdapter;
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

public class NewProductDetailActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * These bottom-bar views are looked up with findViewById in initView rather than bound by
     * ButterKnife.
     */
    private TextView tvTotalPrice, tvTotalNum;
    private ImageView shoppingCar;
    private Button btnFinish;
    /**
     * Holds each product in the cart once, in the order it was first added; the quantities live in
     * productBag.
     */
    public static List<Product> selectedProduct = new ArrayList<>();
    private NewSelectedItemAdapter selectedItemAdapter;
    private View pw_sign_up;
    private ListView selectedItemListView;
    private PopupWindow popupWindow;
    /**
     * Must be non-null before onCreate, which dereferences it straight away.
     */
    public static Product product;
    /**
     * Bag counts copies per product; getCount returns 0 for a product that is not in it.
     */
    public static Bag productBag;
    public static String type;
    public static NewShopOrderDishesExpandListViewAdapter adapter;
    @Bind(R.id.tv_product_item)
    TextView item;
    private String title;
    public static NewShopOrderDishesActivity orderActivity;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Binding must happen before any @Bind field is used below.
        ButterKnife.bind(this);
        // The registration pairs with the unregister in onDestroy and enables the "add" and
        // "reduce" subscribers.
        EventBus.getDefault().register(this);
        title = product.getName();
        KLog.e(product.getName());
        productName.setText(title);
        price.setText("￥" + product.getPrice());
        productDetail.setText(product.getSummary());
        // With no specs, only the sales count is shown; otherwise the specs are appended after two
        // tabs.
        if (product.getSpecs() == null) {
            item.setText("销量：" + product.getSaleNumber());
        } else {
            item.setText("销量：" + product.getSaleNumber() + "\t\t规格：" + product.getSpecs());
        }
        initView();
    }


    private void initView() {
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalNum = (TextView) findViewById(R.id.tv_product_num);
        btnFinish = (Button) findViewById(R.id.btn_order_finish);
        shoppingCar = (ImageView) findViewById(R.id.iv_shopping_car);
        btnFinish.setOnClickListener(this);
        // Checkout starts disabled; the updateBottomStatus call below re-enables it if the cart
        // already meets the starting price.
        btnFinish.setClickable(false);
        shoppingCar.setOnClickListener(this);
        // The popup content is inflated once here and reused by every window that showPopupWindow
        // creates.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
        selectedItemListView = (ListView) pw_sign_up.findViewById(R.id.lv_popwindow);
        selectedItemAdapter = new NewSelectedItemAdapter(selectedProduct, productBag, orderActivity, adapter);
        selectedItemListView.setAdapter(selectedItemAdapter);
        // Uses the display-only overload, so the bar reflects the existing cart without changing
        // it.
        updateBottomStatus(getTotalPrice(), getTotalNumber());

        showCount();
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 removes one unit. The totals passed in are computed before the change and
                // are ignored by this overload, which recomputes them afterwards.
                updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
                // Refreshes the order screen's list so its counts match the changed bag.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        List<String> image = new ArrayList<>();
        if (product.getImages() != null && product.getImages().size() > 0) {
            for (int i = 0; i < product.getImages().size(); i++) {
                image.add(((Image) product.getImages().get(i)).getUrl());
            }
        } else {
            // With no images, a single empty URL still gives the banner one page.
            image.add("");
        }

        mHeadImg.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable
                .ic_page_indicator_focused})
                .setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, image);
    }

    //开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mHeadImg.startTurning(5000);
    }

    //停止自动翻页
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
     * A count of 0 hides the number and the minus button, and a positive count shows them; the
     * text is set in both cases.
     */
    private void showCount() {
        int pnum = productBag.getCount(product);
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
        switch (v.getId()) {
            // The bag and list are passed by reference through static fields, so the pay screen
            // sees the same cart objects.
            case R.id.btn_order_finish:
                ProductPayActivity.productBag = productBag;
                ProductPayActivity.productList = selectedProduct;
                ProductPayActivity.type = type;
                startActivity(new Intent(this, ProductPayActivity.class));
                finish();
                break;
            case R.id.iv_shopping_car:
                showPopupWindow();
                break;
        }
    }

    /**
     * Sums price × count over distinct products, e.g. two at 3.5 and one at 4 gives 11.0. An empty
     * bag returns 0.0. Rounding is left to display time.
     */
    public double getTotalPrice() {
        double totalProce = 0.00;

        if (productBag.size() != 0) {
            final Iterator<?> itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()) {
                final Product product = (Product) itr.next();
                totalProce += (product.getPrice() * productBag.getCount(product));
            }
        }
        return totalProce;
    }

    /**
     * Adds up the per-product counts, giving the total number of units in the cart.
     */
    public int getTotalNumber() {
        int totalNumber = 0;

        if (productBag.size() != 0) {
            final Iterator<?> itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()) {
                final Product product = (Product) itr.next();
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
     * Type 0 removes one unit and any other value adds one. The totalPrice and num parameters are
     * not read.
     */
    public void updateBottomStatus(double totalPrice, int num, Product product, int type) {
        KLog.e("这里");
        if (type == 0) {
            // Above one copy, a single unit is dropped. Otherwise the product leaves the list, and
            // remove(Object) clears all of its copies from the bag.
            if (productBag.getCount(product) > 1) {
                productBag.remove(product, 1);
            } else {
                selectedProduct.remove(product);
                productBag.remove(product);
            }
        } else {
            // The contains check keeps the list free of duplicates while the bag counts the units.
            if (!selectedProduct.contains(product)) {
                selectedProduct.add(product);
            }
            productBag.add(product);
        }
        selectedItemAdapter.notifyDataSetChanged();
        // The button is enabled once the total is at least the starting price. Below it, the
        // button turns grey and shows the starting price followed by 元起送.
        if (getTotalPrice() >= App.getApplication().getStoreInfo().getStartingPrice()) {
            btnFinish.setClickable(true);
            btnFinish.setBackgroundColor(Color.RED);
            btnFinish.setText("去结算");
        } else {
            btnFinish.setBackgroundColor(Color.rgb(224, 224, 224));
            btnFinish.setClickable(false);
            btnFinish.setText(App.getApplication().getStoreInfo().getStartingPrice() + "元起送");
        }
        // Once the last product is removed, the popup is closed because its list is empty.
        if (selectedProduct.size() == 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
                KLog.e("dismiss");
                popupWindow.dismiss();
            }
        }
        // Rounds half-up to two places, e.g. 3.456 becomes 3.46. Converting back to double drops
        // trailing zeros, so 11.50 shows as "11.5元".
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
     * A display-only overload: it changes nothing in the cart and shows the values passed in.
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
        // Each tap builds a new focusable window around the same shared content view.
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        try {
            // The window is placed at the bottom of the root view, offset by 175 pixels. If
            // showing it throws, the window is dismissed instead.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 175);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }

    /**
     * The cart has already been changed elsewhere, so this only refreshes the bar and count; the
     * product argument is unused.
     */
    @Subscriber(tag = "add")
    public void add(Product product) {
        updateBottomStatus(getTotalPrice(), getTotalNumber());
        showCount();
    }

    @Subscriber(tag = "reduce")
    public void reduce(Product product) {
        updateBottomStatus(getTotalPrice(), getTotalNumber());
        showCount();
    }

}
