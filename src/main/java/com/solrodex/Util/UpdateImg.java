/*
 * A Thread that uploads one file through HeigHttpTools.upload with a blocking SyncHttpClient, so
 * the request runs on this thread and ends with a message to the handler.
 */
package com.solrodex.Util;

import android.os.Handler;

import com.loopj.android.http.SyncHttpClient;

import java.io.File;

/**
 * 在线程里上传一张帖子图片，结果同 HeigHttpTools.UpImg：what=1, obj=body 或 what=0，arg1=id。
 */
public class UpdateImg extends Thread {
    File file;
    Handler handler;
    int id;

    public UpdateImg(File file, Handler handler, int id) {
        this.file = file;
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        // Blocks until the upload ends, so start() must be used rather than run() to keep it off
        // the caller's thread; a null token is passed.
        HeigHttpTools.upload(new SyncHttpClient(), file, id, handler, null);
    }
}
