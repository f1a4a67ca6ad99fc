/*
 * Shows each fee line as the fee name plus its type name, then a price worked out from the fee
 * type. All rows share one month count, which setMonth sets.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Fee lines of the selected services. Fee type "2" is charged once; any other type is charged per
 * month for the month count given by setMonth.
 */
public class FeeAdapter extends BaseQuickAdapter<FeeinfoBean.DataBean.FeeInfoBean, FeeAdapter.ViewHolder> {
    /**
     * Defaults to one month until setMonth is called.
     */
    int month = 1;

    public FeeAdapter() {
        super(R.layout.item_fee);
    }

    public void setMonth(int month) {
        this.month = month;
        // Rebinds every row so that each monthly total uses the new count.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder helper, FeeinfoBean.DataBean.FeeInfoBean item) {
        helper.tvName.setText(item.getFeename() + " " + item.getFeeTypeName());
        if ("2".equals(item.getFeeType())) {
            helper.tvPrice.setText(CommonUtils.getPrice(item.getFeeScale()) + "元");
        } else {
            // For example, feeScale 20 and month 3 show "20元/月 × 3个月 = ", then
            // CommonUtils.getPrice of 60, then "元".
            helper.tvPrice.setText(item.getFeeScale() + "元/月 × " + month + "个月 = "
                    + CommonUtils.getPrice(item.getFeeScale() * month) + "元");
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
