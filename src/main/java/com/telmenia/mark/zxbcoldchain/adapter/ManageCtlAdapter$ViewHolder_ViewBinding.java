/*
 * Looks up the five views of a ManageCtlAdapter.ViewHolder in a row by id, and each must exist
 * with the stated type or construction throws. unbind nulls them again, so the holder no longer
 * references the row's views.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class ManageCtlAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManageCtlAdapter.ViewHolder target;

  @UiThread
  public ManageCtlAdapter$ViewHolder_ViewBinding(ManageCtlAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llItme = Utils.findRequiredViewAsType(source, R.id.ll_itme, "field 'llItme'", LinearLayout.class);
    target.tvBaseName = Utils.findRequiredViewAsType(source, R.id.tv_base_name, "field 'tvBaseName'", TextView.class);
    target.tvColdname = Utils.findRequiredViewAsType(source, R.id.tv_coldname, "field 'tvColdname'", TextView.class);
    target.tvTaskname = Utils.findRequiredViewAsType(source, R.id.tv_taskname, "field 'tvTaskname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCtlAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItme = null;
    target.tvBaseName = null;
    target.tvColdname = null;
    target.tvTaskname = null;
    target.tvTime = null;
  }
}
