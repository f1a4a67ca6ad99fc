/*
 * Fills the thirteen view fields of a StorageAdapter.ViewHolder from a storage row by id, and
 * unbind nulls all of them again.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class StorageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StorageAdapter.ViewHolder target;

  @UiThread
  public StorageAdapter$ViewHolder_ViewBinding(StorageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is absent or the view has another type.
    // The btn fields are bound as TextView, so the views behind them must be TextViews or
    // subclasses of TextView.
    target.cvItem = Utils.findRequiredViewAsType(source, R.id.cv_item, "field 'cvItem'", CardView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnController = Utils.findRequiredViewAsType(source, R.id.btn_controller, "field 'btnController'", TextView.class);
    target.tvBasename = Utils.findRequiredViewAsType(source, R.id.tv_basename, "field 'tvBasename'", TextView.class);
    target.tvColdname = Utils.findRequiredViewAsType(source, R.id.tv_coldname, "field 'tvColdname'", TextView.class);
    target.tvTypename = Utils.findRequiredViewAsType(source, R.id.tv_typename, "field 'tvTypename'", TextView.class);
    target.tvMTotal = Utils.findRequiredViewAsType(source, R.id.tv_m_total, "field 'tvMTotal'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnZulin = Utils.findRequiredViewAsType(source, R.id.btn_zulin, "field 'btnZulin'", TextView.class);
    target.btnGuanlian = Utils.findRequiredViewAsType(source, R.id.btn_guanlian, "field 'btnGuanlian'", TextView.class);
    target.btnData = Utils.findRequiredViewAsType(source, R.id.btn_data, "field 'btnData'", TextView.class);
    target.btnZixun = Utils.findRequiredViewAsType(source, R.id.btn_zixun, "field 'btnZixun'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageAdapter.ViewHolder target = this.target;
    // unbind works only once: target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row views.
    target.cvItem = null;
    target.tvName = null;
    target.btnController = null;
    target.tvBasename = null;
    target.tvColdname = null;
    target.tvTypename = null;
    target.tvMTotal = null;
    target.tvTime = null;
    target.btnZulin = null;
    target.btnGuanlian = null;
    target.btnData = null;
    target.btnZixun = null;
    target.llEdit = null;
  }
}
