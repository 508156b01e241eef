/*
 * Stateless helpers shared by screens: loading-state broadcasts over EventBus, time checks in
 * half-hour units or epoch seconds, downscaling a picture into a JPEG before upload, and measuring
 * or clearing the app's internal and external cache directories. The two cache helpers both walk
 * the directories recursively.
 */
package com.solrodex.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.solrodex.model.HGConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class HeigTools {

    //加载中
    public static void sendLoding() {
        sendMsg(HGConstants.MSG_LODING_START);
    }

    //加载完成
    public static void sendLodingOk() {
        sendMsg(HGConstants.MSG_LODING_OK);
    }

    public static void sendMsg(int what) {
        // Posts a bare android.os.Message on the default EventBus; subscribers tell loading start
        // and finish apart only by what.
        Message msg = new Message();
        msg.what = what;
        EventBus.getDefault().post(msg);
    }

    /**
     * 现在的时间，以半小时为单位：8:00 是 16，8:30 是 17
     */
    public static double getnow() {
        Calendar calendar = Calendar.getInstance();
        // Minutes add a fraction, so 8:15 gives 16 + 15/30.0 = 16.5 rather than a whole slot.
        return calendar.get(Calendar.HOUR_OF_DAY) * 2 + calendar.get(Calendar.MINUTE) / 30.0;
    }

    public static void showMsgDialog(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 注意参数顺序：先结束再开始，都是秒。开始 < 现在 < 结束
     */
    public static boolean isInActivTime(String endtime, String starttime) {
        // Seconds are multiplied by 1000 for Date; a non-numeric string throws
        // NumberFormatException. Both bounds are exclusive, so the exact start or end instant
        // counts as outside.
        Date end = new Date(Long.parseLong(endtime) * 1000);
        Date start = new Date(Long.parseLong(starttime) * 1000);
        Date now = new Date();
        return now.after(start) && now.before(end);
    }

    /**
     * 把大图按比例缩小后存成 JPEG 放在缓存目录，返回新文件的路径
     */
    public static String bigBitFileToSmallFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = 1;
        // Doubles the sample size while both halved sides stay at least 800px: 4000x3000 stops at
        // 2 because 3000/4=750, so it decodes at 2000x1500.
        while (options.outWidth / (size * 2) >= 800 && options.outHeight / (size * 2) >= 800) {
            size *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = size;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A timestamped name keeps repeated calls from overwriting each other in the internal
        // cache, which clearAllCache later empties.
        File file = new File(context.getCacheDir(), "up_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Always written as JPEG at quality 80, whatever the input format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is only needed for the write, so its pixels are released before returning.
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    //清除缓存
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    static void deleteDir(File dir) {
        // Subdirectories are emptied first so their delete can succeed; the top directory itself
        // is kept. A null dir, which getExternalCacheDir returns when external storage is
        // unavailable, is skipped.
        if (dir != null && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    //缓存大小，如 "1.2MB"
    public static String getTotalCacheSize(Context context) throws Exception {
        // Sum of both caches with 1024-based thresholds, e.g. 1536 bytes gives 1536/1024.0 =
        // "1.5KB".
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / 1024.0 / 1024);
        }
        return String.format("%.1fGB", size / 1024.0 / 1024 / 1024);
    }

    static long getFolderSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            for (File f : file.listFiles()) {
                // Subdirectories are summed recursively, files add their length; a null or
                // non-directory argument counts as 0.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }
}
