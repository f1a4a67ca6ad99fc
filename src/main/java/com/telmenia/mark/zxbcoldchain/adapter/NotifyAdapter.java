/*
 * Shows each alarm's task, cold store and device names on one line, then the alarm text and the
 * alarm time.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.AlarmNotifyBean;

/**
 * Alarm notifications: where the alarm was raised, what it says and when.
 */
public class NotifyAdapter extends BaseQuickAdapter<AlarmNotifyBean.DataBean.RowsBean, NotifyAdapter.ViewHolder> {

    public NotifyAdapter() {
        super(R.layout.item_notify);
    }

    @Override
    protected void convert(ViewHolder helper, AlarmNotifyBean.DataBean.RowsBean item) {
        // The three names are joined by single spaces into one heading.
        helper.tvName.setText(item.getTaskName() + " " + item.getColdName() + " " + item.getDeviceName());
        helper.tvContent.setText(item.getContent());
        helper.tvTime.setText(item.getAlarmTime());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
