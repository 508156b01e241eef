/*
 * Shows one list row per string in searchs, each row inflated from search_item with the string put
 * into its name_tv. getView reuses rows it built earlier: the ViewHolder stored as the view's tag
 * keeps the TextView, so findViewById runs only when a row is first inflated.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;

import java.util.List;

public class SearchHotAdapter extends BaseAdapter {
    List<String> searchs;
    LayoutInflater layoutInflater;
    Context context;

    public SearchHotAdapter(Context context , List<String> searchs){
        this.context = context ;
        this.searchs = searchs ;
        layoutInflater=LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows an empty list instead of failing.
        return searchs==null?0:searchs.size();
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
        ViewHolder myholder=null;
        if(convertView==null){
            myholder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.search_item,null);
            myholder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(myholder);
        }else{
            // A recycled view is expected to carry the ViewHolder that the branch above set as its
            // tag.
            myholder=(ViewHolder) convertView.getTag();
        }

        myholder.name_tv.setText(searchs.get(position));

        return convertView;
    }

    static class ViewHolder{
        TextView name_tv;
    }
}
