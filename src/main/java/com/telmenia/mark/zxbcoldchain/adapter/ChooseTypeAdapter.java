/*
 * Shows each category name. A tap sets the hosting screen's result to the category id, its name
 * and the adapter-wide type, then finishes that screen. mContext is cast to Activity, so the
 * adapter has to be attached within an Activity.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.VarietisBean;
import com.telmenia.mark.zxbcoldchain.util.Constants;

/**
 * Categories to pick from. A tap answers the calling screen with Constants.RESULT_CODE and the
 * category's "id" and "name" plus the level "type" (1 main category, else sub category).
 */
public class ChooseTypeAdapter extends BaseQuickAdapter<VarietisBean.DataBean, ChooseTypeAdapter.ViewHolder> {
    /**
     * Stays 0 unless setType is called, and is passed through to the result unchanged.
     */
    int type;

    public ChooseTypeAdapter() {
        super(R.layout.item_choose_type);
    }

    /**
     * Read at tap time, so a later change applies to every row without rebinding.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder helper, final VarietisBean.DataBean item) {
        helper.tvName.setText(item.getName());
        helper.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                intent.putExtra("type", type);
                ((Activity) mContext).setResult(Constants.RESULT_CODE, intent);
                ((Activity) mContext).finish();
            }
        });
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
