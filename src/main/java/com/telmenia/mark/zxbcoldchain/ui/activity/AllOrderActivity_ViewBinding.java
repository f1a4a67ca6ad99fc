/*
 * Binds the views of AllOrderActivity's layout to its fields by id, and routes taps on return_iv
 * to onViewClicked through a debounced listener. Each required view is looked up through Utils, so
 * a missing id or wrong type fails at bind time. unbind reverses the work, and a second unbind
 * throws.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmenia.mark.zxbcoldchain.R;

public class AllOrderActivity_ViewBinding implements Unbinder {
  private AllOrderActivity target;

  private View returnIvView;

  @UiThread
  public AllOrderActivity_ViewBinding(AllOrderActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllOrderActivity_ViewBinding(AllOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.return_iv, "field 'returnIv' and method 'onViewClicked'");
    target.returnIv = Utils.castView(view, R.id.return_iv, "field 'returnIv'", RelativeLayout.class);
    // The view is kept so unbind can remove its click listener after the field is cleared.
    returnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.ftlMainTab = Utils.findRequiredViewAsType(source, R.id.ftl_main_tab, "field 'ftlMainTab'", SlidingTabLayout.class);
    target.vpTabFtl = Utils.findRequiredViewAsType(source, R.id.vp_tab_ftl, "field 'vpTabFtl'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllOrderActivity target = this.target;
    // target is set to null on the first unbind, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIv = null;
    target.titleTv = null;
    target.ftlMainTab = null;
    target.vpTabFtl = null;

    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
