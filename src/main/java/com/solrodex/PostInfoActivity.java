/*
 * Shows one post, fetched by the id passed in the launching intent. onCreate binds the views and
 * starts a request through HeigHttpTools with the application's token. When it answers, the
 * callback stores the result in postInfoGson and bindToView fills the screen. The post's image
 * URLs are placed on the shared GlobalParam so that a tapped grid item can open ViewPagerActivity
 * with only its position. call dials the post's stored mobile number.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.PostImgAdapter;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.PostInfoGson;
import com.solrodex.open.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostInfoActivity extends Activity {

	@Bind(R.id.mobile_ll) LinearLayout mobile_ll;
	@Bind(R.id.create_at_tv) TextView create_at_tv;
	@Bind(R.id.photo_gv) NoScrollGridView photo_gv;
	@Bind(R.id.author_tv) TextView author_tv;
	@Bind(R.id.mobile_tv) TextView mobile_tv;
	@Bind(R.id.content_tv) TextView content_tv;
	@Bind(R.id.title_tv) TextView title_tv;

	Context context;
	GlobalParam theGlobalParam;
	
	/**
	 * This stays null until the request succeeds, which is why both bindToView and call check it
	 * before use.
	 */
	PostInfoGson postInfoGson;
	
	/**
	 * Renders year, month, day, hour (24-hour) and minute, each followed by its Chinese unit
	 * character.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_info);
		theGlobalParam = (GlobalParam) getApplication();
		context = this;
		// This must run after setContentView, because binding looks the views up in the layout
		// that was just set.
		ButterKnife.bind(this);
		String id = getIntent().getStringExtra("id");
		// If the extra is missing, id is null and is passed on unchanged.
		getPostInfoData(id);
	}

	void getPostInfoData(String id) {
		HeigHttpTools.getPostInfoData(context, theGlobalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<PostInfoGson>() {
			@Override
			public void onGetObject(PostInfoGson object) {
				postInfoGson = object;
				bindToView();
			}
			@Override
			public void onFail(int arg0) {}
		});
	}
	
	void bindToView() {
		if(null == postInfoGson || null == postInfoGson.getResponse())
			return;
		PostInfoGson.Response res = postInfoGson.getResponse();
		// Concatenating with an empty string turns a null title into the literal text "null"
		// rather than throwing.
		title_tv.setText(""+res.getTitle());
		// The mobile row is hidden when the value is null, empty, or the literal string "null".
		// The text below is still set even when the row is hidden.
		if(res.getMobile() == null || res.getMobile().equals("") || res.getMobile().equals("null"))
			mobile_ll.setVisibility(View.GONE);
		mobile_tv.setText(""+res.getMobile());
		author_tv.setText(""+res.getAuthor());
		// The four leading spaces indent the first line of the content.
		content_tv.setText("    "+res.getContent());
		// create_at is in seconds
		Date date = new Date(Long.parseLong(res.getCreate_at())*1000);
		create_at_tv.setText(""+format.format(date));
		if(null != postInfoGson.getResponse().getImages() && postInfoGson.getResponse().getImages().size()>0){
			ArrayList<String> urlList = new ArrayList<String>();
			for(PostInfoGson.Images images: postInfoGson.getResponse().getImages()){
				// Each URL is UrlUtil.ROOT followed by the image's base_path. The list keeps the
				// same order as the images given to the adapter, so a grid position indexes the
				// same picture here.
				urlList.add(UrlUtil.ROOT+images.getBase_path());
            }
            // The URL list travels through the application object, because the intent built in
            // goViewP carries only the position.
            theGlobalParam.setPicUrls(urlList);
			PostImgAdapter postImgAdapter = new PostImgAdapter(context, postInfoGson.getResponse().getImages());
			photo_gv.setAdapter(postImgAdapter);
			photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					goViewP(position);
				}
			});
		}
	}
	
	public void goViewP(int pos){
		Intent mIntent = new Intent(this, ViewPagerActivity.class);
		mIntent.putExtra("pos", pos);
		// The request code is 22, and this activity does not override onActivityResult.
		startActivityForResult(mIntent,22);
		overridePendingTransition(R.anim.base_slide_right_in,0);
	}
	
	public void back(View v){
		finish();
	}
	
	public void call(View v) {
		// Only a null mobile is skipped here. An empty or "null" value would still build a "tel:"
		// URI.
		if(null != postInfoGson && null != postInfoGson.getResponse() && null != postInfoGson.getResponse().getMobile()){
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +postInfoGson.getResponse().getMobile())); 
	        startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.activity_null);
		super.onDestroy();
	}
}
