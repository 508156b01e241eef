/*
 * Initialises the global ImageLoader singleton once, when
 * UniversalImageLoadTool.checkImageLoader() returns false. It uses normal thread priority, one
 * cached size per image in memory, MD5-named disk cache files in the app cache directory, and LIFO
 * loading so the most recently requested images load first.
 */
package com.example.localphotodemo.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {

	/**
	 * Maximum disk cache age in seconds: 24 * 3600 * 15 = 1,296,000, which is 15 days.
	 */
	private final static long discCacheLimitTime = 24 * 3600 * 15;

	/*检查图片加载器配置*/
	public static void checkImageLoaderConfiguration(Context context) {
		if (!UniversalImageLoadTool.checkImageLoader()) {
			/*初始化图片加载器*/
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(context), discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			/*开始初始化*/
			ImageLoader imageLoader = ImageLoader.getInstance();
			// init() must run before any display call on the singleton.
			imageLoader.init(config);
		}
	}
}
