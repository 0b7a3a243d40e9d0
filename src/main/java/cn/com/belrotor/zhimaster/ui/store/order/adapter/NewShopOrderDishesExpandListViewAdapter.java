/*
 * Builds the product rows of the ordering screen: image, name, sales count with an optional spec,
 * unit price, and, once the product is in the shared Bag, its count and a minus button. The plus
 * and minus buttons change that Bag and send recomputed totals to the ordering activity's bottom
 * bar. Tapping a row assigns the Bag, the activity, the selected list, this adapter, the product
 * and the type to static fields of NewProductDetailActivity, then starts that activity. The Bag
 * and the selected list are shared with NewSelectedItemAdapter, which refreshes this adapter after
 * its own changes.
 */
package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.store.order.NewProductDetailActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.utils.NumberUtils;

import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.collections.Bag;

@SuppressLint("InflateParams")
public class NewShopOrderDishesExpandListViewAdapter extends BaseAdapter{

	private NewShopOrderDishesActivity orderActivity;
	
	private LayoutInflater fatherInflater;
	private LayoutInflater sonInflater;
	
	private FinalBitmap bitmap;
	
	private List<Product> productList;	//总的数据
	private Bag productBag;
	private List<Product> selectedList;
	private String type;
	
	/**
	 * The same image (noimg) is set as both the loading and the failed placeholder. Any other
	 * activity gets the rows only: its own adapter sets their click handlers.
	 */
	public NewShopOrderDishesExpandListViewAdapter(List<Product> list, Activity activity,
			Bag productBag, List<Product> selectedList, String type) {
		// Stays null when the activity is of any other type; the click handlers below call methods
		// on this field.
		this.orderActivity = activity instanceof NewShopOrderDishesActivity ? (NewShopOrderDishesActivity) activity : null;
		this.fatherInflater = activity.getLayoutInflater();
		this.sonInflater = activity.getLayoutInflater();
		this.bitmap = FinalBitmap.create(activity);//初始化FinalBitmap模块
		this.bitmap.configLoadingImage(R.drawable.noimg);//设置默认显示的图片
		
		this.productBag = productBag;
		this.selectedList = selectedList;
		
		this.type = type;
		this.productList = list;
		this.bitmap.configLoadfailImage(R.drawable.noimg);
	}

	@Override
	public int getCount() {
		return this.productList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;	
		final Product product = this.productList.get(position);
		String imgUrl = null;
		// Only the first image's URL is used, and each list element is cast to Image. A product
		// with a null or empty image list falls back to a bundled drawable further down.
		if(product.getImages() != null && !product.getImages().isEmpty()){
			List<?> images = product.getImages();
			imgUrl = ((Image) images.get(0)).getUrl();
		}
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.sonInflater.inflate(R.layout.shop_order_dishes_son_item, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_product_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_product_title);
			holder.tvSinglePrice = (TextView) convertView.findViewById(R.id.tv_product_single_price);
			holder.imgOrderSub = (ImageView) convertView.findViewById(R.id.img_order_sub);
			holder.imgOrderAdd = (ImageView) convertView.findViewById(R.id.img_order_add);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.saleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.imgOrderAdd.setVisibility(View.VISIBLE);
		
		// Each branch sets the image, so a recycled row never keeps the picture of the product it
		// showed before.
		if(imgUrl != null){
			bitmap.display(holder.imgIcon, imgUrl);
		}else{
			holder.imgIcon.setImageResource(R.drawable.ic_no_product);
		}

		holder.tvTitle.setText(product.getName());
		// When the product has a spec, it follows the sales count after two tabs on the same line.
		if(product.getSpecs() == null){
			holder.saleNum.setText("销量："+product.getSaleNumber());
		}else{
			holder.saleNum.setText("销量："+product.getSaleNumber()+"\t\t规格："+product.getSpecs());
		}
		// The price is formatted by NumberUtils.format and shown after a yuan sign.
		holder.tvSinglePrice.setText("￥"+NumberUtils.format(product.getPrice()));
		final int pnum = this.productBag.getCount(product);
		// A count of 0 hides the count and the minus button, so a product that isn't in the Bag
		// offers no removal. Any count above 0 shows them again. Both branches must run on every
		// bind because recycled rows keep the visibility set by their earlier product.
		if(pnum == 0){
			setCountVisibility(holder,View.GONE);
		}else if(pnum > 0){
			setCountVisibility(holder,View.VISIBLE);
		}
		holder.tvOrderNum.setText(""+(pnum));
		
		holder.imgOrderSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes one copy. For example, a count of 1 becomes 0, and the refresh below
				// then hides the minus button.
				productBag.remove(product,1);
				orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 0);
				
				// Binds every visible row again, so the counts and the visibility follow the new
				// Bag.
				notifyDataSetChanged();
			}
		});
		
		holder.imgOrderAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productBag.add(product);
				orderActivity.updateBottomStatus(getTotalPrice(), getTotalNumber(), product, 1);
				
				notifyDataSetChanged();
			}
		});
		
		// The whole row, outside the buttons, opens the product detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are handed over through static fields instead of Intent extras. They
				// are assigned before startActivity, so they hold this row's product and shared
				// state when the screen starts.
				NewProductDetailActivity.productBag = productBag;
				NewProductDetailActivity.orderActivity = orderActivity;
				NewProductDetailActivity.selectedProduct = selectedList;
				NewProductDetailActivity.adapter = NewShopOrderDishesExpandListViewAdapter.this;	
				NewProductDetailActivity.product = product;
				NewProductDetailActivity.type = type;
				orderActivity.startActivity(new Intent(orderActivity, NewProductDetailActivity.class));
			}
		});
		
		return convertView;
	}
	
	private final class ViewHolder{
		public ImageView imgIcon;
		public TextView tvTitle;
		public TextView tvSinglePrice;
		public TextView saleNum;
		public ImageView imgOrderSub;
		public TextView tvOrderNum;
		public ImageView imgOrderAdd;
		
	}
	
	private final class TypeViewHolder{
		public TextView tvTypeName;
	}
	
	/**
	 * Sums price times count for each distinct product in the shared Bag, giving the same total as
	 * NewSelectedItemAdapter. For example, three copies at 4.0 give 12.0. An empty Bag gives 0.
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
	 * Adds up the counts of the distinct products, which equals the Bag's total size. An empty Bag
	 * gives 0.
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
	/**
	 * Applies one visibility to both the count text and the minus button; the plus button isn't
	 * changed here.
	 */
	private void setCountVisibility(ViewHolder holder,int isVisible){
		holder.tvOrderNum.setVisibility(isVisible);
		holder.imgOrderSub.setVisibility(isVisible);
	}

}
