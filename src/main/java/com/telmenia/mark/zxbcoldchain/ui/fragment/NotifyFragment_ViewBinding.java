/*
 * Connects NotifyFragment to its inflated view. The constructor looks up rl_storage and stores it
 * in the fragment's field, and unbind clears that field again. unbind may run only once: a second
 * call throws because the target has already been released.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmenia.mark.zxbcoldchain.R;

public class NotifyFragment_ViewBinding implements Unbinder {
    private NotifyFragment target;

    @UiThread
    public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a RecyclerView, and
        // it names the field in its message.
        target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlStorage = null;
    }
}
