/*
 * Copies the rb_gas CheckBox from a row view into a GasAdapter.ViewHolder's rbGas field, failing
 * if that id is missing or is not a CheckBox. unbind nulls the field, and a second unbind throws
 * IllegalStateException because the target reference is cleared on the first call.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class GasAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GasAdapter.ViewHolder target;

  @UiThread
  public GasAdapter$ViewHolder_ViewBinding(GasAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rbGas = Utils.findRequiredViewAsType(source, R.id.rb_gas, "field 'rbGas'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GasAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbGas = null;
  }
}
