/*
 * Lists the device's images newest first and lets the user toggle any number of them in a grid. On
 * confirm it stores the chosen ones in GlobalParam and finishes with RESULT_OK and no intent data.
 * The photos list is filled once by loadPhotos and shared by the adapter, the item click listener
 * and the confirm button. Selection lives in each PhotoInfo's choose flag, so rows read it back
 * whenever they are redrawn. The image loader must be configured before the grid draws, so the
 * check runs near the top of onCreate.
 */
package com.example.localphotodemo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.util.CheckImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrodex.R;
import com.solrodex.model.GlobalParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册：列出设备上的图片，可勾选多张，确定后交给 GlobalParam.setPicList 再关闭。
 * 发帖页不读结果，回来后从 GlobalParam.getPicList 重建图片格。
 */
public class SelectPhotoActivity extends Activity {

	Context context;
	GridView gridview;
	PhotoAdapter photoAdapter;
	/**
	 * Index in this list equals grid position, which both the click listener and the adapter rely
	 * on.
	 */
	List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	/**
	 * Thumbnails are kept in memory so scrolling back to a row does not decode the file again.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		context = this;
		/*图片加载器使用前须初始化*/
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);

		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back leaves GlobalParam's picture list untouched and the result at the default
				// RESULT_CANCELED.
				finish();
			}
		});
		findViewById(R.id.btnright).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collected in list order, newest first; an empty selection still replaces the
				// stored list with an empty one.
				List<PhotoInfo> chosen = new ArrayList<PhotoInfo>();
				for (PhotoInfo photoInfo : photos) {
					if (photoInfo.isChoose()) {
						chosen.add(photoInfo);
					}
				}
				((GlobalParam) getApplication()).setPicList(chosen);
				setResult(RESULT_OK);
				finish();
			}
		});

		loadPhotos();
		gridview = (GridView) findViewById(R.id.gridview);
		photoAdapter = new PhotoAdapter();
		gridview.setAdapter(photoAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoInfo photoInfo = photos.get(position);
				// The flag is the only selection state, and notifyDataSetChanged redraws the
				// checkbox from it instead of trusting the clicked view.
				photoInfo.setChoose(!photoInfo.isChoose());
				photoAdapter.notifyDataSetChanged();
			}
		});
	}

	/*查询媒体库里的图片，新的在前*/
	void loadPhotos() {
		// Projection columns 0 and 1 are _ID and DATA, read by index below; a null cursor leaves
		// the list and the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setImage_id(cursor.getInt(0));
			photoInfo.setPath_absolute(cursor.getString(1));
			photoInfo.setPath_file("file://" + cursor.getString(1));
			photos.add(photoInfo);
		}
		cursor.close();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and kept in the tag. Image and checkbox
			// are set on every call, so a recycled row never shows another photo's picture or
			// state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_selectphoto, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.selectImage = (CheckBox) convertView.findViewById(R.id.selectImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoInfo photoInfo = photos.get(position);
			ImageLoader.getInstance().displayImage(photoInfo.getPath_file(), holder.imageView, options);
			holder.selectImage.setChecked(photoInfo.isChoose());
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView imageView;
		CheckBox selectImage;
	}
}
