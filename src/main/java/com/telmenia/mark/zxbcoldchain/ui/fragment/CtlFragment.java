/*
 * Shows a fixed list in ManageCtlAdapter, built from five default CommonBean entries without any
 * network request.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ManageCtlAdapter;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CtlFragment extends BaseFragment {
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    ManageCtlAdapter manageCtlAdapter;
    List<CommonBean> mdata = new ArrayList<>();

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_ctl};
    }

    @Override
    protected void initializeAdvance() {
        initdata();
    }

    /**
     * Runs on each onCreateView through initializeAdvance and appends to the mdata field, so a
     * second view creation shows ten entries. A new adapter is set each time.
     */
    private void initdata() {
        for (int i = 0; i < 5; i++) {
            mdata.add(new CommonBean());
        }
        manageCtlAdapter = new ManageCtlAdapter(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(manageCtlAdapter);

    }
}
