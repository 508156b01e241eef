/*
 * Fills a list of orders not yet paid: each row inflates the order_not_pay_item layout as it is,
 * and no value from the list is written into it.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodex.R;

import java.util.List;

public class OderNotPayAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<String> goodss;
    public OderNotPayAdapter(Context context,List<String> goodss) {
        this.context = context;
        this.goodss = goodss;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list still yields ten rows; otherwise there is one row for each string.
        return goodss==null?10:goodss.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated once and afterwards recycled unchanged, and its tag holds a ViewHolder
        // whose fields stay unset.
        if (convertView==null){
            ViewHolder vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_not_pay_item, null);
            convertView.setTag(vh);
        }else {
            ViewHolder vh = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
    /**
     * Has slots for a goods image, a name, two prices and a people count.
     */
    static class ViewHolder {
        ImageView goods_iv;
        TextView goods_name_tv;
        TextView goods_intoprice_tv;
        TextView goods_price_tv;
        TextView people_count_tv;
    }
}
