/*
 * Connects LinkDeviceActivity's fields to the views in its layout and routes the return and option
 * buttons' clicks to onViewClicked(). The constructor does every lookup at once. unbind() releases
 * the fields and listeners so the activity's views are no longer referenced, and it may run only
 * once per binding.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class LinkDeviceActivity_ViewBinding implements Unbinder {
  private LinkDeviceActivity target;

  private View returnIvView;
  private View btnOptView;

  @UiThread
  public LinkDeviceActivity_ViewBinding(LinkDeviceActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkDeviceActivity_ViewBinding(final LinkDeviceActivity target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout fails at once, with a message naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.return_iv, "field 'returnIv' and method 'onViewClicked'");
    target.returnIv = Utils.castView(view, R.id.return_iv, "field 'returnIv'", RelativeLayout.class);
    returnIvView = view;
    // The listener is debounced, so a quick repeat tap is dropped instead of calling
    // onViewClicked() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.ivOpt = Utils.findRequiredViewAsType(source, R.id.iv_opt, "field 'ivOpt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_opt, "field 'btnOpt' and method 'onViewClicked'");
    target.btnOpt = Utils.castView(view, R.id.btn_opt, "field 'btnOpt'", RelativeLayout.class);
    btnOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkDeviceActivity target = this.target;
    // A second call finds target null and throws, since the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIv = null;
    target.titleTv = null;
    target.ivOpt = null;
    target.btnOpt = null;
    target.rlStorage = null;

    returnIvView.setOnClickListener(null);
    returnIvView = null;
    btnOptView.setOnClickListener(null);
    btnOptView = null;
  }
}
