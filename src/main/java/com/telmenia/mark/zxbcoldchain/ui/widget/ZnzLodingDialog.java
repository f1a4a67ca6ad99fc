/*
 * A dialog built on the pop_loading layout that shows the given text; the back key closes it only
 * when canCancel is true, and touches outside never do.
 */
package com.telmenia.mark.zxbcoldchain.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telmenia.mark.zxbcoldchain.R;

/**
 * The loading dialog: a spinner with a line of text.
 */
public class ZnzLodingDialog extends Dialog {

    public ZnzLodingDialog(Context context, int theme, boolean canCancel, String text) {
        super(context, theme);
        setContentView(R.layout.pop_loading);
        TextView tvText = findViewById(R.id.tv_loading);
        tvText.setText(text);
        setCancelable(canCancel);
        setCanceledOnTouchOutside(false);
    }
}
