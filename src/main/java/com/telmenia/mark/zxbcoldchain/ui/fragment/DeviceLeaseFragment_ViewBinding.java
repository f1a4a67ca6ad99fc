/*
 * Binds DeviceLeaseFragment's three view fields and its button to views found under a given root,
 * and undoes this on unbind. The constructor looks each view up by id and fails if one is missing
 * or of the wrong type. The button forwards debounced clicks to onViewClicked. unbind works once:
 * it clears the fields and the click listener, and a second call throws IllegalStateException.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class DeviceLeaseFragment_ViewBinding implements Unbinder {
  private DeviceLeaseFragment target;

  /**
   * Keeps the button so unbind can remove the click listener set on it.
   */
  private View view2131296367;

  @UiThread
  public DeviceLeaseFragment_ViewBinding(final DeviceLeaseFragment target, View source) {
    this.target = target;

    View view;
    target.tvBasename = Utils.findRequiredViewAsType(source, R.id.tv_basename, "field 'tvBasename'", TextView.class);
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RecyclerView.class);
    target.rfLayout = Utils.findRequiredViewAsType(source, R.id.rf_layout, "field 'rfLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_opt, "method 'onViewClicked'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLeaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.tvBasename = null;
    target.rlStorage = null;
    target.rfLayout = null;

    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
