/*
 * Shows each cold store's name, a status word, a combined volume and storage line, and its remark.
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
import com.telmenia.mark.zxbcoldchain.bean.ColdBean;

import java.util.List;

/**
 * Cold stores of the operator. Status "1" is in use; AddColdBaseActivity sends "9" for out of use.
 */
public class ColdBaseAdapter extends BaseQuickAdapter<ColdBean.DataBean.RowsBean, ColdBaseAdapter.ViewHolder> {

    public ColdBaseAdapter(@Nullable List<ColdBean.DataBean.RowsBean> data) {
        super(R.layout.item_cold_base, data);
    }

    @Override
    protected void convert(ViewHolder helper, ColdBean.DataBean.RowsBean item) {
        helper.tvColdname.setText(item.getColdName());
        // "1".equals keeps a null status from throwing. Only the exact string "1" reads 启用; any
        // other value, null included, reads 停用.
        helper.tvStatus.setText("1".equals(item.getStatus()) ? "启用" : "停用");
        // The storage figure comes from getArea. For example, volume 100 and area 50 give "容积：100
        // 存储量：50".
        helper.tvMTotal.setText("容积：" + item.getVolume() + "  存储量：" + item.getArea());
        helper.tvNote.setText(item.getRemark());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_coldname)
        TextView tvColdname;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_m_total)
        TextView tvMTotal;
        @BindView(R.id.tv_note)
        TextView tvNote;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
