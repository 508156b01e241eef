/*
 * Both methods open the same private SharedPreferences file by NAME on each call. Writes use
 * commit, which finishes writing before it returns.
 */
package com.solrodex.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置（SharedPreferences）。没有的 key 取到 null；存 null 即删除该 key。
 */
public class DataUtil {
    /**
     * Every setting shares this one file, so keys must be unique across the app.
     */
    static final String NAME = "heig_setting";

    public static String getSettingStringValueByKey(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSettingStringValueByKey(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
