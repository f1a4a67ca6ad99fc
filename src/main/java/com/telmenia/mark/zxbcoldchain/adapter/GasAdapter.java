/*
 * Shows each fee item as a CheckBox labelled with the item's name and checked when its selected
 * flag is 1. Toggling a box writes 1 or 0 back into the matching item in the adapter's data list
 * and then calls the owner's UpdataPriceLinstner.update, so the owner can recompute from the
 * selected flags. Any number of boxes can be checked at once, because nothing here unchecks the
 * others.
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

public class GasAdapter extends BaseQuickAdapter<FeeinfoBean.DataBean,GasAdapter.ViewHolder> {
    UpdataPriceLinstner linstner;
     int ppostion=0;
    public interface UpdataPriceLinstner{
        void updata(int gasprice,int price,int position);
        void update();
    }

    public GasAdapter(UpdataPriceLinstner updataPriceLinstner) {
        super(R.layout.item_gas);
        this.linstner=updataPriceLinstner;

    }
    public GasAdapter(UpdataPriceLinstner updataPriceLinstner, int ppostion) {
        super(R.layout.item_gas);
        this.linstner=updataPriceLinstner;
        this.ppostion=ppostion;

    }

    @Override
    protected void convert(ViewHolder helper, FeeinfoBean.DataBean item) {
        helper.rbGas.setText(item.getName());
         // A recycled row shows its own item's state; the old listener is dropped first so that
         // setting it changes no item.
         helper.rbGas.setOnCheckedChangeListener(null);
         helper.rbGas.setChecked(item.getSelected() == 1);
         helper.rbGas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // getLayoutPosition is read when the box is toggled, not when the row was bound.
                 // The flag is therefore written to the item this recycled row shows now, and
                 // update() runs only after that write.
                 if (isChecked){
                 mData.get(helper.getLayoutPosition()).setSelected(1);
                 }else {
                     mData.get(helper.getLayoutPosition()).setSelected(0);
                 }
                 linstner.update();
             }
         });

    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.rb_gas)
        CheckBox rbGas;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
