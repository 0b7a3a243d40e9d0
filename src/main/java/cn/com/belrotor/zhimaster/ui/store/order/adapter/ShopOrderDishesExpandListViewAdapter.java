/*
 * Groups come from the ProductType list and children from each type's product list. Each
 * category's rows are drawn by its own NewShopOrderDishesExpandListViewAdapter, built once in the
 * constructor; all of them share one Bag of chosen products and one selected list. Add and
 * subtract change the Bag, report new totals to the ordering activity and redraw; a row tap opens
 * ProductDetailActivity with the shared state.
 */
package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.ui.store.ProductDetailActivity;
import cn.com.belrotor.zhimaster.ui.store.order.ShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.ui.store.order.entity.ProductType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Bag;

/**
 * The product menu of the older ordering screen: one group per category, one child per product.
 * The product rows are drawn by NewShopOrderDishesExpandListViewAdapter, one per category, over
 * the same Bag; this adapter wires their buttons to ShopOrderDishesActivity and
 * ProductDetailActivity.
 */
public class ShopOrderDishesExpandListViewAdapter extends BaseExpandableListAdapter {

    private List<ProductType> typeList;
    private ShopOrderDishesActivity orderActivity;
    /**
     * Counts how many of each Product instance are in the cart; the row adapters, the activity and
     * the detail screen use this same object.
     */
    private Bag productBag;
    private List<Product> selectedList;
    /**
     * Passed on unchanged to the row adapters and the detail screen.
     */
    private String type;
    /**
     * One row adapter per category, at the same index as in typeList. These are built only in the
     * constructor, so typeList must keep its categories, or getChildView picks the wrong adapter
     * or runs past the end.
     */
    private List<NewShopOrderDishesExpandListViewAdapter> rowAdapters = new ArrayList<>();

    public ShopOrderDishesExpandListViewAdapter(List<ProductType> list, ShopOrderDishesActivity activity,
                                                Bag productBag, List<Product> selectedList, String type) {
        this.typeList = list;
        this.orderActivity = activity;
        this.productBag = productBag;
        this.selectedList = selectedList;
        this.type = type;
        for (ProductType productType : list) {
            // Every row adapter is handed the same bag and selected-list objects.
            rowAdapters.add(new NewShopOrderDishesExpandListViewAdapter(productType.getProductList(), activity,
                    productBag, selectedList, type));
        }
    }

    @Override
    public int getGroupCount() {
        return typeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return typeList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return typeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return typeList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within a group; hasStableIds returns false, so the list does not rely on
        // these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group row is reused and only its name text is refreshed.
        if (convertView == null) {
            convertView = orderActivity.getLayoutInflater().inflate(R.layout.shop_order_dishes_father_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(typeList.get(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final NewShopOrderDishesExpandListViewAdapter rows = rowAdapters.get(groupPosition);
        // The row adapter draws the product at childPosition of its own category, into the
        // recycled view when there is one.
        View view = rows.getView(childPosition, convertView, parent);
        final Product product = (Product) getChild(groupPosition, childPosition);
        // Listeners are set again on every call because a recycled row may now show another
        // product; each one captures the product and row adapter of this position.
        view.findViewById(R.id.img_order_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes one copy of the product out of the Bag; with none left, the Bag has
                // nothing to remove.
                productBag.remove(product, 1);
                // The last argument tells the activity the direction: 0 after a removal, 1 after
                // an add.
                orderActivity.updateBottomStatus(rows.getTotalPrice(), rows.getTotalNumber(), product, 0);
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.img_order_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productBag.add(product);
                orderActivity.updateBottomStatus(rows.getTotalPrice(), rows.getTotalNumber(), product, 1);
                notifyDataSetChanged();
            }
        });
        // The detail screen reads the shared cart state from its static fields, so every one is
        // set before it starts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.productBag = productBag;
                ProductDetailActivity.orderActivity = orderActivity;
                ProductDetailActivity.selectedProduct = selectedList;
                ProductDetailActivity.adapter = ShopOrderDishesExpandListViewAdapter.this;
                ProductDetailActivity.product = product;
                ProductDetailActivity.type = type;
                orderActivity.startActivity(new Intent(orderActivity, ProductDetailActivity.class));
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
