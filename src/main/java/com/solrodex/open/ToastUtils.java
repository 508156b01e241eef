package com.solrodex.open;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    //context 为 null 时（如 fragment 已离开）不提示
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
