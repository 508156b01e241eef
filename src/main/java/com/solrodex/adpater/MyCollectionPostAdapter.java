/*
 * Provides rows from a single item layout. getView only inflates or reuses that layout and binds
 * no per-position data, so every row looks the same.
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

public class MyCollectionPostAdapter extends BaseAdapter{
    LayoutInflater layoutInflater;
    Context context;
    List<String> goodss;
    public MyCollectionPostAdapter (Context context2, List<String> recommentItems) {
        context = context2;
        goodss = recommentItems;

        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list yields ten rows; otherwise there is one row per string.
        return (goodss == null) ? 10: goodss.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = null;
        // A new row gets a fresh holder as its tag, and a recycled row is returned as is. No
        // holder field is assigned here.
        if (convertView == null) {
            ViewHolder vh = new ViewHolder();
            rowview = layoutInflater.inflate(R.layout.my_collection_post_item,null);
            rowview.setTag(vh);
        } else {
            ViewHolder vh = (ViewHolder)convertView.getTag();
            rowview = convertView;
        }

        return rowview;
    }


    class ViewHolder {
        ImageView goods_iv;
        TextView goods_name_tv;
        TextView goods_price_tv;
        TextView goods_intoprice_tv;
        TextView people_count_tv;
    }
}
