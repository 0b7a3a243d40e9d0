/*
 * Shows a two-pane store list: categories on the left, and on the right a pinned-header list where
 * each section is one header row followed by its products. classes and products are parallel
 * lists: entry i of classes names a category, and entry i of products wraps that category's items
 * through setProducts. Tapping a category scrolls the right list to that section. Scrolling the
 * right list highlights the category of the top visible row, and isScroll keeps the scroll caused
 * by a tap from repainting the left list. All data comes from initData, which builds six
 * categories of three items each.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.store.PinneHeadAdapter;
import cn.com.belrotor.zhimaster.adapter.store.ProductClassAdapter;
import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.view.PinnedHeaderListView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class ProductShowFragment extends Fragment {
    private ListView leftListView;
    private PinnedHeaderListView rightListView;
    private List<Product> classes = new ArrayList<>();
    private List<Product> products;
    private ProductClassAdapter leftAdapter;
    private PinneHeadAdapter headAdapter;
    /**
     * False right after a left tap. The first onScroll that follows only sets it back to true.
     */
    private boolean isScroll;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_view_pager_layout, null);

        leftListView = (ListView) view.findViewById(R.id.lv_class);
        rightListView = (PinnedHeaderListView) view.findViewById(R.id.lv_product);

        leftAdapter = new ProductClassAdapter(classes, getContext());
        leftListView.setAdapter(leftAdapter);
        // Must run before PinneHeadAdapter is built, because initData is what assigns products.
        // leftAdapter already holds classes and is notified at the end of initData.
        initData();
        headAdapter = new PinneHeadAdapter(getActivity(), classes, products);
        rightListView.setAdapter(headAdapter);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared so the onScroll that follows setSelection below leaves the tap's
                // highlight alone.
                isScroll = false;
                // Walks the child views currently shown, colouring the one at the tapped index red
                // and clearing all the others.
                for (int i = 0; i < leftListView.getChildCount(); i++) {
                    if (i == position) {
                        KLog.e("变色");
                        view.setBackgroundColor(Color.RED);
                    } else {
                        leftListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                // With three items per section, tapping position 2 gives (3 + 1) × 2 = 8.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    // 跳过前面每个分类的商品及其标题行
                    rightSection += headAdapter.getCountForSection(i) + 1;
                }
                // Moves the right list so that the tapped category's header becomes its first row.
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
                        // Compares each child index with the section of the top visible row. That
                        // child turns white and the rest become transparent, so a top row in the
                        // second section lights child 1.
                        if (i == headAdapter.getSectionForPosition(firstVisibleItem)) {
                            leftListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                            KLog.e(leftListView.getChildAt(i).toString());
                        } else {
                            leftListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                } else {
                    isScroll = true;
                }
            }
        });
        return view;
    }

    /**
     * Builds six categories of three items each. Each category is one Product in classes, and its
     * items are wrapped in another Product added to products at the same index, which keeps both
     * lists aligned.
     */
    private void initData() {
        products = new ArrayList<>();
        Product product = new Product(1);
        product.setName("苹果");
        classes.add(product);
        List<Product> testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("苹果" + i + "号");
            testProduct.add(product1);
        }
        Product aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);

        product = new Product(1);
        product.setName("香蕉");
        classes.add(product);
        testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("香蕉" + i + "号");
            testProduct.add(product1);
        }
        aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);

        product = new Product(1);
        product.setName("奇异果");
        classes.add(product);
        testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("奇异果" + i + "号");
            testProduct.add(product1);
        }
        aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);

        product = new Product(1);
        product.setName("柚子");
        classes.add(product);
        testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("柚子" + i + "号");
            testProduct.add(product1);
        }
        aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);

        product = new Product(1);
        product.setName("橙子");
        classes.add(product);
        testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("橙子" + i + "号");
            testProduct.add(product1);
        }
        aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);

        product = new Product(1);
        product.setName("haha");
        classes.add(product);
        testProduct = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Product product1 = new Product(0);
            product1.setName("haha" + i + "号");
            testProduct.add(product1);
        }
        aa = new Product(0);
        aa.setProducts(testProduct);
        products.add(aa);
        // Only the left adapter is notified, because the right adapter is created after this
        // method returns and reads products then.
        leftAdapter.notifyDataSetChanged();
    }
}
