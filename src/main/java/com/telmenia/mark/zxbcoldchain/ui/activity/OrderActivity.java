/*
 * Sets the order title and fills a vertical RecyclerView with OrderAdapter rows. The rows are
 * built in initdata, which initViewsAndEvents calls once. The back control finishes the activity.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.OrderAdapter;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order screen that fills its list with five empty order placeholders.
 */
public class OrderActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    OrderAdapter orderAdapter;
    /**
     * Backing list handed to the adapter; initdata appends to it rather than clearing it, so every
     * call adds five more rows.
     */
    List<OrderBean.DataBean.RowsBean> mdata = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notify;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("订单");
        initdata();
    }

    private void initdata() {
        // The placeholder count is fixed at five, and each entry is an empty order row.
        for (int i = 0; i < 5; i++) {
            mdata.add(new OrderBean.DataBean.RowsBean());
        }
        orderAdapter = new OrderAdapter();
        // The adapter receives the five rows before it is attached to the list, so the first
        // layout already shows them.
        orderAdapter.setNewData(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(orderAdapter);
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }
}
