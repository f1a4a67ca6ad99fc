/*
 * Feeds a ViewPager a fixed set of titled pages: the page count and each tab title come from the
 * array given to the constructor, and each page is a new CtlFragment. setMdata replaces the stored
 * list and asks the pager to refresh, but getItem builds its pages without reading that list.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.ui.fragment.CtlFragment;

import java.util.ArrayList;
import java.util.List;

public class CtlPagerAdapter extends FragmentPagerAdapter {
    String[] mTitles;
    List<CommonBean> mdata;
    public void setMdata(List<CommonBean> mdata) {
        this.mdata = mdata;
        notifyDataSetChanged();
    }

    public CtlPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
        mdata=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }



    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CtlFragment();

            case 1:
                return new CtlFragment();


            // Only positions 0 and 1 yield a page, so a third title would get null here.
            default:
                return null;
        }
    }
}
