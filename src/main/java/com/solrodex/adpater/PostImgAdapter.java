/*
 * Shows a post's images, one row per PostInfoGson.Images entry, each loaded from UrlUtil.ROOT plus
 * its base path. Each row's ViewHolder keeps the Glide target it started, so a recycled row can
 * cancel the old load before starting the new one.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.PostInfoGson;

import java.util.List;

public class PostImgAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;
	public List<PostInfoGson.Images> images;

	public PostImgAdapter(Context context, List<PostInfoGson.Images> images) {
		this.context = context;
		this.images = images;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return images == null ? 0 : images.size();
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
		final ViewHolder myholder;
		if (convertView == null) {
			myholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.post_img_item, null);
			myholder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}

		final PostInfoGson.Images image = images.get(pos);

		// Loads as a bitmap and encodes it to bytes, then onResourceReady decodes them back. The
		// target asks for 250 x 250 pixels, centre-cropped. A recycled row's earlier request is
		// cancelled first.
		if (myholder.target != null) {
			Glide.clear(myholder.target);
		}
		myholder.target = Glide.with(context)
		.load(UrlUtil.ROOT + image.getBase_path())
		.asBitmap()
		.toBytes()
		.centerCrop()
		.into(new SimpleTarget<byte[]>(250, 250) {
		    @Override
		    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
		    	// Runs when the load finishes; decodes the bytes into a bitmap for this row's
		    	// image view.
		    	myholder.img_iv.setImageBitmap(BitmapFactory.decodeByteArray(resource, 0, resource.length));
		    }
		});
		
		return convertView;
	}

	/**
	 * Callback taking a position and a flag; null until setOnbtClick is called.
	 */
	OnBt onBt;

	public void setOnbtClick(OnBt onBt) {
		this.onBt = onBt;
	}

	public interface OnBt {
		public void onClick(int pos, boolean isAttention);
	}

	class ViewHolder {
		ImageView img_iv;
		/**
		 * The last request started for this row; null until the row is first bound.
		 */
		SimpleTarget<byte[]> target;
	}
}
