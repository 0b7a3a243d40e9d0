/*
 * Shows one store's menu for the current user's xiaoqu and the store type passed in, lets the user
 * fill a cart, and hands the cart to the payment screen. onCreate reads the type, and initData
 * then queries Store objects. That query's callback fills storeInfo, builds the three adapters
 * over shared lists and loads the first category through getProductList. Category taps either
 * reuse a copy cached per position in productCache or query again, and both paths refill the
 * single productList shown on the right. updateBottomStatus keeps selectedProduct in step with the
 * counts in productBag and enables checkout once the total reaches the starting price.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.control.ProductQuery;
import cn.com.belrotor.zhimaster.ui.mine.MyOrderActivity;
import cn.com.belrotor.zhimaster.ui.store.ProductPayActivity;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.CategoryAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.NewSelectedItemAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.NewShopOrderDishesExpandListViewAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.ui.store.order.entity.StoreInfo;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;

public class NewShopOrderDishesActivity extends NoSystemBarActivity
        implements View.OnClickListener
{
    /**
     * The spelling is matched exactly against the "type" intent extra, which the home tile sends as
     * "Laundry", and the Store "type" field.
     */
    public static final String LAUNDRY = "Laundry";
    /**
     * Compared in onCreate to pick the health header image.
     */
    public static final String HEALTH = "Health";
    public static final String SUPERMARKET = "Shop";
    private ListView categoryList;
    private ListView rightListView;
    private CategoryAdapter listViewAdapter;
    private ProductQuery productQuery;
    private NewShopOrderDishesExpandListViewAdapter rightListViewAdapter;
    private NewSelectedItemAdapter selectedItemAdapter;
    private Button btnFinish;
    private ImageView shoppingCar;
    private TextView tvTotalPrice;
    private TextView tvTotalNum;
    private TextView sendPrice;
    private ImageView back;
    /**
     * Products with a count of at least one in productBag, in order of first addition; the
     * adapters and the pay screen hold references to this same list.
     */
    private List<Product> selectedProduct = new ArrayList<>();
    private String type;
    /**
     * Filled by productQuery.queryStoreInfo in the Store callback; until then initView writes the
     * starting price of a freshly constructed StoreInfo to the button.
     */
    private StoreInfo storeInfo = new StoreInfo();
    private ImageView storeImage;
    private TextView storeAddress;
    private TextView storePhone;
    private ListView selectedItemListView;


    /**
     * A HashBag keeps each product once with an occurrence count, so getCount(product) is its
     * quantity and size() the total across products: two of A and one of B give size 3 while
     * selectedProduct holds 2.
     */
    private Bag productBag = new HashBag();
    private View pw_sign_up;
    private PopupWindow popupWindow;
    private int selectPosition = 0;
    private ImageView orderType;
    /**
     * Maps a category position to a copy of its product list, so returning to a visited category
     * skips the Product query.
     */
    private HashMap<Integer, List<Product>> productCache = new HashMap<>();

    /**
     * The Store from the query callback; null until that callback runs.
     */
    AVObject store;
    /**
     * The one list behind the right-hand adapter; it is cleared and refilled in place, never
     * replaced, because the adapter keeps this reference.
     */
    List<Product> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_dishes_activity_1);
        type = getIntent().getStringExtra("type");
        // A static field, so the product detail screen reads the same type.
        NewProductDetailActivity.type = type;
        // Only the laundry and health types swap the header image; other types keep the layout's
        // image.
        if(type.equals(LAUNDRY))
        {
            ImageView headerPic = (ImageView) findViewById(R.id.iv_header_pic);
            headerPic.setImageResource(R.drawable.bg_laundry);

        }
        if(type.equals(HEALTH))
        {
            ImageView headerPic = (ImageView) findViewById(R.id.iv_header_pic);
            headerPic.setImageResource(R.drawable.bg_health_1);
        }
        // productQuery must exist before initData, whose callback uses it; initData only starts a
        // background query, so initView binds the views before that callback touches them.
        productQuery = new ProductQuery();
        initData();
        initView();
    }


    private void initView()
    {
        categoryList = (ListView) findViewById(R.id.lv_category_list);
        rightListView = (ListView) findViewById(R.id.expand_content_list);
        shoppingCar = (ImageView) findViewById(R.id.iv_shopping_car);
        sendPrice  = (TextView) findViewById(R.id.tv_deliver_money);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalNum = (TextView) findViewById(R.id.tv_product_num);
        btnFinish = (Button) findViewById(R.id.btn_order_finish);
        storeImage = (ImageView) findViewById(R.id.user_avatar);
        storeAddress = (TextView) findViewById(R.id.tv_stroe_adress);
        storePhone = (TextView) findViewById(R.id.tv_stroe_phone);
        orderType = (ImageView) findViewById(R.id.iv_order);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        // Checkout stays disabled until updateBottomStatus sees the total reach the starting
        // price.
        btnFinish.setClickable(false);
        shoppingCar.setOnClickListener(this);
        orderType.setOnClickListener(this);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // A cache hit copies the stored list into productList; a miss starts a query whose
                // callback fills both the list and the cache. The highlight moves at once in both
                // cases, so it can lead the right list while a query is pending.
                if(productCache.get(position) != null)
                {
                    productList.clear();
                    productList.addAll(productCache.get(position));
                    rightListViewAdapter.notifyDataSetChanged();
                }
                else
                {
                    getProductList(items.get(position), store, position);
                }
                listViewAdapter.setSelectItem(position);
                listViewAdapter.notifyDataSetChanged();
            }
        });
        // The cart popup view is inflated once here and reused by every showPopupWindow call; its
        // list gets an adapter later, in the Store callback.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
        selectedItemListView = (ListView) pw_sign_up.findViewById(R.id.lv_popwindow);
        // Rewritten by initStoreView once the store data arrive.
        btnFinish.setText(storeInfo.getStartingPrice()+"元起送");
    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_order:
                // store is set only in the Store query callback; until that query has returned
                // the tap does nothing.
                if (store != null)
                    startActivity(new Intent(this, MyOrderActivity.class).putExtra("store",store.getObjectId()));
                break;
            case R.id.btn_order_finish:
                // Cart state passes through static fields on ProductPayActivity rather than intent
                // extras; the bag and list are passed by reference, so that screen works on the
                // same objects.
                ProductPayActivity.productBag = productBag;
                ProductPayActivity.productList = selectedProduct;
                ProductPayActivity.type = type;
                startActivity(new Intent(this, ProductPayActivity.class));
                break;
            case R.id.iv_shopping_car:
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the bottom bar after a quantity change: totalPrice and num are totals for the
     * whole cart, product is the one changed, and type 0 means a decrease while any other value
     * means an increase. productBag must already hold the new count, since removal checks it.
     */
    public void updateBottomStatus(double totalPrice, int num, Product product, int type) {
        // Rounding half up to two places is for display only; 9.999 shows as "10.0元". The
        // unrounded total is what the starting price is checked against.
        double roundedPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvTotalPrice.setText(roundedPrice + "元");
        tvTotalNum.setText(num + "");

        if (num > 0)
        {
            shoppingCar.setImageResource(R.drawable.shoppingcar_red);

        } else
        {
            shoppingCar.setImageResource(R.drawable.shoppingcar);
        }

        //减少时数量不足1则移出已选列表，增加时不在列表中则加入
        if (type == 0)
        {
            // Checks this product's count in the bag rather than num, because num covers all
            // products and this one can reach zero while others remain.
            if (productBag.getCount(product) < 1)
            {
                selectedProduct.remove(product);
            }
        } else
        {
            // The contains check keeps a product from entering the list twice when it is increased
            // again.
            if (!selectedProduct.contains(product))
                selectedProduct.add(product);
        }


        // selectedItemAdapter is created in the Store callback, so this call needs that callback
        // to have run.
        selectedItemAdapter.notifyDataSetChanged();
        KLog.e("productBag.size" + productBag.size() + "selectedProduct.size" + selectedProduct.size());
        // A total exactly equal to the starting price enables checkout: with a starting price of
        // 20, a total of 20.0 passes.
        if (totalPrice >= storeInfo.getStartingPrice())
        {
            btnFinish.setClickable(true);
            btnFinish.setBackgroundColor(Color.rgb(241, 43, 14));
            btnFinish.setText("去结算");
        } else
        {
            btnFinish.setBackgroundColor(Color.rgb(224, 224, 224));
            btnFinish.setClickable(false);
            btnFinish.setText(storeInfo.getStartingPrice() + "元起送");
        }

        //购物车为空时关闭弹窗
        if (selectedProduct.size() == 0)
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
        }
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }

    List<String> items = new ArrayList<>();

    private void  initData(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        AVQuery<AVObject> query = AVQuery.getQuery("Store");
        // Needs a logged-in user; Stores are filtered by that user's xiaoqu pointer and by the
        // type extra.
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        query.whereEqualTo("type", type);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
            KLog.e(e);
                // An error, a null result or an empty result all lead to the dialog below, whose
                // two buttons both close the activity.
                if(e == null&&avObjects!=null&&avObjects.size()>0) {
                    KLog.e(avObjects.size());
                    // Every matching Store is visited, and each pass reassigns store, items and
                    // storeInfo, so the last one returned is what the screen keeps.
                    for(int i=0;i<avObjects.size();i++)
                    {
                        KLog.e(avObjects.size());
                        store = avObjects.get(i);
                        if(store != null)
                        {
                            items = store.getList("items");
                            // queryStoreInfo fills storeInfo before initStoreView and the status
                            // check read it, so these steps must stay in this order.
                            productQuery.queryStoreInfo(store,storeInfo);
                            initStoreView();
                        }
                        // For a store whose status is false, a dialog is shown whose two buttons
                        // both finish the activity, and no adapters are created.
                        if(!storeInfo.getStatus())
                        {

                            AlertDialog.Builder builder = new AlertDialog.Builder(NewShopOrderDishesActivity.this,R.style.AppCompatAlertDialogStyle);
                            builder.setMessage("店铺休息中，暂不接单");
                            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    NewShopOrderDishesActivity.this.finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    NewShopOrderDishesActivity.this.finish();
                                }
                            }).show();
                        }
                        else if(items != null)
                        {

                            listViewAdapter = new CategoryAdapter(items, NewShopOrderDishesActivity.this);
                            categoryList.setAdapter(listViewAdapter);
                            // Both adapters receive references to the same productBag and
                            // selectedProduct, and the cart adapter also receives
                            // rightListViewAdapter.
                            rightListViewAdapter = new NewShopOrderDishesExpandListViewAdapter(productList, NewShopOrderDishesActivity.this, productBag, selectedProduct, type);
                            rightListView.setAdapter(rightListViewAdapter);
                            selectedItemAdapter = new NewSelectedItemAdapter(selectedProduct, productBag, NewShopOrderDishesActivity.this, rightListViewAdapter);
                            selectedItemListView.setAdapter(selectedItemAdapter);
                            // Loads the first category and caches it under position 0, which
                            // matches the initial selection; a store without categories has none.
                            if (!items.isEmpty())
                                getProductList(items.get(0),store,0);
                        }
                    }
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewShopOrderDishesActivity.this,R.style.AppCompatAlertDialogStyle);
                    builder.setMessage("暂无商家入驻");
                    builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NewShopOrderDishesActivity.this.finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NewShopOrderDishesActivity.this.finish();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Copies storeInfo into the header views. Despite their names, storeAddress shows the store
     * name and storePhone shows the address.
     */
    private void initStoreView(){
        Control mControl = new Control(this);
        sendPrice.setText("配送费：￥" + storeInfo.getSendPrice());
        btnFinish.setText(storeInfo.getStartingPrice() + "元起送");
        mControl.showLargePic(storeImage,storeInfo.getImageFile());
        storeAddress.setText(storeInfo.getName());
        storePhone.setText("店铺地址：" + storeInfo.getAdress());
    }

    private void showPopupWindow()
    {
        // A new PopupWindow is built on each tap around the same pw_sign_up view; passing true
        // makes it focusable.
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        try
        {
            // Placed at the bottom of rl_root_view, lifted 175 pixels; if showing throws, the
            // window is dismissed.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 175);

        } catch (Exception e)
        {
            popupWindow.dismiss();

        }

    }

    /**
     * Queries one category's products in a store, including the pics and store pointers. On
     * success it rebuilds productList, caches a copy under position and refreshes the right list.
     * On an error it only logs, so the list keeps its old contents and nothing is cached, and the
     * next tap on that category queries again.
     */
    private void getProductList(String item,final AVObject store,final int position){
        AVQuery<AVObject> query = AVQuery.getQuery("Product");
        query.whereEqualTo("item",item);
        query.whereEqualTo("store",store);
        query.include("pics");
        query.include("store");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    // An empty result still clears the list and caches an empty copy, so that
                    // category is not queried again.
                    productList.clear();
                    if(avObjects != null&&avObjects.size()>0) {
                        for (int i = 0; i < avObjects.size(); i++) {
                            Product product = new Product();
                            // Whether a product ends up in productList is left to queryProduct,
                            // which receives the list.
                            productQuery.queryProduct(avObjects.get(i), product, productList);
                        }
                    }
                    // The cache needs its own copy because productList is cleared and refilled on
                    // every category switch.
                    List<Product> mapProduct = new ArrayList<>();
                    mapProduct.addAll(productList);
                    productCache.put(position,mapProduct);
                    rightListViewAdapter.notifyDataSetChanged();
                }
                else
                    KLog.e(e);
            }
        });
    }
}
