/*
 * Shows the post categories as swipeable tabs, with one FindCatePerFragment page per category.
 * onCreate binds the views, starts the category request and reads the start index from the "pos"
 * extra. When a non-empty reply arrives, the callback collects the tab titles and initTabs builds
 * the pages and selects that index. If the reply is empty or the request fails, the pager gets no
 * adapter.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.adpater.MyFragmentAdapter;
import com.solrodex.model.FindCateGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;

import java.util.ArrayList;

import org.lmw.demo.slidingtab.widget.PagerSlidingTabStrip;

public class FindCateAllActivity extends FragmentActivity {
    Context context;
    PagerSlidingTabStrip tabs;
    ViewPager my_vp;
    GlobalParam globalParam;

    FindCateGson tfindCateGson;
    /**
     * Index of the tab to open first, taken from the "pos" extra; defaults to 0.
     */
    int pos = 0;

    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles, in the same order as the category reply and so matching fragments one for one.
     */
    ArrayList<String> tabsString = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_cate_all);
        ButterKnife.bind(this);
        context = this;
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        my_vp = (ViewPager) findViewById(R.id.my_vp);
        globalParam = (GlobalParam) getApplication();
        getFindcateData();
        pos = getIntent().getIntExtra("pos", 0);
    }

    void initTabs(final int pos) {
        // Builds one page per category in reply order; each page gets its category id under
        // "cateid", which FindCatePerFragment reads to load that category's posts.
        fragments.clear();

        for (FindCateGson.Response tg : tfindCateGson.getResponse()) {
            FindCatePerFragment findCatePerFragment = new FindCatePerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cateid", tg.getId());
            findCatePerFragment.setArguments(bundle);
            fragments.add(findCatePerFragment);
        }

        // The adapter is set before the strip is attached, and the start page is chosen after
        // that; for example, pos 2 opens the third category.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, tabsString);
        my_vp.setAdapter(adapter);
        tabs.setViewPager(my_vp);
        my_vp.setCurrentItem(pos);
        // The strip is given its own page listener, and all three callbacks do nothing.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void goFindPost(View v) {
        Intent intent = new Intent(context, FindPostActivity.class);
        // Opens the post form under request code 9390.
        startActivityForResult(intent, 9390);
    }

    void getFindcateData() {
        HeigHttpTools.getFindCateData(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<FindCateGson>() {

            @Override
            public void onGetObject(FindCateGson myObject) {

                // The reply is stored before the check, so it can be null here.
                tfindCateGson = myObject;
                // Tabs are built only from a non-empty reply; otherwise the screen stays without
                // pages and no message is shown.
                if (myObject != null && myObject.getResponse() != null && myObject.getResponse().size() > 0) {
                    for (FindCateGson.Response tp : myObject.getResponse()) {
                        tabsString.add(tp.getCatename());
                    }
                    initTabs(pos);
                }
            }

            @Override
            public void onFail(int code) {
                // Shows a generic error toast; the code is not shown.
                ToastUtils.showToast(context, "数据异常！");
            }
        });


    }

    public void back(View v) {
        finish();
    }
}
