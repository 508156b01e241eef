/*
 * Shows orders in four swipeable pages under a sliding tab strip: all, awaiting payment, awaiting
 * receipt and completed. Each page is a MyOrderFragment built from an order status name, and the
 * same names are the tab titles, so the title and fragment lists must stay in the same order.
 * onCreate looks up the pager and tab strip before initFragmentList uses them.
 */
package com.solrodex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrodex.adpater.MyFragmentAdapter;
import com.pribelix.rcb.utils.EnumDefine;

import java.util.ArrayList;

import org.lmw.demo.slidingtab.widget.PagerSlidingTabStrip;

public class MyOrderActivity extends FragmentActivity {
	
	ViewPager myscore_vp;
	
	String TAG = "HeiG";
	ArrayList<Fragment> fragments;
	ArrayList<String> title = new ArrayList<String>();
	PagerSlidingTabStrip tabs;
	
	void initFragmentList(){
		// The enum constant's name() is used directly as the tab title text.
		title.add(EnumDefine.OrderStatus.全部.name());
		title.add(EnumDefine.OrderStatus.待支付.name());
		title.add(EnumDefine.OrderStatus.待收货.name());
		title.add(EnumDefine.OrderStatus.已完成.name());
		
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		fragments.add(MyOrderFragment.newInstance(EnumDefine.OrderStatus.全部.name()));
		fragments.add(MyOrderFragment.newInstance(EnumDefine.OrderStatus.待支付.name()));
		fragments.add(MyOrderFragment.newInstance(EnumDefine.OrderStatus.待收货.name()));
		fragments.add(MyOrderFragment.newInstance(EnumDefine.OrderStatus.已完成.name()));
		
		MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(),fragments,title);
		myscore_vp.setAdapter(fragmentAdapter);
		// The tab strip is bound after the adapter is set, since it reads the pages and titles
		// from the pager.
		tabs.setViewPager(myscore_vp);
		// With four pages a limit of 4 keeps every page's fragment alive, so switching tabs
		// doesn't recreate them.
		myscore_vp.setOffscreenPageLimit(4);//设置可缓存的界面个数
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		myscore_vp = (ViewPager) findViewById(R.id.myscore_vp);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Runs after the findViewById calls because it uses myscore_vp and tabs.
		initFragmentList();
	}
}
