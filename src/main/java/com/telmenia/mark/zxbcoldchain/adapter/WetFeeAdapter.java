/*
 * Lists each device with the names of its selected options and a line giving rent plus deposit.
 * The month count lives in the adapter and is applied at bind time. Calling setMonth changes it
 * and rebinds every row.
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
import com.telmenia.mark.zxbcoldchain.bean.WetDeviceBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Fee of each device that has a selected option, reckoned as WetLeaseActivity reckons its total:
 * fee type "1" per month for the month count given by setMonth, any other type as the device's
 * single deposit.
 */
public class WetFeeAdapter extends BaseQuickAdapter<WetDeviceBean, WetFeeAdapter.ViewHolder> {
    /**
     * Stays 0 until setMonth is called, so every monthly fee shows as 0 until then.
     */
    int month = 0;

    public WetFeeAdapter() {
        super(R.layout.item_fee);
    }

    public void setMonth(int month) {
        this.month = month;
        // A full rebind is needed because the rent of every row depends on month.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder helper, WetDeviceBean item) {
        String names = "";
        double fee = 0;
        double yajin = 0;
        // Options whose selected flag is not 1 add neither a name nor a fee.
        for (FeeinfoBean.DataBean option : item.getData()) {
            if (option.getSelected() == 1) {
                names += option.getName() + " ";
                for (FeeinfoBean.DataBean.FeeInfoBean feeInfo : option.getFeeInfo()) {
                    if ("1".equals(feeInfo.getFeeType())) {
                        // Example: two selected options with monthly fee scales 10 and 5, with
                        // month 3, give fee 10*3 + 5*3 = 45.
                        fee += feeInfo.getFeeScale() * month;
                    } else {
                        // This line assigns rather than adds, so when several non-monthly entries
                        // exist, the last one visited is the one shown.
                        yajin = feeInfo.getFeeScale();
                    }
                }
            }
        }
        // names keeps a trailing space after the last option name, and is empty when nothing is
        // selected.
        helper.tvName.setText("设备" + (item.getPosition() + 1) + "：" + names);
        helper.tvPrice.setText("租金" + CommonUtils.getPrice(fee) + "元 + 押金" + CommonUtils.getPrice(yajin) + "元");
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
