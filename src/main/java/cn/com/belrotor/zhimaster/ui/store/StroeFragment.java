/*
 * Shows a store screen with a category list on the left and a sectioned product list with pinned
 * headers on the right, kept in step both ways. onCreate fades in the toolbar's red background as
 * the app bar collapses, sets up both lists, fills them through initData and wires their
 * listeners. Clicking a category jumps the right list to that section's header row, and scrolling
 * the right list highlights the category of its first visible row. The shared isScroll flag makes
 * the scroll handler skip the one callback that follows a click-driven jump.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.store.PinneHeadAdapter;
import cn.com.belrotor.zhimaster.adapter.store.ProductClassAdapter;
import cn.com.belrotor.zhimaster.adapter.store.StoreViewPagerAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.view.PinnedHeaderListView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class StroeFragment extends ToolBarActivity {
    private String[] titles = {"商品信息"};

    private ListView leftListView;
    private PinnedHeaderListView rightListView;

    private List<Product> products;
    /**
     * One entry per section. The same list object is handed to both adapters and filled in place
     * by initData, so its order sets the section order on both sides.
     */
    private List<Product> classes = new ArrayList<>();
    private ProductClassAdapter leftAdapter;
    private PinneHeadAdapter headAdapter;
    /**
     * Set to false by a category click; onScroll skips highlighting once while it is false and
     * then sets it back to true.
     */
    private boolean isScroll;


    /**
     * Assigned by StroeFragment$$ViewBinder.bind and cleared by its unbind.
     */
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    private StoreViewPagerAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected String setTitle() {
        return "店铺名称";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appBarLayout must be non-null here, so the views have to be bound by the time
        // super.onCreate returns.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Its negation becomes the alpha, so -100 gives alpha 100 and -255 an
                // opaque bar. Offsets past -255 leave the last color in place.
                if (verticalOffset <= 0 && verticalOffset >= -255)
                    mToolbar.setBackgroundColor(Color.argb(-verticalOffset, 199, 31, 23));
            }
        });

        leftListView = (ListView) findViewById(R.id.lv_class);
        rightListView = (PinnedHeaderListView) findViewById(R.id.lv_product);
        leftAdapter = new ProductClassAdapter(classes, this);
        leftListView.setAdapter(leftAdapter);
        // initData has to run after leftAdapter exists, because it calls notifyDataSetChanged on
        // it. It also has to run before headAdapter is built, because products is null until
        // initData assigns it.
        initData();
        headAdapter = new PinneHeadAdapter(this, classes, products);
        rightListView.setAdapter(headAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The setSelection call below triggers onScroll, and this flag keeps that callback
                // from recoloring the left list.
                isScroll = false;
                // Paints the clicked view red and every other child transparent. Only children
                // currently on screen are visited.
                for (int i = 0; i < leftListView.getChildCount(); i++) {
                    if (i == position) {
                        KLog.e("变色");
                        view.setBackgroundColor(Color.RED);
                    } else {
                        leftListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    // Each earlier section adds its item count plus its header row. If sections 0
                    // and 1 report 1 each, clicking position 2 selects row 4.
                    rightSection += headAdapter.getCountForSection(i) + 1;
                }
                // Lands on the header row of the clicked section.
                rightListView.setSelection(rightSection);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    for (int i = 0; i < leftListView.getChildCount(); i++) {
                        // headAdapter.getSectionForPosition on the first visible row picks which
                        // left child turns red; all the others are cleared.
                        if (i == headAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftListView.getChildAt(i).setBackgroundColor(Color.RED);
                            KLog.e(leftListView.getChildAt(i).toString());
                        } else {
                            leftListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } else {
                    // The first callback after a click only re-arms the flag.
                    isScroll = true;
                }
            }
        });


    }

    /**
     * Builds six fixed categories with three items each. Each category adds a named Product(1) to
     * classes and a Product(0) wrapper holding its three items to products, so index i in both
     * lists refers to the same category.
     */
    private void initData() {
        products = new ArrayList<>();
        Product product = new Product(1);
        product.setName("苹果");
        classes.add(product);
        List<Product> testProduct=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("苹果" + i + "号");
            testProduct.add(product1);
        }
        Product a=new Product(0);
        a.setProducts(testProduct);
        products.add(a);

        Product product2 = new Product(1);
        product2.setName("香蕉");
        classes.add(product2);
        List<Product> testProduct1=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("香蕉" + i + "号");
            testProduct1.add(product1);
        }
        Product aa=new Product(0);
        aa.setProducts(testProduct1);
        products.add(aa);

        Product product3 = new Product(1);
        product3.setName("奇异果");
        classes.add(product3);
        List<Product> testProduct2=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("奇异果" + i + "号");
            testProduct2.add(product1);
        }
        Product aa1=new Product(0);
        aa1.setProducts(testProduct2);
        products.add(aa1);

        Product product4 = new Product(1);
        product4.setName("柚子");
        classes.add(product4);
        List<Product> testProduct3=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("柚子" + i + "号");
            testProduct3.add(product1);
        }
        Product aa3=new Product(0);
        aa3.setProducts(testProduct3);
        products.add(aa3);

        Product product5 = new Product(1);
        product5.setName("橙子");
        classes.add(product5);
        List<Product> testProduct4=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("橙子" + i + "号");
            testProduct4.add(product1);
        }
        Product aa4=new Product(0);
        aa4.setProducts(testProduct4);
        products.add(aa4);

        Product product6 = new Product(1);
        product6.setName("haha");
        classes.add(product6);
        List<Product> testProduct5=new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("haha" + i + "号");
            testProduct5.add(product1);
        }
        Product aa5=new Product(0);
        aa5.setProducts(testProduct5);
        products.add(aa5);
        // classes was filled after leftAdapter was attached, so the left list must be told to
        // refresh. headAdapter is created afterwards with the full data and needs no notice.
        leftAdapter.notifyDataSetChanged();
    }

}
