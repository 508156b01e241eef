package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;

import java.util.List;

/**
 * 热门城市：每个城市名一格，点击由 GridView 的 OnItemClickListener 处理
 */
public class HitCityAdapter extends BaseAdapter {
    List<String> citys;
    LayoutInflater layoutInflater;
    Context context;

    public HitCityAdapter(Context context, List<String> citys) {
        this.context = context;
        this.citys = citys;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return citys == null ? 0 : citys.size();
    }

    @Override
    public Object getItem(int position) {
        return citys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_city, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(citys.get(position));
        return convertView;
    }
}
