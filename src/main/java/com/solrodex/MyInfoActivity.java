/*
 * Runs the user's profile screen: the avatar and name come from the launching intent, and tapping
 * the avatar row opens a dialog to take a photo with the camera or pick one from the gallery. Both
 * paths go through the system crop activity, whose 200x200 bitmap is written to a fixed JPEG on
 * external storage and posted as a multipart upload. On an accepted reply code, the returned
 * thumbnail path is sent to a second endpoint that updates the account, which then broadcasts a
 * change and closes the screen. onActivityResult routes each step by request code, and the fields
 * uri and photo carry the camera file and the cropped bitmap between steps.
 */
package com.solrodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.RoundImageView2;
import com.solrodex.open.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.pribelix.rcb.utils.IntentSendCast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends Activity {
    
    Context context;
    RoundImageView2 img_user_icon;
    /** 拍照功能 */
    final int PHOTOHRAPH = 178;
    /**
     * Name of the camera output file under the external storage root; set by startTakePic each
     * time a photo is taken.
     */
    String pathTemp = "";
    int pathTempId = 0;
    /**
     * Cropped bitmap taken from the crop result by setPicToView; upLoadImg and the upload success
     * callback both require it to be non-null.
     */
    Bitmap photo;

    private TextView username_tv = null;
    private TextView title_tv = null;
    
    /**
     * Results with this code replace the displayed name with the "value" extra, whatever the
     * result code.
     */
    private final int UserInputActivity_RequestCode = 0x000003A4;
    
    Dialog selectPicDialog;
    LinearLayout d_ll;
    RelativeLayout d_rl;
    Button sd_bt;
    Button tp_bt;
    String TAG = "HeiG";
    
    
    /**
     * Current avatar address: first the intent's value, then UrlUtil.ROOT plus the uploaded
     * thumbnail path after a successful upload.
     */
    String _Gravatar = "";

    // ___________________________________________________________________________________
    private static final String HSYL_PATH = Environment.getExternalStorageDirectory() + "/HSYL_image/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        context = this;
        // The application object must be a GlobalParam, otherwise this cast throws.
        globalParam = (GlobalParam) getApplication();
        if (globalParam.userInfo == null) {
            ToastUtils.showToast(context, "数据异常");
            finish();
        }
        initUI();
        loadDataToUI();
    }

    private void loadDataToUI() {
        String username = getIntent().getStringExtra("username");
        String gravatar = getIntent().getStringExtra("gravatar");
        // String concatenation means a null extra would be stored here as the text "null".
        _Gravatar = "" + gravatar;
        if (!gravatar.contains("http") && !gravatar.contains("www")) {
            Glide.with(context).load(UrlUtil.ROOT + gravatar).into(img_user_icon);
        } else {
            Glide.with(context).load(gravatar).into(img_user_icon);
        }
        username_tv.setText(username);
    }
    
    private void initUI() {
        img_user_icon = (RoundImageView2) this.findViewById(R.id.img_user_icon);
        username_tv = (TextView) this.findViewById(R.id.username_tv);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        title_tv.setText("个人中心");
        
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.my_pic_rl).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 initSelctPicDialogView();// 弹出选择框
            }
        });
        
        findViewById(R.id.addr_rl).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                goAddrLv();
            }
        });
        
    }
    
    public void goAddrLv() {
        // No case in onActivityResult matches 0x402, so this screen's result falls to the default
        // branch and is ignored.
        startActivityForResult(new Intent(context, AddrListActivity.class), 0x00000402);
    }
    
    /**
     * 点击进入修改昵称页面
     * 
     * @param view
     */
    public void goCNick(View view) {
        Intent intent = new Intent(context, ChangeNickActivity.class);
        // A RESULT_OK reply with this code puts its "name" extra into username_tv.
        startActivityForResult(intent, 0x000004C6);
    }

    GlobalParam globalParam;
    
    /**
     * 创建选择框
     */
    void initSelctPicDialogView() {
        // Each tap builds a new dialog and rebinds the d_ll, d_rl, sd_bt and tp_bt fields to its
        // views.
        selectPicDialog = new Dialog(context, R.style.dialog);
        selectPicDialog.setContentView(R.layout.select_pic_dialog);
        
        d_ll = (LinearLayout) selectPicDialog.findViewById(R.id.d_ll);
        d_rl = (RelativeLayout) selectPicDialog.findViewById(R.id.d_rl);
        // The view with id cancel_bt launches the camera and delete_bt opens the gallery, whatever
        // their ids suggest.
        sd_bt = (Button) selectPicDialog.findViewById(R.id.cancel_bt);
        tp_bt = (Button) selectPicDialog.findViewById(R.id.delete_bt);
        
        sd_bt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so that it is closed when the camera or gallery
                // activity returns.
                selectPicDialog.dismiss();
                startTakePic();
            }
        });
        
        tp_bt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectPicDialog.dismiss();
                // Request code 1 matches the gallery branch of onActivityResult.
                startPic(1);
                
            }
        });
        
        // 点击空白处也能进行退出
        selectPicDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = selectPicDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
        
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        selectPicDialog.show();
    }
    
    /** 返回键 */
    public void finish(View v) {
        // Overload for views that name finish as their onClick handler in XML.
        this.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Photo flow: camera (PHOTOHRAPH, 178) or gallery (1) leads to startPhotoZoom with code
        // 100, and case 100 stores the crop and uploads it.
        switch (requestCode) {
        case 0x000004C6:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    username_tv.setText(data.getStringExtra("name"));
                }
            }
            break;
        case UserInputActivity_RequestCode:
            // resultCode is not checked here; only a null intent skips the update.
            if (data != null) {
                String value = data.getStringExtra("value");
                username_tv.setText(value);
            }
            break;
        case 1:
            if (data != null) {
                // The gallery returns the chosen image's content URI in getData, and that URI is
                // passed to the crop step.
                startPhotoZoom(data.getData(), 200, 200, 100);
            }
            break;
        case PHOTOHRAPH:
            if (resultCode == RESULT_OK) {
                // The camera wrote to the file in the uri field set by startTakePic, so that field
                // is passed to the crop step instead of anything read from data.
                startPhotoZoom(uri, 200, 200, 100);
            }
            break;
        case 100:
            if (data != null) {
                // setPicToView must run first because upLoadImg reads the photo field it sets.
                setPicToView(data);
                upLoadImg();
            }
            break;
        default:
            break;
        }
        
    }
 
    //上传照片;
    void upLoadImg() {
        Log.i(TAG, "----upLoadImg-------");
        if (photo != null) {
            File file = new File(HSYL_PATH);
            // The folder must exist before saveBitmap opens its output stream, otherwise that
            // write fails.
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            saveBitmap(photo);
            // Same fixed path that saveBitmap writes, so each upload overwrites the previous
            // temp.jpg.
            String imguser = HSYL_PATH + "temp.jpg";
            File f = new File(imguser);
            upFile(f);
        }
      
    }
    
    private void upFile(File file) {
        // If saveBitmap failed to write the file, isFile is false and no request is sent.
        if (file != null && file.isFile()) {
            RequestParams params = new RequestParams();
            // The image is sent as the multipart field "attachment".
            params.addBodyParameter("attachment", file);
            
            HttpUtils http = new HttpUtils();
            http.configCookieStore(new PersistentCookieStore(this));
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.getUpdateImgUrl(), params, new RequestCallBack<String>() {
            	
                @Override
                public void onStart() {
                	Toast.makeText(context, "正在努力上传信息", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Log.i(TAG, "----upLoadImg--total--"+total+"--current--"+current);
                }
                
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                	 String msg = responseInfo.result;
                    Log.i(TAG, "----upLoadImg--onSuccess--" + msg);
                    // These defaults remain if the reply isn't valid JSON or lacks the keys; code
                    // -1 then fails the check below.
                    int code = -1;
                    String response = "";
                    try {
                    	JSONObject jsonObj = new JSONObject(msg);
                    	code = jsonObj.getInt("code");
                    	response = jsonObj.getString("response");
                    } catch (JSONException e) {
                    }
                    // Code 1 counts as success only while photo is set, code 10000 counts on its
                    // own.
                    if ((photo != null && code == 1) || code == 10000) {
                    	try {
                    		// The "response" value is itself JSON text. For example,
                    		// {"thum_image":"img/t.jpg"} sets _Gravatar to UrlUtil.ROOT +
                    		// "img/t.jpg" and sends the relative "img/t.jpg" to changeUserPicData.
                    		JSONObject object = new JSONObject(response);
                    		_Gravatar = UrlUtil.ROOT + object.getString("thum_image");
                    		//修改成功之后通知页面改变
                    		IntentSendCast.sendBroadcast(MyInfoActivity.this, "TO_GOWUFRAMG");
                    		ToastUtils.showToast(context, "头像修改成功");
                    		//修改用户头像地址然后保存;
                    		changeUserPicData(object.getString("thum_image"));
						} catch (JSONException e) {
						}
                    	// Runs even when the inner parse fails, so the local avatar shows the
                    	// cropped bitmap whenever the reply code is accepted.
                    	img_user_icon.setImageBitmap(photo);
                    }
                }
                
                @Override
                public void onFailure(HttpException error, String msg) {
                    System.out.println(msg);
                    ToastUtils.showToast(context, "网络出错！");
                }
            });
           
        }
    }
    
    // ___________________________________________________________________________________________________
    // 拍照和裁剪图片部分开始

    Uri uri;
    
    /**
     * 调用相机拍照方法
     */
    void startTakePic() {
        //先保存到了 Environment.getExternalStorageDirectory() 下面 以heig_ + 时间戳.jpg 命名;
        long time = System.currentTimeMillis();
        // The millisecond timestamp gives each capture its own name, heig_<millis>.jpg.
        pathTemp = "heig_" + time + ".jpg";
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pathTemp));
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, PHOTOHRAPH);
    }
    
    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int width, int heigh, int RequesCode) {
        // aspectX and aspectY of 100 each give a 1:1 crop, outputX and outputY set the bitmap
        // size, and return-data puts the bitmap in the result extras under "data", where
        // setPicToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 100); //这个是设置宽高比例的哦不是具体值哦
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", heigh);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        // Both callers pass 100, which sends the crop result to the upload branch.
        startActivityForResult(intent, RequesCode);
    }

    /**
     * 取出裁剪后的图片
     * 
     * @param picdata
     */
    public void setPicToView(Intent picdata) {
        
        if (picdata != null) {

            Bundle bundle = picdata.getExtras();

            if (bundle != null) {
                // With no extras the earlier photo value is left unchanged.
                photo = bundle.getParcelable("data");
            }
        }
    }

    /**
     * 把bitmap 转成 file对象
     * 
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        
        String imguser = HSYL_PATH + "temp.jpg";
        File f = new File(imguser);
        if (f.exists()) {
            // The old file is removed so that the new stream writes a fresh image.
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    /** 选择相片 */
    public void startPic(int RequesCode) {
        // ACTION_PICK over external image media lets the user choose an existing picture.
        Intent picIntent = new Intent(Intent.ACTION_PICK, null);
        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(picIntent, RequesCode);
    }
    

    // 拍照和裁剪图片部分结束
    // ___________________________________________________________________________________________________
    
    //接口修改头像地址;
    void changeUserPicData(String gravatar) {
        GlobalParam globalParam = (GlobalParam) getApplication();
        // The account token from the application object goes with the new avatar path.
        String token = globalParam.getToken();
        AsyncHttpClient httpc = new AsyncHttpClient();
        httpc.setCookieStore(new PersistentCookieStore(this));
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("gravatar", gravatar);
        params.put("token", token);
        httpc.post(UrlUtil.updateUserInfo(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, "网络出错！" + statusCode);
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply bytes are decoded with the platform default charset before
                    // parsing.
                    String ret = new String(responseBody);
                	JSONObject object = new JSONObject(ret);
                    int code = object.getInt("code");
                    // The same success codes as the upload; on success this screen closes after
                    // the broadcast.
                    if (code == 1 || code == 10000) {
                    	//修改成功之后通知页面改变
                    	IntentSendCast.sendBroadcast(MyInfoActivity.this, "TO_GOWUFRAMG");
                    	ToastUtils.showToast(context, "信息修改成功");
                    	finish();
                    } else {
                    	ToastUtils.showToast(context, "操作失败");
                    }
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        });
    }
    


    /**
     * 翻转动画
     */
    class Rotate3d extends Animation{
        
        private float mCenterX,mCenterY;
        
        // 设置中心点位置
        public void setCenter(float x, float y){
            mCenterX = x;
            mCenterY = y;
        }
        
        // 绕Y轴翻转，以中心点为轴心
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame rotates about the Y axis from 0 to 180 degrees, so an interpolatedTime of
            // 0.5 gives 90 degrees with the view edge-on.
            Matrix mt = t.getMatrix();
            Camera camera = new Camera();
            camera.save();
            camera.rotateY(180 * interpolatedTime);
            camera.getMatrix(mt);
            camera.restore();
            // Translating by minus the center before rotating and back after makes the flip turn
            // about the point set by setCenter instead of the view's top-left corner.
            mt.preTranslate(-mCenterX, -mCenterY);
            mt.postTranslate(mCenterX, mCenterY);
        }
    }
}
