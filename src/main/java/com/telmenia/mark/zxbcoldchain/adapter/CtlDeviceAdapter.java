/*
 * Shows each switch's name and state, with a button labelled for the opposite action. A tap calls
 * loading() on RefreshLoading, then asks ApiUtil.ctl_device_open to set that mac and index to the
 * other state. The JSON reply then decides between a sent notice and an error message.
 * RefreshLoading must be set before any tap, since it is called with no null check.
 */
package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.BaseCtlBean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Switches of a controller. Tapping a row's button sends the opposite state ("1" on, "0" off) to
 * that switch; the screen shows the loading popup meanwhile and reloads the list when it is over.
 */
public class CtlDeviceAdapter extends BaseQuickAdapter<BaseCtlBean.DataBean.ListBean, CtlDeviceAdapter.ViewHolder> {
    /**
     * Set through setRefreshLoading. The adapter calls dismiss() only when the server reports
     * failure.
     */
    RefreshLoading refreshLoading;

    public interface RefreshLoading {
        void loading();

        void dismiss();
    }

    public CtlDeviceAdapter(@Nullable List<BaseCtlBean.DataBean.ListBean> data) {
        super(R.layout.item_ctl_device, data);
    }

    public void setRefreshLoading(RefreshLoading refreshLoading) {
        this.refreshLoading = refreshLoading;
    }

    @Override
    protected void convert(ViewHolder helper, final BaseCtlBean.DataBean.ListBean item) {
        // Computed once at bind time and captured by the click handler, so a tap sends the
        // opposite of the state the row showed when bound. Only "1" counts as on; any other value,
        // null included, counts as off.
        final boolean on = "1".equals(item.getDeviceStatus());
        helper.tvName.setText(item.getName());
        helper.tvStatus.setText(on ? "已开启" : "已关闭");
        helper.btnSwitch.setText(on ? "关闭" : "开启");
        helper.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the request, so the popup is up while the command is in flight.
                refreshLoading.loading();
                // The target state is the inverse: an on switch sends "0" and an off switch sends
                // "1".
                ApiUtil.getInstance(mContext).ctl_device_open(item.getDeviceMac(), item.getDeviceIndex(), on ? "0" : "1", new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // On success, only a notice is shown; this branch leaves the popup as
                            // it is.
                            if (jsonObject.getBoolean("success")) {
                                Toast.makeText(mContext, "控制命令已发送,请稍候", Toast.LENGTH_LONG).show();
                            } else {
                                // On a reported failure, the popup is closed and the server's info
                                // text is shown.
                                refreshLoading.dismiss();
                                Toast.makeText(mContext, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or reading the reply is only printed, and
                            // the popup is not touched.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.btn_switch)
        TextView btnSwitch;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
