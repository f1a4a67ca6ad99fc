/*
 * Shows five blank CommonBean items in a vertical list using the fragment_order layout.
 * initializeAdvance calls initdata, which fills mdata, builds an adapter over it and attaches it.
 * The button click handler does nothing.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ManageDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageDeviceFragment extends BaseFragment {
    List<CommonBean> mdata = new ArrayList<>();
    ManageDeviceAdapter deviceAdapter;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_order};
    }

    @Override
    protected void initializeAdvance() {
        initdata();
    }
    /**
     * Appends to mdata rather than replacing it, so each call adds five more items and builds a
     * new adapter over the same list.
     */
    void initdata(){

        for (int i =0; i<5; i++){
            mdata.add(new CommonBean());
        }
        deviceAdapter = new ManageDeviceAdapter(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(deviceAdapter);
    }
    @OnClick(R.id.btn_opt)
    public void onViewClicked() {
    }
}
