/*
 * Connects CtlFragment's rlStorage field to the rl_storage view of the given root, and clears that
 * field again on unbind.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class CtlFragment_ViewBinding implements Unbinder {
  private CtlFragment target;

  @UiThread
  public CtlFragment_ViewBinding(CtlFragment target, View source) {
    this.target = target;

    // Throws if the root has no rl_storage view or if that view is not a RecyclerView.
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtlFragment target = this.target;
    // A second unbind throws, since the target is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStorage = null;
  }
}
