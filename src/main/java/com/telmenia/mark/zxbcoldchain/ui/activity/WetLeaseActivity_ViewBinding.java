/*
 * Connects WetLeaseActivity's view fields to layout views by id. Clicks on the back button, the
 * agreement checkbox, the agreement text and the Apply button are all forwarded to onViewClicked.
 * The constructor must run after the content view is set, because each lookup throws when a
 * required view is missing. unbind reverses everything and may run only once.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class WetLeaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WetLeaseActivity target;

  /**
   * The four click-bearing views are kept so that unbind can detach their listeners.
   */
  private View returnIvView;
  private View cbAgreeView;
  private View serviceAgreementView;
  private View btnApplyView;

  @UiThread
  public WetLeaseActivity_ViewBinding(WetLeaseActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WetLeaseActivity_ViewBinding(final WetLeaseActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the error thrown when the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.return_iv, "field 'returnIv' and method 'onViewClicked'");
    target.returnIv = Utils.castView(view, R.id.return_iv, "field 'returnIv'", RelativeLayout.class);
    returnIvView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are found and type-checked in a single call.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvBasename = Utils.findRequiredViewAsType(source, R.id.tv_basename, "field 'tvBasename'", TextView.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
    target.tvColdname = Utils.findRequiredViewAsType(source, R.id.tv_coldname, "field 'tvColdname'", TextView.class);
    target.llCold = Utils.findRequiredViewAsType(source, R.id.ll_cold, "field 'llCold'", LinearLayout.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    // The checkbox gets this click listener in addition to the checked-change listener that the
    // activity sets.
    view = Utils.findRequiredView(source, R.id.cb_agree, "field 'cbAgree' and method 'onViewClicked'");
    target.cbAgree = Utils.castView(view, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    cbAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_agreement, "field 'serviceAgreement' and method 'onViewClicked'");
    target.serviceAgreement = Utils.castView(view, R.id.service_agreement, "field 'serviceAgreement'", TextView.class);
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", TextView.class);
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.tvFeeInfo = Utils.findRequiredViewAsType(source, R.id.tv_fee_info, "field 'tvFeeInfo'", TextView.class);
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RecyclerView.class);
    target.rlFee = Utils.findRequiredViewAsType(source, R.id.rl_fee, "field 'rlFee'", RecyclerView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WetLeaseActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to its views.
    target.returnIv = null;
    target.titleTv = null;
    target.tvBasename = null;
    target.llBase = null;
    target.tvColdname = null;
    target.llCold = null;
    target.llNum = null;
    target.llTime = null;
    target.cbAgree = null;
    target.serviceAgreement = null;
    target.btnApply = null;
    target.etNum = null;
    target.etTime = null;
    target.tvFeeInfo = null;
    target.rlStorage = null;
    target.rlFee = null;
    target.tvTotalAmount = null;

    // The listeners capture the target, so they are removed before the views are dropped.
    returnIvView.setOnClickListener(null);
    returnIvView = null;
    cbAgreeView.setOnClickListener(null);
    cbAgreeView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
