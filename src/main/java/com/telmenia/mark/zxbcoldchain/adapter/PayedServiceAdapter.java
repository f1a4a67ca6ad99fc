/*
 * Binds each paid-service row of a task to a list item that shows its service name, order number,
 * amount and order time. A tap on the row opens the control screen that matches its service code.
 * The base adapter calls convert for every row that scrolls into view. Each call therefore
 * rewrites all four texts and replaces the click listener left on the recycled view.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.PayedServiceBean;
import com.telmenia.mark.zxbcoldchain.ui.activity.ColdCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.TempCtlActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Paid services of a task. A temperature control order (service "1") or a pre-cooling control
 * order (service "2") opens its screen read-only, given only the order id as "str".
 */
public class PayedServiceAdapter extends BaseQuickAdapter<PayedServiceBean.DataBean.RowsBean, PayedServiceAdapter.ViewHolder> {

    /**
     * The layout id tells the base adapter which item view to inflate for every row.
     */
    public PayedServiceAdapter() {
        super(R.layout.item_payed_service);
    }

    @Override
    protected void convert(ViewHolder helper, final PayedServiceBean.DataBean.RowsBean item) {
        helper.tvName.setText(item.getServiceItemName());
        helper.tvOrderid.setText(item.getOrderNumber());
        // The amount is passed through CommonUtils.getPrice before the currency suffix is
        // appended.
        helper.tvMTotal.setText(CommonUtils.getPrice(item.getOrderAmount()) + "元");
        helper.tvTime.setText(item.getOrderTime());
        // A new listener is set on every bind, replacing the one set for whichever row the
        // recycled view showed before.
        helper.llItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because equals is called on the literal, a null service code simply fails both
                // tests; any code other than 1 or 2 makes the tap do nothing.
                if ("1".equals(item.getServiceItem())) {
                    CommonUtils.startActivity(mContext, TempCtlActivity.class, item.getOrderId(), 1);
                } else if ("2".equals(item.getServiceItem())) {
                    CommonUtils.startActivity(mContext, ColdCtlActivity.class, item.getOrderId(), 2);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ll_itme)
        LinearLayout llItme;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_m_total)
        TextView tvMTotal;
        @BindView(R.id.tv_time)
        TextView tvTime;

        /**
         * ButterKnife.bind fills the annotated fields from the item view by id, so the layout must
         * hold every bound id before convert touches the fields.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
