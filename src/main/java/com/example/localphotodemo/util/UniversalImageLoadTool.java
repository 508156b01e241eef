/*
 * Reports whether the Universal Image Loader singleton has been initialized, without initializing
 * it.
 */
package com.example.localphotodemo.util;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UniversalImageLoadTool {

	/*图片加载器是否已初始化*/
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}
}
