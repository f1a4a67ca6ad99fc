/*
 * Shows each quantity's latest reading: its name, its value joined to its unit, and its time.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.NewDataBean;

/**
 * Latest reading of each quantity: name, value with its unit, and the time it was read.
 */
public class DeviceNewDataAdapter extends BaseQuickAdapter<NewDataBean.DataBean, DeviceNewDataAdapter.ViewHolder> {

    public DeviceNewDataAdapter() {
        super(R.layout.item_device_data);
    }

    @Override
    protected void convert(ViewHolder helper, NewDataBean.DataBean item) {
        helper.tvName.setText(item.getName());
        // The value and unit are joined with no space, so 4.5 and "u" show as "4.5u".
        helper.tvValue.setText(item.getValue() + item.getUnit());
        helper.tvTime.setText(item.getTime());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_value)
        TextView tvValue;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
