/*
 * Shows each cold measurement order's number, park, a combined goods category, its measuring time
 * and its amount.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.ColdMeasureBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Cold measurement orders: park, goods category, measuring time and amount.
 */
public class MeasureAdapter extends BaseQuickAdapter<ColdMeasureBean.DataBean.RowsBean, MeasureAdapter.ViewHolder> {

    public MeasureAdapter() {
        super(R.layout.item_measure);
    }

    @Override
    protected void convert(ViewHolder helper, ColdMeasureBean.DataBean.RowsBean item) {
        helper.tvOrderid.setText(item.getOrderNumber());
        helper.tvBasename.setText(item.getBaseName());
        // The category and its detail are joined by a hyphen, so "A" and "B" show as "A-B".
        helper.tvTypename.setText(item.getVarietyName() + "-" + item.getVarietyDetailName());
        helper.tvTime.setText(item.getTestTime());
        // The amount is formatted by CommonUtils.getPrice and followed by "元".
        helper.tvMTotal.setText(CommonUtils.getPrice(item.getOrderAmount()) + "元");
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_basename)
        TextView tvBasename;
        @BindView(R.id.tv_typename)
        TextView tvTypename;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_m_total)
        TextView tvMTotal;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
