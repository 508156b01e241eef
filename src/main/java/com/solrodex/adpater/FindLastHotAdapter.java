/*
 * Shows post summaries as rows with a title, an author, a creation time and an image that Picasso
 * loads from ROOT plus the post's image path. Row views are recycled through a holder kept in the
 * view tag. The list is held by reference in responses, so a caller that changes it must refresh
 * the adapter.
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
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.PostListGson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * FindLastHotAdapter
 *
 */
public class FindLastHotAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    public List<PostListGson.Response> responses;
    /**
     * Shared by every row of this adapter; it formats in the device's default time zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");


    public FindLastHotAdapter(Context c, List<PostListGson.Response> allarts) {
        this.context = c;
        this.responses = allarts;
        layoutInflater = LayoutInflater.from(c);

    }


    @Override
    public int getCount() {
        return responses == null ? 0 : responses.size();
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
        ViewHolder myholder;

        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.find_last_item, null);
            myholder.p_iv = (ImageView) convertView.findViewById(R.id.p_iv);
            myholder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            myholder.author_tv = (TextView) convertView.findViewById(R.id.author_tv);
            myholder.create_at_tv = (TextView) convertView.findViewById(R.id.create_at_tv);
            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        PostListGson.Response res = responses.get(pos);

        myholder.title_tv.setText(res.getTitle() + "");
        myholder.author_tv.setText(res.getAuthor() + "");
        // create_at holds seconds since the epoch as a decimal string and is scaled to
        // milliseconds, so "60" shows one minute past the epoch in local time. A null or
        // non-numeric value throws NumberFormatException.
        Date date = new Date(Long.parseLong(res.getCreate_at()) * 1000);
        myholder.create_at_tv.setText(format.format(date) + "");

        // The image path is used exactly as stored; unlike the other adapters, no size marker is
        // stripped and no resize is applied.
        Picasso.with(context)
                .load(UrlUtil.ROOT + res.getImg())
                .into(myholder.p_iv);

        return convertView;
    }

    static class ViewHolder {
        ImageView p_iv;
        TextView title_tv;
        TextView author_tv;
        TextView create_at_tv;
    }
}
