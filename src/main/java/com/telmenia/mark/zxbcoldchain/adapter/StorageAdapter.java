/*
 * Shows storage tasks as cards and routes each card's actions. convert fills the text fields from
 * the row item and wires the buttons. The control button opens DeviceCtlActivity when isControl is
 * "1"; otherwise it shows an apply popup that leads to ApplyCtlActivity. The four other buttons
 * open their own activities with the item as the "data" extra. A long press asks for confirmation,
 * then deletestorage sends a delete request and, when the JSON reply reports success, removes the
 * row from the local list.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.ui.activity.ApplyCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.DeviceCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.DeviceDataActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LeaseDeviceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LinkDeviceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ValueAddActivity;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import okhttp3.Call;

public class StorageAdapter extends BaseQuickAdapter<Mainbean.DataBean.RowsBean, StorageAdapter.ViewHolder> {
    /**
     * Only the row layout is given here, so rows come from data supplied to the base adapter
     * later.
     */
    public StorageAdapter() {
        super(R.layout.item_client_storage);
    }
    /**
     * Holds the most recent confirmation dialog built by any row; only the long-press handler
     * writes and shows it.
     */
    AlertDialog alertDialog;

    @Override
    protected void convert(ViewHolder helper, final Mainbean.DataBean.RowsBean item) {
        //0表示申请控制，1表示设备管理
        if ("1".equals(item.getIsControl())) {
            helper.btnController.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext, DeviceCtlActivity.class);
                    // Passing the row object as an extra requires RowsBean to be Serializable or
                    // Parcelable. Every screen opened from a row gets the item under the same key,
                    // "data".
                    it.putExtra("data",item);
                    mContext.startActivity(it);
                }
            });
        } else {
            // Any value other than "1", including null, lands here; equals is called on the
            // literal, so a null isControl does not throw.
            helper.btnController.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup's own click listener hides it through the same PopWindowManager
                    // before it opens ApplyCtlActivity.
                    PopWindowManager.getInstance(mContext).showApplyCTL(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopWindowManager.getInstance(mContext).hidePopupWindow();
                            Intent it=new Intent(mContext,ApplyCtlActivity.class);
                            it.putExtra("data", item);
                            mContext.startActivity(it);
                        }
                    });

                }
            });


        }

        helper.cvItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new dialog is built on each long press and replaces the one in alertDialog.
                // The task id comes from the item bound to this row, while the row position is
                // read only when 确认 is tapped.
                alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("是否确认删除该仓储任务")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletestorage(mContext,item.getTaskId(),helper.getLayoutPosition());
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
                // Returning false leaves the long press unconsumed, so the card may still go on to
                // handle a click when the finger lifts.
                return false;
            }
        });
        //租赁
        helper.btnZulin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext, LeaseDeviceActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
        //关联
        helper.btnGuanlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext, LinkDeviceActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
        helper.btnData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext, DeviceDataActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
        helper.btnZixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext, ValueAddActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
        // Text is set after the listeners. tvTypename joins variety and detail names with "-", so
        // "A" and "B" become "A-B", and quantity 5 shows as "5吨". String concatenation turns any
        // null value into the text "null".
        helper.tvName.setText(item.getTaskName());
        helper.tvBasename.setText(item.getDeptName());
        helper.tvColdname.setText(item.getColdName());
        helper.tvTypename.setText(item.getVarietyName()+"-"+item.getVarietyDetailName());
        helper.tvMTotal.setText(item.getQuantity()+"吨");
        helper.tvTime.setText(item.getStartTime()+"  至  "+item.getEndTime());



    }

    /**
     * On success, this removes the row at index and redraws the whole list. Otherwise it shows the
     * server's info text, or 网络异常 when the request fails or its answer cannot be read.
     */
    private void deletestorage(Context mContext, String id, final int index) {

        ApiUtil.getInstance(mContext).del_storage(id, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(StorageAdapter.this.mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject=JSON.parseObject(s);
                // getBoolean returns a Boolean. A reply without a success field makes the unboxing
                // throw, and the catch below turns that into the 网络异常 toast.
                if (jsonObject.getBoolean("success")) {
                  Toast.makeText(StorageAdapter.this.mContext,"已删除",Toast.LENGTH_SHORT).show();
                    // Removing from getData() shortens the list the adapter draws from, and
                    // notifyDataSetChanged rebinds every visible row against it. For example,
                    // deleting index 2 of 5 leaves 4 rows, and the old rows 3 and 4 now show at 2
                    // and 3.
                    getData().remove(index);
                    notifyDataSetChanged();
                } else {
                    // The "" + prefix makes the toast read "null" when info is missing.
                    Toast.makeText(StorageAdapter.this.mContext,""+jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(StorageAdapter.this.mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cv_item)
        CardView cvItem;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_controller)
        TextView btnController;
        @BindView(R.id.tv_basename)
        TextView tvBasename;
        @BindView(R.id.tv_coldname)
        TextView tvColdname;
        @BindView(R.id.tv_typename)
        TextView tvTypename;
        @BindView(R.id.tv_m_total)
        TextView tvMTotal;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_zulin)
        TextView btnZulin;
        @BindView(R.id.btn_guanlian)
        TextView btnGuanlian;
        @BindView(R.id.btn_data)
        TextView btnData;
        @BindView(R.id.ll_edit)
        LinearLayout llEdit;
        @BindView(R.id.btn_zixun)
        TextView btnZixun;

        /**
         * ButterKnife.bind fills the fields above through StorageAdapter$ViewHolder_ViewBinding,
         * which throws if any bound id is missing from item_client_storage.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
