/*
 * Feeds a PinnedSectionListView one flat list in which each Product is either a product row or a
 * header row, told apart by getType(): 0 is a product and any other value a header. getView builds
 * a new view through fillViews when nothing can be recycled, and otherwise rebinds the recycled
 * view through refillViews. Both fill product rows through fillItemView, which sets the name and
 * loads the picture.
 */
package cn.com.belrotor.zhimaster.adapter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.view.PinnedSectionListView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private List<Product> products;
	private Context context;

	public ProductAdapter(List<Product> products, Context context) {
		this.products = products;
		this.context = context;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int i) {
		return products.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Loads the picture through Picasso with a placeholder shown while loading, decoded as
	 * RGB_565, which takes two bytes per pixel instead of four. A null url leaves the ImageView as
	 * it is.
	 */
	protected void showLargePic(ImageView view, String url) {
		if (url != null) {
			Picasso.with(context).load(url).placeholder(R.drawable.image_holder).config(Bitmap.Config.RGB_565).into(view);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Product rows are type 0 and header rows type 1, so a row is only recycled into its own
		// layout and headers are the rows pinned.
		return products.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = convertView;

		Product model = (Product) getItem(position);

		// A recycled view comes from a row of the same view type, so refillViews finds the layout
		// that matches the model's type.
		view = convertView == null ? fillViews(model, view) : refillViews(model, view);

		return view;
	}


	private View fillViews(Product model, View convertView) {
		if (model.getType() == 0) {// item
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
			fillItemView(model, convertView);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.header_item,null);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			text1.setText(model.getName());
		}
		return convertView;
	}

	/**
	 * Looks the row's views up on every bind, since no holder is stored in the view.
	 */
	private void fillItemView(Product model, View convertView) {
		TextView productName = (TextView) convertView.findViewById(R.id.tv_product_name);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_product_img);
		TextView productSale = (TextView) convertView.findViewById(R.id.tv_sale_num);
		TextView productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
		LinearLayout ll_reduce = (LinearLayout) convertView.findViewById(R.id.ll_reduce);
		TextView num = (TextView) convertView.findViewById(R.id.tv_num);
		productName.setText(model.getName());
		showLargePic(imageView, model.getPic());
	}

	private View refillViews(Product product, View convertView) {
		if (product.getType() == 0) {// item
			fillItemView(product, convertView);
		} else {
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			text1.setText(product.getName());
		}
		return convertView;
	}
}
