/*
 * Shows the order list as six tabs over a ViewPager, each page an OrderFragment built with its tab
 * index. The intent extra "id" picks the tab that opens first. That same extra is also mapped to a
 * status code and stored.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.ui.fragment.OrderFragment;

public class AllOrderActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ftl_main_tab)
    SlidingTabLayout ftlMainTab;
    @BindView(R.id.vp_tab_ftl)
    ViewPager vpTabFtl;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_order;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("订单信息");
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTitles);
        vpTabFtl.setAdapter(mAdapter);
        ftlMainTab.setViewPager(vpTabFtl, mTitles);
        position = getIntent().getIntExtra("id",0);
        // Maps the tab index to a status code: 0 to 0, 1 to 2, 2 to 5, 3 to 6, 4 to 7. Any other
        // index leaves status at 0.
        switch(position){
            case 0:status = 0;
                break;
            case 1:status = 2;
                break;
            case 2:status = 5;
                break;
            case 3:status = 6;
                break;
            case 4:status = 7;
                break;
        }

        // Selects the tab after the adapter and tab strip are attached, so the strip shows the
        // same tab.
        vpTabFtl.setCurrentItem(position);
    }

    /**
     * The tab order here fixes the index each OrderFragment receives, so reordering it changes the
     * page each index shows.
     */
    private String[] mTitles = {"全部", "验证" , "待付款", "已完成", "退款中", "已退款"};
    private MyPagerAdapter mAdapter;
    int status = 0;
    int position =0;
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
        public CharSequence getPageTitle(int index) {
            return mTitles[index];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is held yet for the index. The
            // index is passed straight through as the fragment's argument.
            return new OrderFragment(position);
        }
    }


}
