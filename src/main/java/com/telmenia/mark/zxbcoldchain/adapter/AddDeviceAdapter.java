/*
 * Binds each device slot of an order to a row with a numbered label, the scanned mac or a
 * not-scanned notice, and a scan button. The button hands the row's position to ScanListner, so
 * the listener must be set before any tap, because onClick calls it with no null check. The label
 * prefix comes from type, which setType sets for the whole adapter.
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
import com.telmenia.mark.zxbcoldchain.bean.LeaseDeviceDetail;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.List;

/**
 * Device rows of a lease (type 0) or sale (type 1) order. The scan button asks the listener to
 * scan a code for its row; the screen writes the scanned mac and device id back into the row.
 */
public class AddDeviceAdapter extends BaseQuickAdapter<LeaseDeviceDetail.DataBean.DeviceParamBean, AddDeviceAdapter.ViewHolder> {
    ScanListner scanListner;
    /**
     * Defaults to 0, so rows read as lease devices unless setType(1) is called.
     */
    int type = 0;

    public interface ScanListner {
        void updateId(int position);
    }

    public AddDeviceAdapter(@Nullable List<LeaseDeviceDetail.DataBean.DeviceParamBean> data) {
        super(R.layout.item_add_device, data);
    }

    public void setScanListner(ScanListner scanListner) {
        this.scanListner = scanListner;
    }

    /**
     * Does not rebind rows, so call it before the data is shown or refresh the list afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(final ViewHolder helper, LeaseDeviceDetail.DataBean.DeviceParamBean item) {
        // The number is the layout position plus one. For example, with type 1, position 0 and
        // name "X", the label reads "销售设备1：X".
        helper.tvName.setText((type == 1 ? "销售设备" : "租赁设备") + (helper.getLayoutPosition() + 1) + "：" + item.getName());
        // When CommonUtils.checkNull accepts the mac it is shown; otherwise the row reads "未扫码".
        helper.tvMac.setText(CommonUtils.checkNull(item.getMac()) ? item.getMac() : "未扫码");
        helper.btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it stays correct
                // after rows move.
                scanListner.updateId(helper.getLayoutPosition());
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mac)
        TextView tvMac;
        @BindView(R.id.btn_scan)
        TextView btnScan;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
