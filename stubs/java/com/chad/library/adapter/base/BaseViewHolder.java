/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (library not served by Maven
 * Central): the RecyclerView holder that the app's holders extend.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
