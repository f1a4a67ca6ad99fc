package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;

import java.util.List;

/**
 * Devices under management. Its rows are empty placeholders, so each shows only its number.
 */
public class ManageDeviceAdapter extends BaseQuickAdapter<CommonBean, ManageDeviceAdapter.ViewHolder> {

    public ManageDeviceAdapter(@Nullable List<CommonBean> data) {
        super(R.layout.item_placeholder_row, data);
    }

    @Override
    protected void convert(ViewHolder helper, CommonBean item) {
        helper.tvName.setText("设备" + (helper.getLayoutPosition() + 1));
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
