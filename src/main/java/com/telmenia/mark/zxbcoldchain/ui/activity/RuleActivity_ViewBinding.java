/*
 * Connects RuleActivity's view fields to the views in its layout and wires the back button. The
 * constructor looks up each id under the given root, casts it, stores it in the target's field,
 * and gives return_iv a click listener that calls onViewClicked. unbind undoes this: it nulls the
 * target's fields and removes the listener. unbind may run once per binding.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class RuleActivity_ViewBinding implements Unbinder {
  private RuleActivity target;

  private View returnIvView;

  @UiThread
  public RuleActivity_ViewBinding(RuleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleActivity_ViewBinding(final RuleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.return_iv, "field 'returnIv' and method 'onViewClicked'");
    target.returnIv = Utils.castView(view, R.id.return_iv, "field 'returnIv'", RelativeLayout.class);
    // The view is kept here so unbind can remove its listener after the target's fields have been
    // cleared.
    returnIvView = view;
    // ButterKnife's debouncing listener drops a second tap that comes before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.wvRule = Utils.findRequiredViewAsType(source, R.id.wv_rule, "field 'wvRule'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIv = null;
    target.titleTv = null;
    target.tvRule = null;
    target.wvRule = null;

    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
