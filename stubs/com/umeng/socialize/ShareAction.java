// Stands in for the Umeng social SDK's ShareAction (sharing to WeChat and QQ): share() reports
// onResult later on the main thread; open() stands for the share board, where the first platform
// of the display list is picked: it goes to the board callback if there is one, else it is shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import standin.MainThread;

public class ShareAction {

	private SHARE_MEDIA[] displayList;
	private SHARE_MEDIA platform;
	private UMShareListener[] listeners = new UMShareListener[0];
	private ShareBoardlistener boardListener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	/**
	 * The text, title, target URL and image are dropped here; in the Umeng SDK they become the
	 * shared content.
	 */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		listeners = new UMShareListener[] { listener };
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public void open() {
		final SHARE_MEDIA picked = displayList[0];
		if (boardListener == null) {
			setPlatform(picked).share();
			return;
		}
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				boardListener.onclick(new SnsPlatform(), picked);
			}
		});
	}

	public void share() {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.length > 0) {
					listeners[0].onResult(platform);
				}
			}
		});
	}
}
