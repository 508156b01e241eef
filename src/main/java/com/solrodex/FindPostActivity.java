/*
 * Composes and publishes a "find" post. Category and city lists load from the server into wheel
 * dialogs, and title, content and phone come from text fields. A grid of pictures is rebuilt from
 * the application-wide picture list in GlobalParam. Publishing first validates the input: with no
 * pictures it posts at once; otherwise a background thread compresses each picture and hands it
 * through EventBus to the main thread for upload. The upload handler gathers attachment ids and
 * calls post2 once the success count equals the picture count. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.solrodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.localphotodemo.SelectPhotoActivity;
import com.example.localphotodemo.bean.PhotoInfo;
import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UpdateImg;
import com.solrodex.adpater.AddrGson;
import com.solrodex.adpater.PicAdapter;
import com.solrodex.adpater.Response;
import com.solrodex.model.FindCategoryGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.model.Pic;
import com.solrodex.model.UpImgGson;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindPostActivity extends Activity {


	TextView cate_tv, addr_tv;
	EditText title_et, content_et, phone_et;
	/**
	 * cate_id and addr stay null until the server lists arrive, and checkAllIn refuses to publish
	 * while either is null; phone, title and content are filled by checkAllIn and read later by
	 * post2.
	 */
	String phone = "", content = null, title = null, cate_id = null,
			addr = null;
	Dialog selectPicDialog, deleteDialog;
	OneWheelDialog oneWheelDialog, addrDialog;
	Button sd_bt, tp_bt, delete_bt, cancel_bt;
	NoScrollGridView photo_gv;
	PicAdapter picAdapter;
	FindCategoryGson tfindCategoryGson;
	/**
	 * Counts failed uploads; it is only ever incremented.
	 */
	int size = 0;
	ProgDialog2 progDialog;
	/**
	 * Rows of the picture grid, rebuilt from the global picture list by initPicGv in the same
	 * order, so a grid position is also an index into that list.
	 */
	public List<Pic> pics = new ArrayList<Pic>();
	GlobalParam theGlobalParam;
	Context context;
	/**
	 * Request code for the camera capture, matched in onActivityResult.
	 */
	int PHOTOHRAPH = 178;
	/**
	 * Name and id of the pending camera picture, set in startTakePic and read when the camera
	 * returns.
	 */
	String pathTemp = "";
	int pathTempId = 0;
	String TAG = "HeiG";
	/**
	 * Attachment ids, each followed by a comma, so two uploads give "12,15,"; sent as is by post2.
	 */
	String picIds = "";
	List<Integer> ids = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_find_post);

		context = this;
		// Registration must happen before any upload pass, because compressed files reach
		// onEventMainThread only through EventBus.
		EventBus.getDefault().register(this);
		findViewById(R.id.back_rl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.cate_rl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog exists only after the category list has loaded, so a tap
						// before then does nothing.
						if (oneWheelDialog != null) {
							oneWheelDialog.show();
						}
					}
				});
		findViewById(R.id.addr_rl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (addrDialog != null) {
							addrDialog.show();
						}
					}
				});
		theGlobalParam = (GlobalParam) getApplication();
		// Empties the shared picture list so each new post starts without pictures; initPicGv
		// below then builds an empty grid.
		theGlobalParam.clearPicList();

		phone_et = (EditText) findViewById(R.id.phone_et);

		title_et = (EditText) findViewById(R.id.title_et);
		content_et = (EditText) findViewById(R.id.content_et);
		cate_tv = (TextView) findViewById(R.id.cate_tv);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		photo_gv = (NoScrollGridView) findViewById(R.id.photo_gv);

		// Asynchronous; on failure nothing happens and cate_id stays null, which keeps checkAllIn
		// from passing.
		HeigHttpTools.getFindCategoryData(context, theGlobalParam.getToken(),
				new HeigHttpTools.OnGetHeiGObject<FindCategoryGson>() {

					@Override
					public void onGetObject(FindCategoryGson findCategoryGson) {
						tfindCategoryGson = findCategoryGson;
						initCateDia(findCategoryGson);
					}

					@Override
					public void onFail(int error) {
					}
				});

		getAddrData();
		initPicGv();

		progDialog = new ProgDialog2(context);
	}

	/**
	 * Checks run in order and only the first failing one shows its toast, so a title of one
	 * character such as "a" reports the title rule even if the content is also short.
	 */
	boolean checkAllIn() {
		boolean ok = false;

		phone = phone_et.getText().toString();
		content = content_et.getText().toString();
		title = title_et.getText().toString();
		;

		if (addr == null || cate_id == null) {
			ToastUtils.showToast(context, "稍后再试");
		} else if (title == null || title.length() < 2) {
			ToastUtils.showToast(context, "标题不能少于2个字符");
		} else if (content == null || content.length() < 2) {
			ToastUtils.showToast(context, "内容不能少于2个字符");
		} else
			ok = true;

		return ok;
	}

	void getAddrData() {
		HeigHttpTools.getAddrData(context, theGlobalParam.getToken(),
				new HeigHttpTools.OnGetHeiGObject<AddrGson>() {

					@Override
					public void onGetObject(AddrGson addrGson) {
						initAddrDia(addrGson);
					}

					@Override
					public void onFail(int error) {
					}
				});
	}

	/**
	 * 发布.
	 */
	public void post(View view) {
		// With no pictures this goes straight to post2; otherwise upImgs starts the upload pass,
		// whose handler calls post2 after the last success.
		if (checkAllIn()) {
			if (theGlobalParam.getPicList() == null|| theGlobalParam.getPicList().size()== 0) {
				post2();
			} else {
				upImgs();
			}

		}
	}

	void post2() {
		// The dialog may already be showing from upImgs, so it is shown only if it is not.
		if(progDialog!=null&&!progDialog.isShowing()){
			progDialog.show();
		}
		
		HeigHttpTools.postFindPost(context, theGlobalParam.getToken(),
				cate_id, title, phone, content, addr, picIds,
				new HeigHttpTools.OnGetHeiGObject<String>() {

					@Override
					public void onGetObject(String string) {
						// On success the activity finishes, flags the find list for reloading and
						// broadcasts MSG_POST_OK; on failure only the dialog closes and the inputs
						// stay for another try.
						progDialog.dismiss();
						ToastUtils.showToast(context, "发布成功！");

						finish();
						theGlobalParam.isNeedReLoadFind=true;
						HeigTools.sendMsg(HGConstants.MSG_POST_OK);
					}

					@Override
					public void onFail(int error) {
						progDialog.dismiss();
					}
				});
	}

	void initCateDia(final FindCategoryGson findCategoryGson) {

		// An empty or missing list leaves cate_id null and creates no dialog.
		if (findCategoryGson == null || findCategoryGson.getResponse() == null
				|| findCategoryGson.getResponse().size() <= 0) {

		} else {
			List<String> cates = new ArrayList<String>();

			for (com.solrodex.model.FindCategoryGson.Response response : findCategoryGson
					.getResponse()) {
				cates.add(response.getCatename());
			}

			// The first category is preselected so a post can go out without opening the dialog.
			cate_id = findCategoryGson.getResponse().get(0).getId();
			cate_tv.setText(findCategoryGson.getResponse().get(0).getCatename());
			oneWheelDialog = new OneWheelDialog(context, "选择分类", cates,
					new OneWheelDialog.OnOk() {

						@Override
						public void onok(String cate_name, int pos) {
							// pos indexes the response list directly, which works because cates
							// was built from it in the same order.
							cate_id = findCategoryGson.getResponse().get(pos)
									.getId();
							cate_tv.setText(cate_name);

						}
					});
		}

	}

	void initAddrDia(AddrGson addrGson) {
		if (addrGson == null || addrGson.getResponse() == null
				|| addrGson.getResponse().size() <= 0) {

		} else {
			List<String> cities = new ArrayList<String>();

			for (com.solrodex.adpater.Response response : addrGson.getResponse()) {
				cities.add(response.getCity());
			}
			// Unlike the category, the city name itself is stored and sent, not an id.
			addr = cities.get(0);
			addr_tv.setText(addr);
			addrDialog = new OneWheelDialog(context, "选择地区", cities,
					new OneWheelDialog.OnOk() {

						@Override
						public void onok(String city, int pos) {
							addr = city;
							addr_tv.setText(city);
						}
					});
		}

	}

	void initPicGv() {

		// Each rebuild marks every picture as not yet uploaded.
		pics.clear();

		for (PhotoInfo photoInfoBean : theGlobalParam.getPicList()) {
			Pic pic = new Pic();
			pic.setId(photoInfoBean.getImage_id());
			pic.setUpOk(false);
			pic.setPath(photoInfoBean.getPath_file());
			pics.add(pic);
		}
		picAdapter = new PicAdapter(context, pics);

		photo_gv.setAdapter(picAdapter);
		photo_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long arg3) {

				// Deleting is blocked while an upload pass runs (upOk), and position pics.size(),
				// one past the last picture, is the add cell and cannot be deleted.
				if (!picAdapter.upOk && pics.size() != pos) {
					initDeleteDialogView(pos);
				}
				return true;
			}
		});

		photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Only the cell one past the last picture opens the source chooser; taps on
				// pictures do nothing.
				if (pos == picAdapter.pics.size()) {
					initSelctPicDialogView();
				}
			}
		});
	}

	/**
	 * 初始化长按删除提示窗体.
	 * 
	 * @param pos
	 *            图片位置
	 */
	void initDeleteDialogView(final int pos) {
		deleteDialog = new Dialog(context, R.style.dialog);
		deleteDialog.setContentView(R.layout.delete_dialog);

		cancel_bt = (Button) deleteDialog.findViewById(R.id.cancel_bt);
		delete_bt = (Button) deleteDialog.findViewById(R.id.delete_bt);

		delete_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes from the global list rather than from pics, then rebuilds, so the grid
				// and the upload source stay in step; pos matches because both lists share one
				// order.
				theGlobalParam.getPicList().remove(pos);
				initPicGv();
				deleteDialog.dismiss();

			}
		});

		cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});

		deleteDialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = deleteDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();

		dialogWindow.setAttributes(wl);
		deleteDialog.show();

	}

	void initSelctPicDialogView() {
		selectPicDialog = new Dialog(context, R.style.dialog);
		selectPicDialog.setContentView(R.layout.select_pic_dialog);

		// The chooser layout reuses the ids cancel_bt and delete_bt: the first opens the camera,
		// the second the picture picker.
		sd_bt = (Button) selectPicDialog.findViewById(R.id.cancel_bt);
		tp_bt = (Button) selectPicDialog.findViewById(R.id.delete_bt);
		sd_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPicDialog.dismiss();
				startTakePic();
			}
		});

		tp_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPicDialog.dismiss();

				goSelectPics();
			}
		});

		selectPicDialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = selectPicDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();

		dialogWindow.setAttributes(wl);
		selectPicDialog.show();

	}

	/**
	 * 进入选择图片界面.
	 * 
	 */
	public void goSelectPics() {
		// Request code 0; onActivityResult rebuilds the grid from the global list for this code
		// whatever the result.
		Intent mIntent = new Intent(context, SelectPhotoActivity.class);
		this.startActivityForResult(mIntent, 0);
		overridePendingTransition(R.anim.base_slide_right_in, 0);
	};

	void startTakePic() {
		long curTime = System.currentTimeMillis();
		// Keeps the last six digits of the millisecond time, so 5123456789 gives 456789.
		pathTempId = (int) (curTime % 1000000);
		Log.i(TAG, "--pathTempId--" + pathTempId);
		// The file sits at the root of external storage; onActivityResult builds the same path
		// from pathTemp.
		pathTemp = "hsyl_" + curTime + ".jpg";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						pathTemp)));
		System.out
				.println("============="
						+ Environment.getExternalStorageDirectory());
		startActivityForResult(intent, PHOTOHRAPH);
	}

	void upLoadImg(File file, int id) {
		// Starts an UpdateImg that reports to handler, tagged with the given id.
		UpdateImg updateImg = new UpdateImg(file, handler, id);
		updateImg.start();
	}

	 List<String> imgs = new ArrayList<String>();
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after onDestroy find no grid and are dropped.
			if (picAdapter == null) {
				return;
			}
			if (msg.what == 0) {
				// A failed upload is only counted here and never added to imgs, so post2 is not
				// reached from this handler unless every picture reports success. The dialog closes
				// so that publishing can be tried again.
				size++;
				progDialog.dismiss();
				Toast.makeText(getApplicationContext(), "图片上传失败！", 500).show();
			} else if (msg.what == 1) {
				// msg.obj holds the server's JSON reply, parsed into UpImgGson to reach the
				// attachment id.
				String img = (String) msg.obj;
				Log.i(TAG, "--up img ok-" + img);

				Gson gson = new Gson();
				UpImgGson upImgGson = gson.fromJson(img, UpImgGson.class);
				if (upImgGson != null) {
					imgs.add(upImgGson.getResponse().getAttch_id());
					picIds +=upImgGson.getResponse().getAttch_id()+ ",";
					// With three pictures, the third successful reply makes the count 3 and
					// triggers post2.
					if (imgs.size() == theGlobalParam.getPicList().size()) {
						post2();
					}
					
				}
			}
			// Runs for failures and successes alike; each picture whose id equals arg1 is marked
			// uploaded and the grid is redrawn.
			ids.add(msg.arg1);
			for (Pic pic : picAdapter.pics) {
				if (pic.getId() == msg.arg1) {
					pic.setUpOk(true);
				}
			}
			picAdapter.notifyDataSetChanged();
			Log.i(TAG, "---ids.add="+msg.arg1);
		}
	};

	
	Handler handlerFileUp = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 1088 comes from picUpthread when compression runs out of memory; the screen then
			// closes.
			if (msg.what ==1088) {
				ToastUtils.showToast(context, "数据异常！请重试...");
				finish();
			}else{
				// Any other message uploads the File in msg.obj with handler as the reply target.
				HeigHttpTools.UpImg((File)msg.obj, 100, handler,theGlobalParam.getToken());
				Log.i(TAG, "---handlerFileUp="+msg.arg1);
			}

		}
		};
	
		/**
		 * Compresses each selected picture off the main thread and hands each file to EventBus;
		 * onEventMainThread then starts its upload on the main thread. A Java Thread can be
		 * started only once, so each upload pass runs this field on a new Thread.
		 */
		Thread picUpthread  = new Thread(new Runnable() {
			public void run() {
				File file;
				try{
				for (PhotoInfo photoInfoBean : theGlobalParam.getPicList()) {
					// HeigTools writes a smaller copy and returns its path; the copy, not the
					// original, is uploaded.
					file = new File(HeigTools.bigBitFileToSmallFile(context, photoInfoBean.getPath_absolute()));
					if (file.exists()) {
						Log.i(TAG, "--file.exists  YES "+ file.getAbsolutePath());
						Log.i(TAG, "--size= "+ file.length()/1024+"kb");
						// Posting the file makes EventBus call onEventMainThread, which starts the
						// upload on the main thread.
						EventBus.getDefault().post(file);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = file;
					} else {
						Log.i(TAG, "--file.exists  NO " + photoInfoBean.getPath_absolute());
					}
				}
				}catch (OutOfMemoryError e) {
					// The error is passed to handlerFileUp because this thread must not touch the
					// UI.
					handlerFileUp.sendEmptyMessage(1088);
				}

			}
		});

	private int AnimationDuration = 1000;
	private ViewGroup animation_viewGroup;
	private int number = 0;
	private boolean isClean = false;
	public void upImgs() {
		// Setting upOk stops long-press deletes until the grid is rebuilt.
		picAdapter.upOk = true;
		picAdapter.notifyDataSetChanged();
		if(progDialog!=null&&!progDialog.isShowing()){
			progDialog.show();
		}
		
		// A new pass uploads every picture again.
		imgs.clear();
		picIds = "";
		// The compression thread starts after a one second delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try{
					new Thread(picUpthread).start();
				}catch (OutOfMemoryError e) {
					ToastUtils.showToast(context, "数据异常！请重试。");
					finish();
				}

			}
		}, 1000);
		// RESULT_OK is set when the upload pass starts, before the post itself has gone out.
		setResult(Activity.RESULT_OK);
	}

	@Override
	public void onLowMemory() {
		// isClean is set only while the animation group is being cleared; any exception during
		// clearing is printed and ignored.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 0 clears the animation group and resets isClean.
			switch (msg.what) {

			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is the picture picker; the grid is rebuilt from the global list whatever
		// resultCode is.
		switch (requestCode) {
		case 0:
			initPicGv();
			break;
		}
		if (requestCode == PHOTOHRAPH) {
			if (resultCode == RESULT_OK) {
				PhotoInfo photoInfoBean = new PhotoInfo();
				photoInfoBean.setChoose(true);

				photoInfoBean.setImage_id(pathTempId);
				photoInfoBean.setPath_absolute(new File(Environment
						.getExternalStorageDirectory(), pathTemp)
						.getAbsolutePath());
				photoInfoBean.setPath_file("file://"
						+ new File(Environment.getExternalStorageDirectory(),
								pathTemp).getAbsolutePath());

				theGlobalParam.getPicList().add(photoInfoBean);
				initPicGv();
			}
		}

		/***
		 * 通过添加联系人获得手机号
		 */
		if (resultCode == RESULT_OK && requestCode == 1010) {
			// Code 1010 is the reply from AddAllyByPhoneActivity, started by getPhone; its phone
			// extra fills the phone field.
			String phone = data.getExtras().getString("phone");
			String name = data.getExtras().getString("name");
			phone_et.setText(phone + "");
		}
	}

	void getPhone() {
		// Request code 1010 ties the reply to the phone branch of onActivityResult.
		Intent intent = new Intent(this, AddAllyByPhoneActivity.class);
		startActivityForResult(intent, 1010);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		// Nulling the adapter makes upload replies that arrive later return early in handler.
		picAdapter = null;
		photo_gv = null;

		EventBus.getDefault().unregister(this);
		setContentView(R.layout.activity_null);
		super.onDestroy();
	}
	
	/**
	 * EventBus calls this on the main thread for each file posted by picUpthread; the upload
	 * reports to handler with the id 100.
	 */
	public void onEventMainThread(File f) {
		 HeigHttpTools.UpImg(f, 100, handler,theGlobalParam.getToken());
	}
	

}
