/*
 * Screen that only inflates activity_bind_payaccount and sets up no views or events.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import com.telmenia.mark.zxbcoldchain.R;

public class BindPayAccountAcitivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_payaccount;
    }

    @Override
    protected void initViewsAndEvents() {

    }
}
