/*
 * Stand-in for ConvenientBanner's Holder (library not served by Maven Central): binds one page's
 * view. The constructor hands the page view to initView; updateUI shows the page's data.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
