/*
 * Binds each service to a checkbox that shows its name and is checked when selected is 1. A user
 * toggle writes the new value into mData and calls update() on the listener, so the fee
 * calculation always reads the current selections from the adapter's own list. The three-argument
 * updata is not called anywhere in this adapter.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;

/**
 * Control services of ApplyCtlActivity as checkboxes. A check writes selected (1 or 0) back to
 * the service, then the listener recomputes the fees.
 */
public class BaseCtlDeviceAdapter extends BaseQuickAdapter<FeeinfoBean.DataBean, BaseCtlDeviceAdapter.ViewHolder> {
    /**
     * Passed in through the constructor. No data list is given there, so items are supplied later
     * through the base adapter.
     */
    UpdataPriceLinstner linstner;

    public interface UpdataPriceLinstner {
        void updata(int pp, int p, int select);

        void update();
    }

    public BaseCtlDeviceAdapter(UpdataPriceLinstner updataPriceLinstner) {
        super(R.layout.item_service_check);
        this.linstner = updataPriceLinstner;
    }

    @Override
    protected void convert(final ViewHolder helper, FeeinfoBean.DataBean item) {
        // Clearing the listener first stops a recycled checkbox from firing its previous row's
        // listener when setChecked runs. Without this, it would write into the wrong item and
        // trigger a needless fee recalculation.
        helper.cbService.setOnCheckedChangeListener(null);
        helper.cbService.setText(item.getName());
        helper.cbService.setChecked(item.getSelected() == 1);
        helper.cbService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is taken at tap time, and the change is stored in mData so that
                // update() sees it.
                mData.get(helper.getLayoutPosition()).setSelected(isChecked ? 1 : 0);
                linstner.update();
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cb_service)
        CheckBox cbService;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
