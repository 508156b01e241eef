/*
 * Shows picked pictures plus, while upOk is false, one trailing slot with an add icon. getView
 * loads each Pic path with Glide at 150 dp and shows the add icon at the index equal to
 * pics.size().
 */
package com.solrodex.adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.Pic;
import com.solrodex.open.ScreenTools;

import java.util.List;

public class PicAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;
	public List<Pic> pics;
	public int thePos = 0;
	public boolean upOk = false;
	int itemId = 0;

	public PicAdapter(Context context, List<Pic> pics) {
		this.context = context;
		this.pics = pics;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// e.g. 3 pictures give 4 rows while upOk is false and 3 rows once it is true; pics must be
		// non-null.
		return upOk ? pics.size() : pics.size() + 1;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, the one set by setItemId.
		return itemId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myholder = null;
		if (convertView == null) {
			myholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.pic_item, null);
			myholder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}

		
		// Only the trailing add slot reaches the else branch, and only while upOk is false.
		if (position != pics.size()) {
			Pic pic = pics.get(position);
			// SOURCE caches the original download on disk, and crossFade animates the swap over
			// 500 ms.
			Glide.with(context)
					.load(pic.getPath())
					.override(ScreenTools.dp2px(context, 150), ScreenTools.dp2px(context, 150))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.crossFade(500)
					.into(myholder.pic_iv);
            Log.e(UrlUtil.TAG,"------pic.getPath()---"+pic.getPath());
		} else {
			// A recycled view shows the add placeholder again.
			Glide.clear(myholder.pic_iv);
			myholder.pic_iv.setImageResource(R.drawable.pic_add);
		}
		return convertView;
	}

	/** 退货相关通讯接口 */
	public OnBtListener btListener = null;

	public void setOnRefundBtListener(OnBtListener refundBtListener) {
		this.btListener = refundBtListener;
	}

	/**
	 * 逻辑事件回调处理接口
	 */
	public interface OnBtListener {

		void onBt(int postion);

	}

	static class ViewHolder {
		ImageView pic_iv;
	}



}
