/*
 * A waiting dialog that inflates its own layout when first created, ignores touches outside it and
 * takes its window background from a color resource.
 */
package com.solrodex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 发帖上传时的等待框，同 ProgDialog，用系统的 ProgressBar
 */
public class ProgDialog2 extends Dialog {
	public Context context;

	public ProgDialog2(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prog_layout2);
		// Only outside touches are blocked; the dialog stays cancelable, so the back key still
		// closes it.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setAttributes(wl);
	}
}
