/*
 * A modal loading dialog that shows an image loaded through Glide and an optional tip text.
 * Touches outside the dialog cannot cancel it. show and dismiss are overridden to call play and
 * stop after the normal dialog behaviour.
 */
package com.solrodex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ProgDialog extends Dialog {
	public Context context;
	ImageView loading_iv;
	TextView tips_tv;
	private ImageView anim_iv;
	
	public ProgDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prog_layout);
		// Outside touches never close the dialog, so it closes only through dismiss or cancel.
		setCanceledOnTouchOutside(false);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		loading_iv = (ImageView) findViewById(R.id.loading_iv);
		// Glide loads the drawable resource into the image view, using the Context given to the
		// constructor.
		Glide.with(context).load(R.drawable.loading002).into(loading_iv);
		Window window = getWindow();
		// The window background is replaced with a color resource instead of the theme's default.
		window.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setAttributes(wl);
	}

	/**
	 * 设置提示
	 *
	 * @param tips
	 */
	public void setTips(String tips) {
		if(null != tips_tv){
			tips_tv.setText(tips);
		}else {
			tips_tv = (TextView) findViewById(R.id.tips_tv);
			if(null != tips_tv){
				tips_tv.setText(tips);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		play();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		stop();
	}

	AnimationDrawable animP;

	private void play() {
		if (animP != null) {
			if (!animP.isRunning()) {
				
			}
		}
	}

	private void stop() {
		if (animP != null) {
			if (animP.isRunning()) {
				
			}
		}
	}
}
