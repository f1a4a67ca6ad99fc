package com.telmenia.mark.zxbcoldchain.adapter;

import android.support.annotation.Nullable;

import com.telmenia.mark.zxbcoldchain.bean.CommonBean;

import java.util.List;

/**
 * Devices under management: the same numbered placeholder rows as AddLinkDeviceAdapter.
 */
public class ManageDeviceAdapter extends AddLinkDeviceAdapter {

    public ManageDeviceAdapter(@Nullable List<CommonBean> data) {
        super(data);
    }
}
