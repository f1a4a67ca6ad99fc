/*
 * Shows a device's options as checkboxes. Toggling one writes the flag into the bound option bean,
 * then calls the listener's update and then updata, so the listener reads the new flag. Rows built
 * through the one-argument constructor report device row 0.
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
 * Options of one leased device (row ppostion of WetDeviceAdapter) as checkboxes. A check writes
 * selected (1 or 0) back to the option, then the listener recomputes the total.
 */
public class WetItemDeviceAdapter extends BaseQuickAdapter<FeeinfoBean.DataBean, WetItemDeviceAdapter.ViewHolder> {
    UpdataPriceLinstner linstner;
    /**
     * Device row index sent as the first argument of updata; it stays 0 unless the two-argument
     * constructor sets it.
     */
    int ppostion = 0;

    /**
     * Toggle callback: updata receives the device row, the option index and the new flag (1 or 0),
     * while update takes no arguments.
     */
    public interface UpdataPriceLinstner {
        void updata(int type, int position, int select);

        void update();
    }

    public WetItemDeviceAdapter(UpdataPriceLinstner updataPriceLinstner) {
        super(R.layout.item_service_check);
        this.linstner = updataPriceLinstner;
    }

    public WetItemDeviceAdapter(UpdataPriceLinstner updataPriceLinstner, int ppostion) {
        super(R.layout.item_service_check);
        this.linstner = updataPriceLinstner;
        this.ppostion = ppostion;
    }

    @Override
    protected void convert(final ViewHolder helper, FeeinfoBean.DataBean item) {
        // The old listener must be detached first. Otherwise setChecked on a recycled checkbox
        // would fire the previous row's listener and write its flag into the wrong option.
        helper.cbService.setOnCheckedChangeListener(null);
        helper.cbService.setText(item.getName());
        helper.cbService.setChecked(item.getSelected() == 1);
        helper.cbService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int select = isChecked ? 1 : 0;
                // The index is read from the holder at tap time rather than captured from item, so
                // it follows the row's current place in mData.
                mData.get(helper.getLayoutPosition()).setSelected(select);
                linstner.update();
                linstner.updata(ppostion, helper.getLayoutPosition(), select);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cb_service)
        CheckBox cbService;

        /**
         * ButterKnife binds cbService by its id.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
