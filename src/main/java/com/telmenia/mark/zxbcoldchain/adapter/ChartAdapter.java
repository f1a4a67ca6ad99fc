/*
 * For each series, shows a heading of the name with its unit in full-width brackets. Below it, one
 * text block lists the time, value and unit of every point, one line per point.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.ChatDataBean;

/**
 * One series per quantity over the chosen range: its name and unit, then one line per reading.
 */
public class ChartAdapter extends BaseQuickAdapter<ChatDataBean.DataBean, ChartAdapter.ViewHolder> {

    public ChartAdapter() {
        super(R.layout.item_chart);
    }

    @Override
    protected void convert(ViewHolder helper, ChatDataBean.DataBean item) {
        helper.tvName.setText(item.getName() + "（" + item.getUnit() + "）");
        StringBuilder lines = new StringBuilder();
        // A null list leaves the text empty instead of failing.
        if (item.getList() != null) {
            for (ChatDataBean.DataBean.ListBean point : item.getList()) {
                lines.append(point.getTime()).append("  ").append(point.getValue()).append(item.getUnit()).append("\n");
            }
        }
        // trim removes the newline left after the last point. For example, unit "u" with points
        // (t1,5) and (t2,6) gives "t1  5u\nt2  6u".
        helper.tvValue.setText(lines.toString().trim());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_value)
        TextView tvValue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
