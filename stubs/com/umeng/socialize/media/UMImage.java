// Stands in for the Umeng social SDK's UMImage: an image to share, by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	/**
	 * Ignores both arguments; Umeng's UMImage keeps the image.
	 */
	public UMImage(Context context, String url) {
	}
}
