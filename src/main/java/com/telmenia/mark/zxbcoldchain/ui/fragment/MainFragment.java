/*
 * Fragment that only supplies the fragment_main layout and does no setup of its own.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import com.telmenia.mark.zxbcoldchain.R;

public class MainFragment extends BaseFragment {
    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_main};
    }

    @Override
    protected void initializeAdvance() {

    }
}
