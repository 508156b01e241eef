/*
 * Shows the activity_coupons_role layout, and tapping back_rl closes the screen.
 */
package com.solrodex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CouponsRoleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_role);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}
}
