/*
 * Shows a store's ordering screen. The "type" extra picks the header image and the StoreInfo row
 * to load, matched by the user's current community or, for HEALTH, by one fixed company. If that
 * store is open, its products are fetched and grouped into ProductType categories in the order of
 * the store's "items" list. The left category list and the right pinned-header list both read the
 * same shopMenuList, and updatePinnedHeader keeps their selection in step. Cart state lives in
 * productBag (quantities) and selectedProduct (distinct products); the adapters share them and
 * report changes through updateBottomStatus. Checkout hands both to ProductPayActivity through its
 * static fields.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.mine.MyOrderActivity;
import cn.com.belrotor.zhimaster.ui.store.ProductPayActivity;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.SelectedItemAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.ShopOrderDishesExpandListViewAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.ShopOrderDishesListViewAdapter;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.ui.store.order.entity.ProductType;
import cn.com.belrotor.zhimaster.ui.store.order.entity.StoreInfo;
import cn.com.belrotor.zhimaster.ui.store.order.widget.PinnedHeaderExpandableListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;

/**
 * 商家的点单页面，包括商家分类和商品列表
 */
public class ShopOrderDishesActivity extends AppCompatActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,PinnedHeaderExpandableListView.OnHeaderUpdateListener{
    /**
     * Matched against the "type" intent extra, which is also used as the "type" column in the
     * StoreInfo query, so these strings must equal the stored values.
     */
    public static final String LAUNDRY="Lanudry";
    public static final String SUPERMARKET="Supermarket";
    public static final String HEALTH="Health";
    private ListView categoryList;//商家分类列表
    private PinnedHeaderExpandableListView expandableListView;//商家商品列表
    private ImageView shoppingCar;//购物车
    private TextView sendPrice;//配送费用
    private TextView tvTotalPrice;//商品总价
    private TextView tvTotalNum;//商品总数
    private Button btnFinish;//结算按钮
    private ImageView storeImage;//商家展示图片
    private TextView storeAddress;//显示商家名称
    private TextView storePhone;//显示商家地址
    private ShopOrderDishesListViewAdapter listViewAdapter;
    private ShopOrderDishesExpandListViewAdapter expandListViewAdapter;
    private ImageView orderType;//订单类型
    /**
     * Distinct products currently in the cart, in the order they were first added; their
     * quantities are kept in productBag, not here.
     */
    private List<Product> selectedProduct= new ArrayList<>();
    private PopupWindow popupWindow;//点击购物车弹出此弹窗，显示已经添加的商品
    private View pw_sign_up;
    private ListView selectedItemListView;//商品列表
    private SelectedItemAdapter selectedItemAdapter;
    /**
     * Filled by queryStoreInfo and also put in the App singleton, so other screens see the same
     * object.
     */
    private StoreInfo storeInfo=new StoreInfo();
    /**
     * Counts how many of each Product is in the cart; updateBottomStatus reads getCount to decide
     * when a product leaves selectedProduct.
     */
    private Bag productBag = new HashBag();
    private ImageView back;//返回按钮
    private String type;
    private double oldPrice;
    private int oldPositiion=0;//用于对左侧分类进行选中效果
    private int selectPosition=0;//用于点击左侧分类的时候的记录位置
    /**
     * One ProductType per category name in items, each holding its products; both list adapters
     * are built from this same list.
     */
    List<ProductType> shopMenuList =new ArrayList<>();
    /**
     * Flat list of every product loaded for the store, before grouping by category.
     */
    List<Product> productList = new ArrayList<>();
    List<String> items = new ArrayList<>();//存在云端的商品分类名称列表
    /**
     * The last store object read by the StoreInfo query; the product query filters on it through
     * belongStore.
     */
    AVObject store;//缓存的商家对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 没有标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later, content is laid out under transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //清除半透明状态栏和导航栏标志
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色

