/*
 * Routes the launch: when the stored "isFirst" value is 0 it opens login and closes at once;
 * otherwise it builds one SplashBean per guide image and shows them in a non-looping banner whose
 * pages are drawn by SplashHolderView.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.SplashBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.telmenia.mark.zxbcoldchain.util.SplashHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. On a first run (preference "isFirst" not 0) it shows four guide pages, the last of
 * which opens login; otherwise it goes straight to login.
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.cb_splash)
    ConvenientBanner<SplashBean> cbSplash;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewsAndEvents() {
        // The default of 1 makes a missing preference count as a first run, and the Integer
        // default makes get return an Integer, which the cast needs.
        if ((Integer) SPUtils.get(context, "isFirst", 1) == 0) {
            CommonUtils.startActivity(context, LoginActivity.class);
            // finish removes the launcher, so going back from login does not return here.
            finish();
            return;
        }
        int[] pages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
        List<SplashBean> data = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            // Each page carries its drawable and its index, 0 to 3.
            data.add(new SplashBean(pages[i], i));
        }
        cbSplash.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new SplashHolderView(itemView, SplashActivity.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_splash;
            }
        }, data).setCanLoop(false);
    }
}
