/*
 * Shows forum categories as rows with a name and a thumbnail. Glide loads each thumbnail from ROOT
 * plus the stored path with its _300x300 marker removed. Row views are recycled through a holder
 * kept in the view tag, and the list is held by reference in responses.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.FindCateGson;
import com.umeng.socialize.utils.Log;

import java.util.List;

 /**
 *
 * FindCateAdapter
 *
 */
public class FindCateAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    public List<FindCateGson.Response> responses;

	public FindCateAdapter(Context c, List<FindCateGson.Response> responses) {
		this.context = c;
		this.responses = responses;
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
			convertView = layoutInflater.inflate(R.layout.find_cate_item, null);
			myholder.cate_name_tv = (TextView) convertView.findViewById(R.id.cate_name_tv);
            myholder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}

        FindCateGson.Response res = responses.get(pos);
        // getThumb must not be null: c/x_300x300.png becomes c/x.png and loads from ROOT plus that
        // path. The full address is also logged under UrlUtil.TAG on every bind.
        String pic = res.getThumb().replace("_300x300", "");
        Glide.with(context).load(UrlUtil.ROOT + pic).into(myholder.img_iv);
        Log.i(UrlUtil.TAG,"---pic url---"+UrlUtil.ROOT + pic);
        // Concatenating an empty string shows a null name as the text null instead of throwing.
        myholder.cate_name_tv.setText(res.getCatename() + "");

		return convertView;
	}

	static class ViewHolder {
		TextView cate_name_tv;
        ImageView img_iv;
	}
}
