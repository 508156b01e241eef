/*
 * A dialog in the app's dialog style that only keeps the OnOk callback given to its constructor,
 * which takes province, city and area as three strings.
 */
package com.solrodex;

import android.app.Dialog;
import android.content.Context;

/**
 * 省市区选择框。只保存回调，选好后 onAddr(省, 市, 区)
 */
public class AddrDialog extends Dialog {
	OnOk onOk;

	public AddrDialog(Context context, OnOk onOk) {
		super(context, R.style.dialog);
		this.onOk = onOk;
	}

	public interface OnOk {
		void onAddr(String province, String city, String area);
	}
}
