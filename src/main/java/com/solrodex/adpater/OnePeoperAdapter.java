/*
 * Shows the people who joined an item, one row per YiYuanPepor entry with name, join count, join
 * time and avatar. getView reuses a ViewHolder per row view and reads each entry straight from
 * joinerlist by position.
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
import com.solrodex.model.YiYuGoodsInfoGson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OnePeoperAdapter extends BaseAdapter {

	Context context;
	List<YiYuGoodsInfoGson.YiYuanPepor> joinerlist;
	LayoutInflater layoutInflater;

	public OnePeoperAdapter(Context context, List<YiYuGoodsInfoGson.YiYuanPepor> joiner_list) {
		this.context = context;
		this.joinerlist = joiner_list;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list shows no rows.
		return joinerlist == null ? 0 : joinerlist.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed; every row reports id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myholder=null;
		if (convertView == null){
			myholder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.one_people_item, null);
			myholder.name_tv=(TextView)convertView.findViewById(R.id.name_tv);
			myholder.p_iv=(ImageView)convertView.findViewById(R.id.p_iv);
			myholder.part_tv=(TextView)convertView.findViewById(R.id.part_tv);
			myholder.createtime_tv=(TextView)convertView.findViewById(R.id.createtime_tv);
			convertView.setTag(myholder);
		}else{
			myholder=(ViewHolder)convertView.getTag();
		}
		
		YiYuGoodsInfoGson.YiYuanPepor yuanPepor=joinerlist.get(position);
		myholder.name_tv.setText(yuanPepor.getUsername());
		// e.g. part "3" shows "参与了3人次".
		myholder.part_tv.setText("参与了"+yuanPepor.getPart()+"人次");
		// createtime is seconds since the epoch, hence the ×1000; e.g. "1500000000" becomes
		// 1500000000000 ms. A non-numeric string throws NumberFormatException. A null value empties
		// createtime_tv, which a recycled row may still fill.
		if (yuanPepor.getCreatetime()!=null) {
			 // Formats in the device's default time zone and locale.
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日-HH时mm分ss秒");
			  long seconds = Long.parseLong(yuanPepor.getCreatetime());
			  Date date = new Date(seconds*1000);
			  myholder.createtime_tv.setText(sdf.format(date)); 
		} else {
			myholder.createtime_tv.setText("");
		}

		// The avatar URL is UrlUtil.ROOT plus the gravatar path; a recycled row's image view is
		// handed to the new request.
		Picasso.with(context)
		.load(UrlUtil.ROOT+yuanPepor.getGravatar() )
		.into(myholder.p_iv);
		return convertView;
	}
	
	/**
	 * Filled once, when a row view is first inflated.
	 */
	static class ViewHolder{
		ImageView  p_iv;
		TextView name_tv;
		TextView part_tv;
		TextView createtime_tv;
	}
	

}
