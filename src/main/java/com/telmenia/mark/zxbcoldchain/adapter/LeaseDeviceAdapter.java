/*
 * Shows each lease order's service name, department, cold store, device count and order time. A
 * tap anywhere on the row picks the binding screen from the order's service item and starts it
 * with the whole row as the "data" extra.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.LeasedOrder;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseColdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseDeviceActivity;

import java.util.List;

/**
 * Lease orders of the operator. A tap opens the binding screen with the row under "data": cold
 * measurement orders (service "6") bind one measuring device, other orders one device per row.
 */
public class LeaseDeviceAdapter extends BaseQuickAdapter<LeasedOrder.DataBean.RowsBean, LeaseDeviceAdapter.ViewHolder> {

    public LeaseDeviceAdapter(@Nullable List<LeasedOrder.DataBean.RowsBean> data) {
        super(R.layout.item_lease_order, data);
    }

    @Override
    protected void convert(ViewHolder helper, final LeasedOrder.DataBean.RowsBean item) {
        helper.tvName.setText(item.getServiceItemName());
        helper.tvBasename.setText(item.getDept_name());
        helper.tvColdname.setText(item.getColdName());
        // The count is shown after the label "设备数：".
        helper.tvNum.setText("设备数：" + item.getDeviceNum());
        helper.tvTime.setText(item.getOrderTime());
        // The listener sits on the whole row layout, not on a single field.
        helper.llItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "6" opens SellLeaseColdActivity. Any other value, null
                // included, opens SellLeaseDeviceActivity.
                Intent it = new Intent(mContext, "6".equals(item.getServiceItem())
                        ? SellLeaseColdActivity.class : SellLeaseDeviceActivity.class);
                // The whole row is handed over, so the target screen gets every field of the
                // order, not just an id.
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ll_itme)
        LinearLayout llItme;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_basename)
        TextView tvBasename;
        @BindView(R.id.tv_coldname)
        TextView tvColdname;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
