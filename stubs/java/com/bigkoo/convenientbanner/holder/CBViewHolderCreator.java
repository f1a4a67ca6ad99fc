/*
 * Stand-in for ConvenientBanner's CBViewHolderCreator (library not served by Maven Central): names
 * the page layout and makes the Holder for each inflated page.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
