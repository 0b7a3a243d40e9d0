/*
 * Shows products in sections, each under its own header, and keeps a quantity per product that add
 * and reduce buttons change. Section headers take their names from leftProducts, while the rows of
 * section i are the products of rightProducts.get(i), so the two lists must line up index by
 * index. Each row bind reads the count from productCounts. A button tap reads it again and passes
 * it to changeCount, which stores the new value, updates that row's views directly and then tells
 * the listener. Tapping a row elsewhere opens the product detail screen with the product as a
 * Serializable extra.
 */
package cn.com.belrotor.zhimaster.adapter.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.ui.store.ProductDetailActivity;
import cn.com.belrotor.zhimaster.view.SectionedBaseAdapter;

import com.socks.library.KLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PinneHeadAdapter extends SectionedBaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<Product> leftProducts;
	private List<Product> rightProducts;
	/**
	 * Optional; changeCount skips both callbacks while it is null.
	 */
	private addShoppingCarListener listener;
	/**
	 * Operation codes that changeCount uses to pick the increase or the decrease branch.
	 */
	public static final int ADD = 0;
	public static final int REDUCE = 1;

	public PinneHeadAdapter(Context context, List<Product> leftProducts, List<Product> rightProducts) {
		this.mContext = context;
		this.leftProducts = leftProducts;
		this.rightProducts = rightProducts;
		// Seeds a count of 0 for every row product of every section. getItemView unboxes
		// productCounts.get(product) when comparing with 0, so a product without an entry throws
		// NullPointerException.
		for (int i = 0; i < rightProducts.size(); i++) {
			for (Product product : rightProducts.get(i).getProducts()) {
				productCounts.put(product, 0);
			}
		}
	}

	/**
	 * Called once per tap, after the stored count has changed, with the tapped product.
	 */
	public interface addShoppingCarListener {
		public void addShoppingCar(Product product);

		public void reduceShoppingCar(Product product);
	}

	public addShoppingCarListener getListener() {
		return listener;
	}

	public void setListener(addShoppingCarListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getItem(int section, int position) {
		return rightProducts.get(section).getProducts().get(position);
	}

	/**
	 * Quantity chosen per product, seeded by the constructor and changed only by changeCount;
	 * products that are equal as map keys share one count.
	 */
	HashMap<Product, Integer> productCounts = new HashMap<>();

	@Override
	public long getItemId(int section, int position) {
		// The id is the row's index inside its section only, so rows at the same position in
		// different sections get the same id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return leftProducts.size();
	}

	@Override
	public int getCountForSection(int section) {
		return rightProducts.get(section).getProducts().size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Holder caches the row's child views so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.item_product, null);
			holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.productSale = (TextView) convertView.findViewById(R.id.tv_sale_num);
			holder.productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.ll_reduce = (LinearLayout) convertView.findViewById(R.id.ll_reduce);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.add = (TextView) convertView.findViewById(R.id.tv_add);
			holder.reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Product product = rightProducts.get(section).getProducts().get(position);
		KLog.e(productCounts.get(product) + "====>" + position);
		// Visibility and count are set for every row because a recycled row keeps whatever state
		// it showed last.
		holder.num.setText("" + productCounts.get(product));
		if (productCounts.get(product) == 0) {
			holder.ll_reduce.setVisibility(View.GONE);
		} else {
			holder.ll_reduce.setVisibility(View.VISIBLE);
		}

		holder.productName.setText(product.getName());
		// Listeners are set again on every bind so a recycled row acts on the product it now
		// shows, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, ProductDetailActivity.class).putExtra("info", (Serializable) product));
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read from the map at tap time rather than captured at bind time, so
				// several taps without a rebind still add up: 0 becomes 1, then 1 becomes 2.
				changeCount(ADD, holder, product, productCounts.get(product));
			}
		});
		holder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(REDUCE, holder, product, productCounts.get(product));
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		layout.setClickable(false);

		((TextView) layout.findViewById(R.id.text1)).setText(leftProducts.get(section).getName());
		return layout;
	}

	class Holder {
		public ImageView imageView;
		public TextView productName;
		public TextView productSale;
		public TextView productPrice;
		public LinearLayout ll_reduce;
		public TextView num;
		public TextView add;
		public TextView reduce;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Writes productNum plus or minus one back to productCounts and to the row's number text,
	 * without asking the list to redraw. The reduce group is shown when a count leaves 0 and
	 * hidden when it falls from 1 to 0, the same rule getItemView applies on the next bind.
	 * Example: with count 1 and reduce tapped, the group hides, the map holds 0, the text reads
	 * "0", and then reduceShoppingCar runs if a listener is set.
	 */
	private void changeCount(int type, Holder holder, Product product, int productNum) {

		if (type == ADD) {
			KLog.e("点击添加");
			if (productNum == 0) {
				holder.ll_reduce.setVisibility(View.VISIBLE);
			}
			productCounts.put(product, productNum + 1);
			holder.num.setText("" + (productNum + 1));
			if (listener != null) {
				listener.addShoppingCar(product);
				KLog.e("接口添加成功");
			}
		} else if (type == REDUCE) {
			if (productNum == 1) {
				holder.ll_reduce.setVisibility(View.GONE);
			}
			productCounts.put(product, productNum - 1);
			holder.num.setText("" + (productNum - 1));
			if (listener != null) {
				listener.reduceShoppingCar(product);
			}
		}
	}
}
