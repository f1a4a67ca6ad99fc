/*
 * Hosts two swipeable tabs for a seller's devices, lease orders and rented devices, under a header
 * that shows the stored department name. initializeAdvance builds the pager adapter on the child
 * fragment manager. It then hands the pager and titles to the SlidingTabLayout, so tab taps and
 * swipes stay in step. The mTitles array sets both the tab count and the labels. The button opens
 * SellLeaseDeviceActivity.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseDeviceActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

public class SellerDeviceFragment extends BaseFragment {

    /**
     * Order matters: indexes 0 and 1 must match the cases in getItem.
     */
    private String[] mTitles = {
            "租赁订单","已租设备"
    };
    private MyPagerAdapter mAdapter;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.ftl_main_tab)
    SlidingTabLayout ftlMainTab;
    @BindView(R.id.vp_tab_ftl)
    ViewPager vpTabFtl;

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_seller_device};
    }

    @Override
    protected void initializeAdvance() {
        // The header text is set only when checkNull accepts the stored deptName; otherwise the
        // layout's text stays.
        if (CommonUtils.checkNull((String) SPUtils.get(context, "deptName", ""))) {
            tvBasename.setText((String) SPUtils.get(context, "deptName", ""));
        }
        // FragmentPagerAdapter calls getItem only when no fragment is cached under the pager id
        // and position. With the child manager, pages live and go with this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mTitles);
        vpTabFtl.setAdapter(mAdapter);
        // The pager must already have its adapter at this point, since the tab layout builds its
        // tabs from the pager.
        ftlMainTab.setViewPager(vpTabFtl, mTitles);
    }


    /**
     * Page source for the ViewPager. The number of pages and their titles both come from the array
     * passed in.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter
    {

        String[] mTitles;

        public MyPagerAdapter(FragmentManager fm, String[] mTitles)
        {
            super(fm);
            this.mTitles = mTitles;
        }

        @Override
        public int getCount()
        {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {

            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions other than 0 and 1 would give null, but getCount limits positions to the
            // array's length of 2.
            Fragment fragment = null;
            switch (position)
            {
                case 0:
                    fragment = new DeviceLeaseFragment();
                    break;
                case 1:
                    fragment = new ClientDeviceFragment(1);
                    break;
            }
            return fragment;
        }
    }

    @OnClick(R.id.btn_opt)
    public void onViewClicked() {
        CommonUtils.startActivity(context, SellLeaseDeviceActivity.class);
    }
}
