/*
 * Shows the products already chosen in a popup list, one row per product with its name, its count
 * in the shared Bag and minus/plus buttons. The list, the Bag and the product-list adapter are all
 * passed in from outside, so a click here changes state that the ordering screen also shows. Each
 * click changes the Bag, sends recomputed totals to the activity's bottom bar, refreshes this
 * list, posts the product on EventBus with the tag "reduce" or "add", and then refreshes the other
 * adapter so both lists show the same count.
 */
package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;

import com.socks.library.KLog;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;
import org.simple.eventbus.EventBus;

public class NewSelectedItemAdapter extends BaseAdapter{
	private List<Product> list;
	private Bag productBag;
	private NewShopOrderDishesActivity orderActivity;
	private NewShopOrderDishesExpandListViewAdapter otherAdapter;
	
	public NewSelectedItemAdapter(List<Product> list, Bag productBag, NewShopOrderDishesActivity baseActivity, NewShopOrderDishesExpandListViewAdapter otherAdapter) {
		this.list = list;
		this.productBag = productBag;
		this.orderActivity = baseActivity;
		this.otherAdapter = otherAdapter;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the views are looked up only when a row is first inflated, and the
		// holder is kept in the view's tag for later binds.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.orderActivity).inflate(R.layout.popwindow_list_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_product_title);
			holder.imgOrderSub = (ImageView) convertView.findViewById(R.id.img_order_sub);
			holder.imgOrderAdd = (ImageView) convertView.findViewById(R.id.img_order_add);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_num_new);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Product product = this.list.get(position);
		
		holder.tvTitle.setText(product.getName());
		// The minus handler reads this count taken at bind time; each click calls
		// notifyDataSetChanged, which binds the row again with the new count.
		final int pnum = this.productBag.getCount(product);
		KLog.e(""+(pnum));
		holder.tvOrderNum.setText(""+(pnum));
		holder.imgOrderSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the last copy is about to leave the Bag, the product is also dropped from
				// the shown list, so its row is gone on the next refresh.
				if(pnum == 1){
					list.remove(product);
					KLog.e("不应该走这里");
				}
				// Removes one copy only, for example a count of 3 becomes 2.
				productBag.remove(product, 1);
				
				// The last argument is 0 on reduce and 1 on add.
				orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
				
				notifyDataSetChanged();
				
				EventBus.getDefault().post(product, "reduce");
				otherAdapter.notifyDataSetChanged();

			}
		});
		
		holder.imgOrderAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productBag.add(product);
				orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
				
				notifyDataSetChanged();
				EventBus.getDefault().post(product, "add");
				otherAdapter.notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	private final class ViewHolder{
		public TextView tvTitle;
		public ImageView imgOrderSub;
		public TextView tvOrderNum;
		public ImageView imgOrderAdd;
	}
	
	/**
	 * Sums price times count for each distinct product. For example, two copies at 12.5 and one at
	 * 3 give 28.0. An empty Bag gives 0.
	 */
	public double getTotalPrice(){
		double totalProce = 0;
		if(this.productBag.size() != 0){
			Iterator<?> itr = productBag.uniqueSet().iterator();
			while(itr.hasNext()){
				Product product = (Product)itr.next();
				totalProce += product.getPrice() * productBag.getCount(product);
			}	
		}
		return totalProce;
	}
	
	/**
	 * Adds up the count of each distinct product, so the result equals the Bag's total size. An
	 * empty Bag gives 0.
	 */
	public int getTotalNumber(){
		int totalNumber = 0;
		if(this.productBag.size() != 0){
			Iterator<?> itr = productBag.uniqueSet().iterator();
			while(itr.hasNext()){
				Product product = (Product)itr.next();
				totalNumber += productBag.getCount(product);
			}	
		}
		return totalNumber;
	}

}
