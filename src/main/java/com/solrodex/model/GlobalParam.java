/*
 * Application subclass that sets up the sharing platforms, the Baidu map SDK and JPush in
 * onCreate. It then holds process-wide state: a token and an access token, user info, cart shops,
 * coupons, goods info, picture URL lists and a list of chosen photos. The fields are read and
 * written through plain accessors or package access, with no locking. Values stay until the
 * process ends or something overwrites them.
 */
package com.solrodex.model;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.localphotodemo.bean.PhotoInfo;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalParam extends Application {
	private static final String TAG = "HeiG";
	public String access_token = null ;
	public String formName = null;
	public boolean isNeedReLoadCart = true ;
	public boolean isNeedReLoadFind = true ;
	public String time = null;
	public double money =0;

	public UserInfo userInfo ;

	List<CartGson.Shop> cartShops;

	List<CouponlistGson.Coupon> coupons;
	//一元购物商品基本信息
	YiYuGoodsInfoGson.YiYuGoodsInfo yuGoodsInfo;
	File cacheDir;

	public YiYuGoodsInfoGson.YiYuGoodsInfo getYuGoodsInfo() {
		return yuGoodsInfo;
	}

	public void setYuGoodsInfo(YiYuGoodsInfoGson.YiYuGoodsInfo yuGoodsInfo) {
		this.yuGoodsInfo = yuGoodsInfo;
	}

	public List<CartGson.Shop> getCartShops() {
		return cartShops;
	}

	public List<CouponlistGson.Coupon> getCoupons() {
		return coupons;
	}

	public String getToken() {
		return token;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "--Application---onCreate--");
		super.onCreate();
		//分享
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

		//百度地图
		SDKInitializer.initialize(getApplicationContext());
		//极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public void setCartShops(List<CartGson.Shop> cartShops) {
		this.cartShops = cartShops;
	}

	public void setCoupons(List<CouponlistGson.Coupon> coupons) {
		this.coupons = coupons;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private String token;
	List<String> picUrls = new ArrayList<String>();
	List<Pic> pics = new ArrayList<Pic>();

	public List<String> getPicUrls() {
		return picUrls;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}

	List<PhotoInfo> picList = new ArrayList<>();

	public List<PhotoInfo> getPicList() {
		// If picList is null, the getter returns a new empty list that is not stored, so adding to
		// that list changes nothing here.
		return null == picList ? new ArrayList<PhotoInfo>() : picList;
	}

	public void clearPicList(){
		if (picList != null)
			picList.clear();
	}

	/**
	 * Merges rather than replaces. Each incoming photo is added unless its path ends with the path
	 * of a photo already held: if /a/b.jpg is held, an incoming /x/a/b.jpg is skipped. Photos
	 * added earlier in the same call count as held, so a duplicate within the argument is kept
	 * once. A null argument throws.
	 */
	public void setPicList(List<PhotoInfo> picList) {

		for(PhotoInfo photoInfo: picList){
			boolean isHave = false ;
			for(PhotoInfo heldPhotoInfo: this.picList){
				if(photoInfo.getPath_file().endsWith(heldPhotoInfo.getPath_file())){
					isHave = true ;
				}
			}
			if(!isHave){
				this.picList.add(photoInfo);
			}
		}
	}
}
