/*
 * Fills six text fields per leased device: device name, mac, department, cold store, task, and the
 * lease period built from the start and end times.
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
import com.telmenia.mark.zxbcoldchain.bean.LeaseDevice;

import java.util.List;

/**
 * Devices leased by the customer, with the task they serve and the lease period.
 */
public class ClientDeviceAdapter extends BaseQuickAdapter<LeaseDevice.DataBean.RowsBean, ClientDeviceAdapter.ViewHolder> {

    public ClientDeviceAdapter(@Nullable List<LeaseDevice.DataBean.RowsBean> data) {
        super(R.layout.item_client_device, data);
    }

    @Override
    protected void convert(ViewHolder helper, LeaseDevice.DataBean.RowsBean item) {
        helper.tvName.setText(item.getDeviceName());
        helper.tvMac.setText(item.getDeviceMac());
        helper.tvBasename.setText(item.getDeptName());
        helper.tvColdname.setText(item.getColdName());
        helper.tvTaskname.setText(item.getTaskName());
        // For example, start "a" and end "b" show as "a  至  b".
        helper.tvTime.setText(item.getStartTime() + "  至  " + item.getEndTime());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mac)
        TextView tvMac;
        @BindView(R.id.tv_basename)
        TextView tvBasename;
        @BindView(R.id.tv_coldname)
        TextView tvColdname;
        @BindView(R.id.tv_taskname)
        TextView tvTaskname;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
