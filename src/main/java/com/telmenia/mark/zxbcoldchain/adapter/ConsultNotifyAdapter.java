/*
 * Shows each consultation's task name, the question with a "咨询：" prefix, its creation time, and
 * either the reply with its time or a waiting notice.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.ConsultNotifyBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

/**
 * Consultation messages: the question asked for a task and the reply to it.
 */
public class ConsultNotifyAdapter extends BaseQuickAdapter<ConsultNotifyBean.DataBean.RowsBean, ConsultNotifyAdapter.ViewHolder> {

    public ConsultNotifyAdapter() {
        super(R.layout.item_consult_notify);
    }

    @Override
    protected void convert(ViewHolder helper, ConsultNotifyBean.DataBean.RowsBean item) {
        helper.tvName.setText(item.getTaskName());
        helper.tvContent.setText("咨询：" + item.getExplain());
        helper.tvTime.setText(item.getCreateTime());
        // When CommonUtils.checkNull accepts the reply, the row shows "回复：" plus the reply, two
        // spaces and the reply time; otherwise it shows "待回复".
        helper.tvReply.setText(CommonUtils.checkNull(item.getReply())
                ? "回复：" + item.getReply() + "  " + item.getReplyTime() : "待回复");
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
