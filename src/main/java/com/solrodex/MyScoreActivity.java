/*
 * Shows the user's score total above three tabbed pages of score records. initFragmentList pairs
 * each tab title with the type string at the same index, and passes that type to a MyScoreFragment
 * through its arguments. MyFragmentAdapter pages the fragments in the ViewPager, and the tab strip
 * follows that pager. The total comes from globalParam.userInfo.
 */
package com.solrodex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrodex.adpater.MyFragmentAdapter;
import com.solrodex.model.GlobalParam;

import java.util.ArrayList;

import org.lmw.demo.slidingtab.widget.PagerSlidingTabStrip;

public class MyScoreActivity extends FragmentActivity {

    ArrayList<Fragment> fragments;
    GlobalParam globalParam;
    ViewPager myscore_vp;
    PagerSlidingTabStrip tabs;
    String TAG = "HeiG";
    ArrayList<String> title = new ArrayList<>();
    ArrayList<String> types = new ArrayList<>();

    /***
     * 初始化 fragment 列表
     */
    void initFragmentList() {
        fragments = new ArrayList<>();
        fragments.clear();
        // title and types are parallel lists, and the i-th title labels the fragment built from
        // the i-th type. A new tab must be added to both lists at the same position.
        title.add("全部");
        title.add("收入");
        title.add("支出");
        // Each type string acts as a set of digit characters. MyScoreFragment keeps a record when
        // the record's type, as text, is contained in the string; "013" keeps types 0, 1 and 3.
        types.add("013");
        types.add("03");
        types.add("1");
        // 将数据动态填入
        for (String type : types) {
            MyScoreFragment myScoreFragment = new MyScoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            myScoreFragment.setArguments(bundle);
            fragments.add(myScoreFragment);
        }
        // 设置adapter
        MyFragmentAdapter mfa = new MyFragmentAdapter(getSupportFragmentManager(), fragments, title);
        myscore_vp = (ViewPager) findViewById(R.id.myscore_vp);
        myscore_vp.setAdapter(mfa);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Attached after the pager has its adapter, because the strip builds its tabs from the
        // pager's pages.
        tabs.setViewPager(myscore_vp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initFragmentList();
        globalParam = (GlobalParam) getApplication();
        TextView score_tv = (TextView) this.findViewById(R.id.score_tv);
        // Prefixing "" makes setText receive text; a bare int would be read as a string resource
        // id.
        score_tv.setText("" + globalParam.userInfo.score);

        this.findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyScoreActivity.this.finish();
            }
        });
    }

}
