/*
 * Pages through a fixed list of fragments with a parallel list of titles, where title i belongs to
 * page i, so the titles list must be at least as long.
 */
package com.solrodex.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<String> strings;
    private ArrayList<Fragment> fragmentsList;

    /**
     * Leaves both lists null, so getCount, getItem and getPageTitle need the three-argument
     * constructor.
     */
    public MyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentAdapter(FragmentManager fm,ArrayList<Fragment> fragmentsList,ArrayList<String> strings) {
        super(fm);

        this.fragmentsList = fragmentsList;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragmentsList.get(arg0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strings.get(position);
    }
}
