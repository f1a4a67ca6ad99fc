/*
 * initViewsAndEvents chooses the titles and the fragment set from LoginType, swaps in any
 * fragments the FragmentManager has restored under tags tab0, tab1 and so on, labels the
 * RadioGroup's buttons and hides the extra ones, then checks rb_tab1. Each checked change calls
 * showTab, which adds the chosen fragment the first time and after that only shows it, hiding the
 * others. So every tab's fragment, with its state, lives for as long as the activity does.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.ui.fragment.ClientDeviceFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.ClientMainFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.ManageDeviceFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.ManageMainFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.MeasureColdFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.MineFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.SellerDeviceFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.SellerMainFragment;

/**
 * Main screen after login: bottom tabs chosen by the role (LoginType 1 customer, 2 operator), each
 * tab a fragment shown in fl_content.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    /**
     * Indexed like the radio buttons: fragments[i] belongs to the i-th child of rgTab and carries
     * the tag "tab" + i.
     */
    Fragment[] fragments;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {
        String[] titles;
        // Any value other than 2 gets the four-tab layout.
        if (LoginType == 2) {
            titles = new String[]{"冷库", "租赁", "地图", "设备", "我的"};
            fragments = new Fragment[]{new SellerMainFragment(), new SellerDeviceFragment(),
                    new ManageMainFragment(), new ManageDeviceFragment(), new MineFragment()};
        } else {
            titles = new String[]{"首页", "设备", "冷测", "我的"};
            fragments = new Fragment[]{new ClientMainFragment(), new ClientDeviceFragment(),
                    new MeasureColdFragment(), new MineFragment()};
        }
        // After a recreation the manager already holds the tabs it restored.
        for (int i = 0; i < fragments.length; i++) {
            // Without this swap, showTab would add a fresh second fragment under the same tag, on
            // top of the restored one still in fl_content.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // Buttons beyond the titles are hidden; with five buttons, for example, a customer's four
        // titles leave the fifth button GONE.
        for (int i = 0; i < rgTab.getChildCount(); i++) {
            RadioButton tab = (RadioButton) rgTab.getChildAt(i);
            if (i < titles.length) {
                tab.setText(titles[i]);
            } else {
                tab.setVisibility(View.GONE);
            }
        }
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into its position among rgTab's children, which is
                // also its index in fragments.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Checking the button fires the listener above, so the fragment at rb_tab1's position
        // shows at start-up.
        rgTab.check(R.id.rb_tab1);
    }

    /**
     * One transaction adds or shows the chosen fragment and hides every other fragment that is
     * added; fragments not yet added are left alone, so a tab's fragment is created only when that
     * tab is first picked.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    // This tag is what the restore loop in initViewsAndEvents looks up.
                    ft.add(R.id.fl_content, fragments[i], "tab" + i);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // commitNow applies the change at once. The AllowingStateLoss form lets a tab switch that
        // happens after onSaveInstanceState go through, though it is then not recorded in the
        // saved state.
        ft.commitNowAllowingStateLoss();
    }
}
