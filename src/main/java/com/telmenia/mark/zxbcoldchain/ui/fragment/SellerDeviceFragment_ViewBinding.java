/*
 * Binds SellerDeviceFragment to its inflated view. The constructor fills the header text, tab
 * layout and pager fields, and wires btn_opt to the fragment's onViewClicked. unbind reverses both
 * steps, nulling the fields and detaching the click listener. It may run only once: a second call
 * finds the target already cleared and throws.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmenia.mark.zxbcoldchain.R;

public class SellerDeviceFragment_ViewBinding implements Unbinder {
    private SellerDeviceFragment target;

    /**
     * Kept so that unbind can remove its listener; the button has no field in the fragment.
     */
    private View btnOptView;

    @UiThread
    public SellerDeviceFragment_ViewBinding(final SellerDeviceFragment target, View source) {
        this.target = target;

        target.tvBasename = Utils.findRequiredViewAsType(source, R.id.tv_basename, "field 'tvBasename'", TextView.class);
        target.ftlMainTab = Utils.findRequiredViewAsType(source, R.id.ftl_main_tab, "field 'ftlMainTab'", SlidingTabLayout.class);
        target.vpTabFtl = Utils.findRequiredViewAsType(source, R.id.vp_tab_ftl, "field 'vpTabFtl'", ViewPager.class);
        btnOptView = Utils.findRequiredView(source, R.id.btn_opt, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a second click that arrives before the main thread's
        // next cycle, so a quick double tap opens the activity only once.
        btnOptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBasename = null;
        target.ftlMainTab = null;
        target.vpTabFtl = null;

        // The listener holds a reference to the fragment, so it is removed here as well; otherwise
        // the button would still reach the fragment after unbind.
        btnOptView.setOnClickListener(null);
        btnOptView = null;
    }
}
