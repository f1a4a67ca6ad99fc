/*
 * Lists CommonBean items with the item_ctl_manage row layout, and tapping a row's outer
 * LinearLayout opens CtlDetailActivity. convert only sets that click handler. The four TextViews
 * in the ViewHolder keep whatever text the layout gives them, and no item data is passed to the
 * activity.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.ui.activity.CtlDetailActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.List;

public class ManageCtlAdapter extends BaseQuickAdapter<CommonBean,ManageCtlAdapter.ViewHolder> {

    public ManageCtlAdapter(@Nullable List<CommonBean> data) {
        super(R.layout.item_ctl_manage, data);
    }

    @Override
    protected void convert(ViewHolder helper, CommonBean item) {
        // Each bind installs a new listener, replacing the one left from the row's previous item.
        helper.llItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivity(mContext, CtlDetailActivity.class);
            }
        });
    }

     static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_base_name)
        TextView tvBaseName;
        @BindView(R.id.tv_coldname)
        TextView tvColdname;
        @BindView(R.id.tv_taskname)
        TextView tvTaskname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_itme)
        LinearLayout llItme;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