            window.setNavigationBarColor(Color.TRANSPARENT); //设置导航栏颜色
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_dishes_activity);
        // Read before initData because the store query filters on this value.
        type=getIntent().getStringExtra("type");
        KLog.e(type);
        // Compared with LAUNDRY, so callers must pass exactly that string for the laundry
        // header.
        if (type.equals(LAUNDRY)) {//通过类型判断显示的图片
            KLog.e("shibie");
            ((ImageView)findViewById(R.id.iv_header_pic)).setImageResource(R.drawable.bg_laundry);
        }
        if (type.equals(HEALTH)) {
            KLog.e("shibie");
            ((ImageView)findViewById(R.id.iv_header_pic)).setImageResource(R.drawable.bg_health_1);
        }
        // initData only starts a background query, so the views bound in initView are ready before
        // its callbacks use them.
        initData();
        initView();
        KLog.e(""+shopMenuList.size());
    }
    @Override
    protected void onStart(){
        super.onStart();
    }
    private void initView(){
        categoryList= (ListView) findViewById(R.id.lv_category_list);
        expandableListView= (PinnedHeaderExpandableListView) findViewById(R.id.expand_content_list);
        shoppingCar= (ImageView) findViewById(R.id.iv_shopping_car);
        sendPrice= (TextView) findViewById(R.id.tv_deliver_money);
        tvTotalPrice= (TextView) findViewById(R.id.tv_total_price);
        tvTotalNum= (TextView) findViewById(R.id.tv_product_num);
        btnFinish= (Button) findViewById(R.id.btn_order_finish);
        storeImage= (ImageView) findViewById(R.id.user_avatar);
        storeAddress= (TextView) findViewById(R.id.tv_stroe_adress);
        storePhone= (TextView) findViewById(R.id.tv_stroe_phone);
        orderType=(ImageView) findViewById(R.id.iv_order);
        back= (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        // Checkout stays disabled until updateBottomStatus sees the total reach the store's
        // starting price.
        btnFinish.setClickable(false);
        shoppingCar.setOnClickListener(this);
        orderType.setOnClickListener(this);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so updatePinnedHeader can highlight the tapped category even when the
                // right list cannot scroll that group to the top.
                selectPosition=position;
                expandableListView.setSelectedGroup(position);
            }
        });
        // The popup content is inflated once and reused by every showPopupWindow call; its adapter
        // is attached only after the products have loaded.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
        selectedItemListView=(ListView) pw_sign_up.findViewById(R.id.lv_popwindow);
        // storeInfo has not been filled yet at this point; initStoreView sets this text again once
        // the store query returns.
        btnFinish.setText(storeInfo.getStartingPrice()+"元起送");

    }
    /**
     * Runs after the expandable adapter is set, because expandGroup needs the groups to exist. It
     * expands groups 0 to expandableListSize-1 so every product row shows without a tap.
     */
    private void deployExpandableListView(int expandableListSize){
        expandableListView.setOnHeaderUpdateListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setGroupIndicator(null);
        // 设置以组布局的大小，让一组一直保持打开状态
        for (int i = 0; i < expandableListSize; i++) {
            expandableListView.expandGroup(i);
        }

    }

    @Override
    protected void onResume(){
        super.onResume();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:finish();break;
            case R.id.iv_order:
                //点击标题栏右侧的图标弹出所有订单的页面
                Intent intent = new Intent(ShopOrderDishesActivity.this,MyOrderActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            case R.id.btn_order_finish://点击进入支付页面
                // The pay screen receives the same bag and list objects rather than extras, so
                // both screens hold references to one cart.
                ProductPayActivity.productBag=productBag;
                ProductPayActivity.productList=selectedProduct;//把已经确定的商品集合传递到支付的Activity中，并且获取标记类型
                ProductPayActivity.type=type;
                startActivity(new Intent(ShopOrderDishesActivity.this,ProductPayActivity.class));break;
            case R.id.iv_shopping_car:showPopupWindow();break;
        }

    }
    @Override
    public View getPinnedHeader() {
        View headerView = getLayoutInflater().inflate(
                R.layout.shop_order_dishes_father_item, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        TextView textView = (TextView) headerView.findViewById(R.id.tv_category_name);
        ProductType category=(ProductType) expandListViewAdapter.getGroup(firstVisibleGroupPos);
        //动态显示组名
        textView.setText(category.getTypeName());
        if (firstVisibleGroupPos < selectPosition) {
            firstVisibleGroupPos = selectPosition;
        }
        changeItemBackground(oldPositiion, firstVisibleGroupPos);
        oldPositiion = firstVisibleGroupPos;
        selectPosition=-1;

    }
    /**
     * 改变左边分类的背景和偏移
     * @param oldPositiion 上一次选中的位置
     * @param newPosition 新选中的位置
     */
    private void changeItemBackground(int oldPositiion, int newPosition) {
        View oldCateView = getViewByPosition(oldPositiion, categoryList);
        View cateView = getViewByPosition(newPosition, categoryList);
        oldCateView.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
        cateView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
        int lastVisibalePosition = categoryList.getLastVisiblePosition();
        int firstVisibalePosition = categoryList.getFirstVisiblePosition();
        if (newPosition >= lastVisibalePosition) {
            categoryList.setSelection(newPosition);
        } else if (firstVisibalePosition >= newPosition) {
            categoryList.setSelection(newPosition);
        }
        listViewAdapter.setSelected(newPosition);
    }
    public View getViewByPosition(int pos, ListView listView) {

        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false leaves the click to ExpandableListView's default handling.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the default handling; the adapter handles the
        // cart buttons itself.
        return false;
    }
    //更新订单总额，总数
    public void updateBottomStatus(double totalPrice, int num,Product product,int type) {
        // Rounded to two places half-up for display only. Example: 9.999 becomes 10.0 and shows as
        // "10.0元".
        double  savePrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvTotalPrice.setText(savePrice+"元");
        tvTotalNum.setText(num+"");
        if (num > 0) {
            shoppingCar.setImageResource(R.drawable.shoppingcar_red);
        } else {
            shoppingCar.setImageResource(R.drawable.shoppingcar);
        }
        if (type==0){
            // A product leaves selectedProduct only when its last unit is gone from the bag.
            if(productBag.getCount(product)<1){
                selectedProduct.remove(product);
            }
        }else{
            // Guarded so that adding a second unit does not list the product twice.
            if(!selectedProduct.contains(product)){
                selectedProduct.add(product);
            }
        }
        selectedItemAdapter.notifyDataSetChanged();
        KLog.e("productBag.size"+productBag.size()+"selectedProduct.size"+selectedProduct.size());
            // Uses the unrounded total, so the button turns red and clickable once the total is at
            // or above the starting price.
            if(totalPrice>=storeInfo.getStartingPrice()){
            btnFinish.setClickable(true);
            btnFinish.setBackgroundColor(Color.rgb(241, 43, 14));
            btnFinish.setText("去结算");
        }else {
                btnFinish.setBackgroundColor(Color.rgb(224, 224, 224));
            btnFinish.setClickable(false);
            btnFinish.setText(storeInfo.getStartingPrice()+"元起送");
        }
        // Closes the cart popup once the last product has been removed.
        if (selectedProduct.size()==0&&popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * 功能描述：获取店铺 并显示基本信息,同时获取右边的菜单
     */
    private void initData(){

        final ProgressDialog progressDialog = new ProgressDialog(ShopOrderDishesActivity.this);//创建等待组件

        /*
        按当前用户所在小区（健康类型则按固定的物业公司）和类型查询StoreInfo
         */
        AVQuery<AVObject> query = AVQuery.getQuery("StoreInfo");
        // Stores outside HEALTH are matched by the current user's currentXiaoQu pointer; HEALTH
        // always uses one fixed company object.
        if(!type.equals(HEALTH)) {
            query.whereEqualTo("toXiaoQu",AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        } else {
            //固定商铺
            query.whereEqualTo("toCompany",AVObject.createWithoutData("EstateManagmentCompany","5704d678128fe10052549cd6"));
        }
        query.whereEqualTo("type", type);
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> objects, AVException e) {
                KLog.e(e);
                if (e == null) {
                    // Every returned store goes through the same steps, writing into the shared
                    // store, items and storeInfo fields.
                    if (objects!=null &&objects.size()>0){
                        KLog.e(objects.size());
                    for (int i = 0; i <objects.size(); i++) {
                        KLog.e(objects.size());
                        store = objects.get(i);
                        items=store.getList("items");//缓存此商家的所有商品分类名称
                        KLog.e(items.toString());
                        queryStoreInfo(store, storeInfo);//初始化商店信息
                        KLog.e(store.toString());
                        if(store != null){//初始化商店信息的布局
                            initStoreView();
                        }
                        // A closed store shows a dialog, and both of its buttons close this
                        // screen.
                        if(!storeInfo.getStatus()){//商铺状态是否是打烊状态
                            AlertDialog.Builder builder=new AlertDialog.Builder(ShopOrderDishesActivity.this,R.style.AppCompatAlertDialogStyle);
                            builder.setMessage("店铺休息中，暂不接单");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }else {
                            // Products are fetched only for an open store. Including "picture"
                            // lets queryImage read the file entries, and the query is capped at
                            // 1000 rows.
                            AVQuery<AVObject> replyQuery = AVQuery.getQuery("ProductInfo");//获取并初始化商品信息放到productList中
                            replyQuery.whereEqualTo("belongStore", store);
                            replyQuery.include("picture");
                            replyQuery.limit(1000);
                            progressDialog.setMessage("商品加载中...");
                            progressDialog.show();
                            replyQuery.findInBackground(new FindCallback<AVObject>() {
                                public void done(List<AVObject> products, AVException e) {
                                    // Dismissed before parsing, so the dialog also closes on an
                                    // error or an empty result.
                                    progressDialog.dismiss();
                                    if (e == null && products != null && products.size() > 0) {
                                        for (AVObject object : products) {
                                            Product productInfo = new Product();
                                            queryProduct(object, productInfo, productList);//把新获得的商品信息放到productList中

                                        }
                                        // Groups products by exact category name, in the order of
                                        // items. Example: items [A, B] and products p1(A), p2(C),
                                        // p3(A) give A:[p1, p3] and B:[]. p2 is not shown because
                                        // C is not in items, and empty categories are still kept.
                                        for (int i = 0; i < items.size(); i++) {
                                            List<Product> productitems = new ArrayList<>();
                                            ProductType productType = new ProductType();
                                            productType.setTypeName(items.get(i));
                                            for (int j = 0; j < productList.size(); j++) {
                                                if (productType.getTypeName().equals(productList.get(j).getTypeName())) {
                                                    productitems.add(productList.get(j));
                                                }
                                            }
                                            productType.setProductList(productitems);//为ProductType的List集合组装数据
                                            shopMenuList.add(productType);


                                        }
                                        if (shopMenuList != null && shopMenuList.size() > 0) {

                                            listViewAdapter = new ShopOrderDishesListViewAdapter(shopMenuList, ShopOrderDishesActivity.this);
                                            categoryList.setAdapter(listViewAdapter);

                                            // The expandable adapter receives the shared bag and
                                            // selected list, so the quantity buttons change the
                                            // same cart that checkout sends.
                                            expandListViewAdapter = new ShopOrderDishesExpandListViewAdapter(shopMenuList, ShopOrderDishesActivity.this, productBag, selectedProduct, type);
                                            expandableListView.setAdapter(expandListViewAdapter);
                                            deployExpandableListView(shopMenuList.size());
                                            // Built last because it needs the expandable adapter,
                                            // so the popup list and the main list can both be
                                            // updated from a single change.
                                            selectedItemAdapter = new SelectedItemAdapter(selectedProduct, productBag, ShopOrderDishesActivity.this, expandListViewAdapter);
                                            selectedItemListView.setAdapter(selectedItemAdapter);//已经选择列表
                                        }

                                    }

                                }
                            });
                        }
                    }}else{
                        // An empty store result ends the screen after the user picks either
                        // button.
                        AlertDialog.Builder builder=new AlertDialog.Builder(ShopOrderDishesActivity.this,R.style.AppCompatAlertDialogStyle);
                        builder.setMessage("暂无商家入驻");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
                    }

                }else{
                    // A failed query shows the same message and also closes the screen.
                    AlertDialog.Builder builder=new AlertDialog.Builder(ShopOrderDishesActivity.this,R.style.AppCompatAlertDialogStyle);
                    builder.setMessage("暂无商家入驻");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                }
            }
        });


    }
    /*
               店铺信息界面初始化
         */
    private void initStoreView(){
        // Fills the header views from storeInfo; it must run after queryStoreInfo.
        KLog.e("this way please");
        sendPrice.setText("配送费：￥"+storeInfo.getSendPrice());
        btnFinish.setText(storeInfo.getStartingPrice()+"元起送");
        Glide.with(ShopOrderDishesActivity.this).load(storeInfo.getImageFile()).
                placeholder(R.drawable.image_holder).into(storeImage);
        storeAddress.setText(storeInfo.getName());
        storePhone.setText("店铺地址："+storeInfo.getAdress());
    }
    /*
           获取店铺信息
     */
    private void queryStoreInfo(AVObject store,StoreInfo storeInfo){//将云端的商家数据放到本地应用单例模式中
        // Copies the cloud columns into the local StoreInfo. "status" is stored as read, and
        // getStatus later gates whether products load.
        storeInfo.setAdress(store.getString("address"));
        storeInfo.setName(store.getString("name"));
        storeInfo.setSendPrice(store.getDouble("sendPrice"));
        storeInfo.setStartingPrice(store.getDouble("startingPrice"));
        storeInfo.setTelPhone(store.getString("telephone"));
        storeInfo.setStatus(store.getString("status"));
        storeInfo.setObjectedId(store.getObjectId());
        storeInfo.setJsonObject(store.getJSONObject("openingTime"));
        AVFile file = store.getAVFile("image");
        // Only the URL of the store image is kept, and Glide loads it in initStoreView.
        storeInfo.setImageFile(file.getUrl());//得到云端的store图片url
        App.getApplication().setStoreInfo(storeInfo);//将商家基本信息保存到应用单例中

    }
    /*
          获取商品信息
     */
    private void queryProduct(AVObject productObject, Product info, List<Product> productList){//将云端的商品数据放到productList中
        // Maps one ProductInfo row to a Product and appends it to productList.
        info.setName(productObject.getString("name"));
        info.setId(productObject.getObjectId());
        Double price  = productObject.getDouble("price");
        // Price is rounded half-up to two decimals when loaded.
        double savePrice =  new BigDecimal(price.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        info.setPrice(savePrice);
        // The "item" column becomes typeName, which the grouping step compares against the store's
        // items names.
        info.setTypeName(productObject.getString("item"));
        info.setSummary(productObject.getString("describe"));
        info.setSaleNumber(productObject.getInt("sale"));
        info.setSpecs(productObject.getString("specs"));
        queryImage(productObject, info);//初始化商品的图片列表
        productList.add(info);
    }
    /*
          获取商品图片列表
     */
    public void queryImage(AVObject productObject,Product info) {
        // Builds Image entries from the "picture" files. If the list is missing or empty, the
        // product's images are left unset.
        List<AVFile> list = productObject.getList("picture");
        List<Image> imagelist=new ArrayList<>();
        if (list!=null&&list.size()>0) {
            for (AVFile temp : list) {
                Image image = new Image();
                if (temp!=null) {
                    // When width and height metadata exist, a 300×400 thumbnail URL is requested;
                    // otherwise the full file URL also serves as the thumbnail.
                    if (temp.getMetaData("width")!=null&&temp.getMetaData("height")!=null) {
                        image.setWidth(Integer.parseInt(temp.getMetaData("width").toString()));
                        image.setHeight(Integer.parseInt(temp.getMetaData("height").toString()));

                        String url = temp.getThumbnailUrl(false, 300, 400, 50, "");
                        image.setThumbnailUrl(url);
                    } else {
                        image.setThumbnailUrl(temp.getUrl());
                    }
                    image.setUrl(temp.getUrl());

                }else{
                    // A null entry stops the loop, keeping only the images before it.
                    break;
                }

                imagelist.add(image);
            }
            info.setImages(imagelist);
        }else{
            return;
        }

    }

    /**
     * 通过单击购物车弹出选中的商品组件
     */
    private void showPopupWindow() {

        // 是否获取焦点
        popupWindow = new PopupWindow(pw_sign_up,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // An empty background drawable is set so that the back key can dismiss the focusable
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 窗口外部不可触摸
        popupWindow.setOutsideTouchable(false);

        try {
            // Anchored to the bottom of the root view and raised by 175 pixels. If showing fails,
            // the popup is dismissed.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 175);
        } catch (Exception e) {
            popupWindow.dismiss();

        }
    }

}
