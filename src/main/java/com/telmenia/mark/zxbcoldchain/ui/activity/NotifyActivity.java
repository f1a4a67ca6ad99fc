/*
 * Shows a message centre with two swipeable tabs, each backed by a NotifyFragment built with a
 * different type number. One title array feeds both the pager adapter and the tab strip, so tab
 * labels and page order stay in step. The back control closes the screen.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.ui.fragment.NotifyFragment;

public class NotifyActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ftl_main_tab)
    SlidingTabLayout ftlMainTab;
    @BindView(R.id.vp_tab_ftl)
    ViewPager vpTabFtl;
    private MyPagerAdapter mAdapter;
    /**
     * Tab labels, with index 0 as the first page; the array length sets the page count, so each
     * title needs a matching case in getItem or that page gets a null fragment.
     */
    private String[] mTitles = {"预警消息", "咨询消息"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notify;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("消息中心");
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTitles);
        vpTabFtl.setAdapter(mAdapter);
        // Called after the pager has its adapter, so the tab strip labels pages that already
        // exist, using the same titles the adapter returns.
        ftlMainTab.setViewPager(vpTabFtl, mTitles);
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        String[] mTitles;

        public MyPagerAdapter(FragmentManager fm, String[] mTitles) {
            super(fm);
            this.mTitles = mTitles;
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
            // Position 0 builds NotifyFragment(1) and position 1 builds NotifyFragment(2);
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // that position yet.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new NotifyFragment(1);
                    break;
                case 1:
                    fragment = new NotifyFragment(2);
                    break;
            }
            return fragment;
        }
    }

}
