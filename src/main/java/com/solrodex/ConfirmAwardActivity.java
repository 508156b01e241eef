/*
 * Confirms delivery details for an award: onCreate reads award_name and id from the launching
 * intent, tapping the address row opens AddrListActivity for a result, and the sure button posts
 * the award with the picked contact. username, address and telephone are filled only by
 * onActivityResult, so confirm refuses to send until an address has been picked and id is present.
 * A progress dialog is shown during the HeigHttpTools.postAwardAddr request. On success it sends
 * MSG_CONFIRM_AWARD, shows the server's message and closes.
 */
package com.solrodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;
import com.umeng.socialize.utils.Log;

public class ConfirmAwardActivity extends Activity {
	RelativeLayout addr_rl;
	String address;
	TextView addr_tv;
	String award_name;
	TextView award_name_tv;
	RelativeLayout back_rl;
	Context context;
	GlobalParam globalParam;
	String id;
	TextView mob_tv;

	TextView name_tv;
	ProgDialog progDialog;
	Button sure_bt;
	String telephone;
	String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_award);
		context = this;
		globalParam = ((GlobalParam) getApplication());
		progDialog = new ProgDialog(this.context);
		sure_bt = (Button) findViewById(R.id.sure_bt);
		award_name_tv = (TextView) findViewById(R.id.award_name_tv);
		addr_rl = (RelativeLayout) findViewById(R.id.addr_rl);
		name_tv = (TextView) findViewById(R.id.name_tv);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		mob_tv = (TextView) findViewById(R.id.mob_tv);
		addr_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ConfirmAwardActivity.this.selectAddr();
			}
		});
		sure_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ConfirmAwardActivity.this.confirm();
			}
		});
		// A missing "id" extra leaves id null, which confirm then rejects.
		award_name = getIntent().getStringExtra("award_name");
		id = getIntent().getStringExtra("id");
		award_name_tv.setText("" + this.award_name);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ConfirmAwardActivity.this.finish();
			}
		});
	}

	@SuppressLint({ "NewApi" })
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result counts only for request 1109 with RESULT_OK and all three of "name", "addr" and
		// "mob" present; otherwise earlier selections stay as they were.
		if ((requestCode != 1109) || (resultCode != RESULT_OK) || (data == null)
				|| (data.getStringExtra("name") == null)
				|| (data.getStringExtra("addr") == null)
				|| (data.getStringExtra("mob") == null))
			return;
		username = data.getStringExtra("name");
		data.getStringExtra("id");
		address = data.getStringExtra("addr");
		telephone = data.getStringExtra("mob");
		name_tv.setText("" + this.username);
		addr_tv.setText("" + this.address);
		mob_tv.setText("" + this.telephone);
		Log.i(UrlUtil.TAG, "--username-" + this.username);
		Log.i(UrlUtil.TAG, "--address-" + this.address);
		Log.i(UrlUtil.TAG, "--telephone-" + this.telephone);
	}

	void confirm() {
		// For example, tapping confirm before any address was chosen leaves username null, so a
		// toast asks for an address and nothing is sent.
		if ((this.id == null) || (this.username == null)
				|| (this.telephone == null) || (this.address == null)) {
			ToastUtils.showToast(this.context, "请选择地址");
			return;
		}
		postAwardAddrData(this.id, this.username, this.telephone, this.address);
	}

	void postAwardAddrData(String id, String username,
			String telephone, String address) {
		// Both callbacks dismiss the dialog, so it stays up until the request ends, whether it
		// succeeds or fails.
		progDialog.show();
		HeigHttpTools.postAwardAddr(context, globalParam.getToken(),
				id, username, telephone, address,
				new HeigHttpTools.OnGetHeiGObject<String>() {
					public void onFail(int code) {
						progDialog.dismiss();
						ToastUtils.showToast(context,
								"网络异常！稍后再试" + code);
					}

					public void onGetObject(String msg) {
						progDialog.dismiss();
						HeigTools.sendMsg(HGConstants.MSG_CONFIRM_AWARD);
						// Prefixing "" makes a null message show as the text "null".
						ToastUtils.showToast(context,
								"" + msg);
						ConfirmAwardActivity.this.finish();
					}
				});
	}

	void selectAddr() {
		// Request code 1109 is the only one onActivityResult accepts.
		startActivityForResult(new Intent(this, AddrListActivity.class), 1109);
	}
}
