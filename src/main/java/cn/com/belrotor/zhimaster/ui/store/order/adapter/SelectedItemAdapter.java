package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.ui.store.order.ShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;

import com.socks.library.KLog;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;
import org.simple.eventbus.EventBus;

/**
 * listview的适配器   popupwindow the listView adapter
 */
public class SelectedItemAdapter extends BaseAdapter {
    /**
     * Rows of the popup list, one per distinct product; the counts live in productBag, not here.
     */
    private List<Product> list;
    // use bag to hold the data and realize the purpose of the realization of the same type of product grouping, the number and price calculation
    private Bag productBag;
    private ShopOrderDishesActivity orderActivity;
    // for changing the dish list 's number of data at the same time
    private ShopOrderDishesExpandListViewAdapter otherAdapter;

    public SelectedItemAdapter(List<Product> list, Bag productBag, ShopOrderDishesActivity baseActivity, ShopOrderDishesExpandListViewAdapter otherAdapter) {
        this.list = list;
        this.productBag = productBag;
        orderActivity = baseActivity;
        this.otherAdapter = otherAdapter;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Determines whether the convertView is empty
        if (convertView == null) {
            holder = new ViewHolder();
            // this brings the layout file into the View
            convertView = LayoutInflater.from(orderActivity).inflate(R.layout.popwindow_list_item, null);
            // associate an instance with a variable of a ViewHolder object
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_product_title);
            holder.imgOrderSub = (ImageView) convertView.findViewById(R.id.img_order_sub);
            holder.imgOrderAdd = (ImageView) convertView.findViewById(R.id.img_order_add);
            holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_num_new);
            // mark the ViewHolder object and the convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // take the product data from the collection
        final Product product= list.get(position);
        // the title of the corresponding product
        holder.tvTitle.setText(product.getName());
        // This count is captured when the row is bound. The click handlers below use this
        // snapshot, and notifyDataSetChanged after each click rebinds the row so the snapshot is
        // refreshed.
        final int pnum= productBag.getCount(product);
        KLog.e(""+pnum);
        holder.tvOrderNum.setText(pnum+"");
        holder.imgOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只要数量为1的时候点击之后就remove掉，这样才能保证remove bag里面的对象
                if (pnum == 1) {
                    list.remove(product);
                    KLog.e("不应该走这里");
                }
                // Takes away one copy; at a count of 1 this drops the product from the bag
                // entirely, so the totals stop counting it.
                productBag.remove(product,1);
                // Totals are computed after the bag change so the bottom bar shows the new state;
                // the last argument is 0 here and 1 on add.
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(),product,0);
                notifyDataSetChanged();
                // post 事件
                EventBus.getDefault().post(product,"reduce");
                // Refresh the dish list as well so its counts match the popup.
                otherAdapter.notifyDataSetChanged();

            }
        });
        holder.imgOrderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productBag.add(product);
                orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(),product,1);
                notifyDataSetChanged();

                EventBus.getDefault().post(product,"add");
                otherAdapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * 用于封装 ListView 的数据
     *
     */
    private final class ViewHolder {
        public TextView tvTitle;
        public ImageView imgOrderSub;
        public ImageView imgOrderAdd;
        public TextView tvOrderNum;
    }
    /**
     * 计算所有物品价格
     */
    public double getTotalPrice() {
        // Adds price times count for each distinct product; for example two at 3.5 and one at 2.0
        // give 9.0. An empty bag returns 0.0.
        double totalProce = 0.0;
        if (productBag.size() != 0){
            Iterator itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()){
                Product product = (Product) itr.next();
                totalProce += product.getPrice()*productBag.getCount(product);
            }
        }
        return totalProce;
    }

    /**
     * 计算商品数量
     */
    public int getTotalNumber() {
        // Sums the count of each distinct product; for example counts of 2 and 1 give 3. An empty
        // bag returns 0.
        int totalNumber = 0;
        if (productBag.size() != 0){
            Iterator itr = productBag.uniqueSet().iterator();
            while (itr.hasNext()){
                Product product = (Product) itr.next();
                totalNumber += productBag.getCount(product);
            }
        }
        return totalNumber;
    }

}
