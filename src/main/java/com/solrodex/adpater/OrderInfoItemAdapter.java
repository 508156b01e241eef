/*
 * Lists the products of one order, one row each with name, quantity and unit price. Rows read
 * OrderInfoGson.Product entries by position through a ViewHolder cached on each row view.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.OrderInfoGson;

import java.util.List;

public class OrderInfoItemAdapter extends BaseAdapter {

	Context context;
	List<OrderInfoGson.Product> products;
	LayoutInflater layoutInflater;

	public OrderInfoItemAdapter(Context context, List<OrderInfoGson.Product> products) {
		this.context = context;
		this.products = products;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list shows no rows.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// New views get their text views looked up once; recycled views reuse the holder stored in
		// their tag.
		ViewHolder myholder = null;
		if (convertView == null) {
			myholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.order_info_item_item,
					null);
			
			myholder.goods_name_tv = (TextView) convertView
					.findViewById(R.id.goods_name_tv);
			myholder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			myholder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}

		// e.g. num 2 shows " x 2" and unitprice 9.9 shows "￥9.9"; values are joined to their
		// labels as the getters return them.
		OrderInfoGson.Product product = products.get(pos);
		myholder.goods_name_tv.setText(product.getProductname());
		myholder.num_tv.setText(" x "+product.getNum());
		myholder.price_tv.setText("￥" + product.getUnitprice());
		return convertView;
	}

	
	static class ViewHolder {
		TextView goods_name_tv;
		TextView price_tv;
		TextView num_tv;
	}
}
