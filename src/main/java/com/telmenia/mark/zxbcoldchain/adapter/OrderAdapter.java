/*
 * Shows each order's number, status name, service, task, amount and order time. The refund button
 * starts RefundActivity with the whole row as the "data" extra.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.ui.activity.RefundActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Orders of the user. The refund button opens RefundActivity with the row under "data"; that
 * screen asks the server whether the order can be refunded.
 */
public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean.RowsBean, OrderAdapter.ViewHolder> {

    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(ViewHolder helper, final OrderBean.DataBean.RowsBean item) {
        helper.tvOrderid.setText(item.getOrderNumber());
        helper.tvStatus.setText(item.getStatusName());
        helper.tvName.setText(item.getServiceItemName());
        helper.tvTaskname.setText(item.getTaskName());
        // The amount is formatted by CommonUtils.getPrice and followed by "元".
        helper.tvMTotal.setText(CommonUtils.getPrice(item.getOrderAmount()) + "元");
        helper.tvTime.setText(item.getOrderTime());
        // The button is wired on every row whatever the status, so this adapter never hides or
        // disables it.
        helper.btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, RefundActivity.class);
                // The whole row is passed, so RefundActivity gets every field of the order, not
                // only its number.
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_taskname)
        TextView tvTaskname;
        @BindView(R.id.tv_m_total)
        TextView tvMTotal;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_refund)
        TextView btnRefund;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
