/*
 * Pages through a list of TypeGoodsFragment with parallel titles. On each instantiation it swaps
 * the fragment the manager returns for the list's own instance.
 */
package com.solrodex.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.solrodex.TypeGoodsFragment;

import java.util.ArrayList;

public class MyFragmentAdapterFresh extends FragmentPagerAdapter {
    ArrayList<String> strings;
    /**
     * fm is set only by the three-argument constructor and is needed by instantiateItem.
     */
    private ArrayList<TypeGoodsFragment> fragmentsList;   FragmentManager fm;
    public MyFragmentAdapterFresh(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentAdapterFresh(FragmentManager fm,ArrayList<TypeGoodsFragment> fragmentsList,ArrayList<String> strings) {
        super(fm);

        this.fm = fm;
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


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the manager already holds for this position, or one taken
        // from getItem. The cast holds because getItem returns list entries.
        TypeGoodsFragment fragment = (TypeGoodsFragment) super.instantiateItem(container, position);
        // Removes that fragment and attaches the list's one in one transaction; commit schedules
        // it rather than running it at once. Returning the list instance keeps the pager tracking
        // that object.
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);//移除之前的fragment
        TypeGoodsFragment fg = fragmentsList.get(position);//取出列表中对应的fragment
        ft.attach(fg);//绑定新fragment
        ft.commit();
        return fg;
    }
}
