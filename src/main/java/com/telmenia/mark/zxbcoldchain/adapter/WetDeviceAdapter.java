/*
 * Shows one row per device, with a numbered label and a horizontal list of that device's options.
 * Each bind builds a fresh WetItemDeviceAdapter that carries the row's layout position and the
 * shared listener. Option changes in any row therefore reach one listener, tagged with their
 * device row.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.WetDeviceBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * One row per leased temperature/humidity device, holding that device's options in a
 * WetItemDeviceAdapter that reports to the same listener.
 */
public class WetDeviceAdapter extends BaseQuickAdapter<WetDeviceBean, WetDeviceAdapter.ViewHolder> {
    /**
     * Passed unchanged to every inner adapter this adapter creates.
     */
    WetItemDeviceAdapter.UpdataPriceLinstner linstner;

    public WetDeviceAdapter(WetItemDeviceAdapter.UpdataPriceLinstner updataPriceLinstner) {
        super(R.layout.item_wet_device);
        this.linstner = updataPriceLinstner;
    }

    @Override
    protected void convert(ViewHolder helper, WetDeviceBean item) {
        // Numbering is one-based: a bean with position 0 is labelled as device 1.
        helper.tvName.setText("设备" + (item.getPosition() + 1));
        // The layout position recorded here becomes the first argument of updata when an option in
        // this row is toggled.
        WetItemDeviceAdapter itemAdapter = new WetItemDeviceAdapter(linstner, helper.getLayoutPosition());
        CommonUtils.setRecycleHorizontal(helper.rlOption, mContext);
        helper.rlOption.setAdapter(itemAdapter);
        itemAdapter.setNewData(item.getData());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rl_option)
        RecyclerView rlOption;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
