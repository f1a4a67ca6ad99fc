/*
 * Shows each linked device's name, device type, mac and bind time.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.BindDeviceBean;

import java.util.List;

/**
 * Devices linked to a storage task.
 */
public class LinkDeviceAdapter extends BaseQuickAdapter<BindDeviceBean.DataBean.RowsBean, LinkDeviceAdapter.ViewHolder> {

    public LinkDeviceAdapter(@Nullable List<BindDeviceBean.DataBean.RowsBean> data) {
        super(R.layout.item_link_device, data);
    }

    @Override
    protected void convert(ViewHolder helper, BindDeviceBean.DataBean.RowsBean item) {
        helper.tvName.setText(item.getDeviceName());
        // The type is shown exactly as getDeviceType returns it, with no lookup or mapping.
        helper.tvTypename.setText(item.getDeviceType());
        helper.tvMac.setText(item.getDeviceMac());
        // Shows the time the device was bound to the task.
        helper.tvTime.setText(item.getBindTime());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_typename)
        TextView tvTypename;
        @BindView(R.id.tv_mac)
        TextView tvMac;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
