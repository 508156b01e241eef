/*
 * Shows the user's collection as a tabbed pager that holds a single goods page. onCreate finds the
 * pager and the tab strip, makes the back button finish the activity, and then calls
 * initFragmentList. That method builds the fragment and title lists, hands them to
 * MyFragmentAdapter, and links the tab strip to the pager.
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

public class MyCollectionActivity extends FragmentActivity {
    String TAG = "HeiG";

    ViewPager my_collection_vp;
    PagerSlidingTabStrip tabs;
    ArrayList<String> title2 = new ArrayList<>();
    ArrayList<String> title = new ArrayList<>();
    ArrayList<Fragment> fragments;

    void initFragmentList() {
        title.add("收藏的商品");
        title2.add("goods");


        // Only one fragment is added, so the pager has exactly one page to match the one title
        // above.
        fragments = new ArrayList<Fragment>();
        fragments.clear();//清空
        fragments.add(MyCollectionFragment0.newInstance(EnumDefine.MyCollection.商品.value));

        MyFragmentAdapter adapter = new MyFragmentAdapter(
                getSupportFragmentManager(),
                fragments,
                title
        );
        my_collection_vp.setAdapter(adapter);
        // The adapter is set before the strip is linked, so the strip attaches to a pager that
        // already has its pages.
        tabs.setViewPager(my_collection_vp);

        my_collection_vp.setOffscreenPageLimit(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_colllection);
        my_collection_vp = (ViewPager) findViewById(R.id.myscore_vp);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs last because initFragmentList dereferences my_collection_vp and tabs, which
        // are only assigned above.
        initFragmentList();
    }

}
