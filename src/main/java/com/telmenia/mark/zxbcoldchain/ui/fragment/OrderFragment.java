/*
 * Shows one tab of orders filtered by a status value. The status is stored in the fragment
 * arguments and read back in initializeAdvance. It is then sent to get_order_list along with the
 * page number and page size, and the rows returned replace the adapter's content. One request is
 * made per view setup, and a failed request leaves the list unchanged.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.OrderAdapter;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderFragment extends BaseFragment {


    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    List<CommonBean> mdata = new ArrayList();
    OrderAdapter orderAdapter;

    /**
     * The order status of this tab. It is kept in the arguments, so a fragment that the system
     * recreates with the no-arg constructor gets it back.
     */
    int status = 0;
    int page = 1;
    /**
     * Number of rows requested per page.
     */
    int rp = 20;
    public OrderFragment(){}
    @SuppressLint("ValidFragment")
    public OrderFragment(int status) {
        this.status = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
    }


    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_order};
    }

    @Override
    protected void initializeAdvance() {
        // Arguments take priority, so a fragment recreated through the no-arg constructor restores
        // its status; with no arguments the field value is kept.
        status = getArguments() == null ? status : getArguments().getInt("status");
        orderAdapter = new OrderAdapter();
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(orderAdapter);
        initdata();

    }

    /**
     * Requests page 1 with 20 rows, since page and rp never change in this class; rows beyond the
     * first 20 are not loaded.
     */
    void initdata() {

        apiUtil.get_order_list(page, rp, status, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                // A null bean or data object leaves the current list as it is.
                if (orderBean != null && orderBean.getData() != null) orderAdapter.setNewData(orderBean.getData().getRows());
            }
        });
    }

    @OnClick(R.id.btn_opt)
    public void onViewClicked() {
    }
}
