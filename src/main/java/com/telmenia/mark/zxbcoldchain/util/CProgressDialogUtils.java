/*
 * Keeps one progress dialog for the whole app in a static field. The show overloads all pass
 * through the four-argument method: a missing cancel listener means not cancelable, and the
 * message defaults to loading text. That method reuses the held dialog when it belongs to the same
 * activity and replaces it when another activity asks. The dialog is released either only from its
 * owner activity or unconditionally, depending on which cancel method is called.
 */
package com.telmenia.mark.zxbcoldchain.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class CProgressDialogUtils {
    private static final String TAG = CProgressDialogUtils.class.getSimpleName();

    /**
     * The only dialog held; null means none exists, and both cancel methods set it back to null
     * after dismissing.
     */
    private static ProgressDialog sCircleProgressDialog = null;

    //禁止实例化
    private CProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 显示等待框
     */
    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "加载中", false, null);
    }

    public static void showProgressDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, "加载中", true, cancelListener);
    }


    public static void showProgressDialog(Activity activity, String msg) {
        showProgressDialog(activity, msg, false, null);
    }

    public static void showProgressDialog(Activity activity, String msg, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, msg, true, cancelListener);
    }

    public static void showProgressDialog(Activity activity, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // No dialog is created or shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) return;
        if (sCircleProgressDialog == null) {
            sCircleProgressDialog = new ProgressDialog(activity);
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setOwnerActivity(activity);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
            sCircleProgressDialog.setCancelable(cancelable);
        } else if (activity.equals(sCircleProgressDialog.getOwnerActivity())) {
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setCancelable(cancelable);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        } else {
            cancelProgressDialog();
            sCircleProgressDialog = new ProgressDialog(activity);
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setCancelable(cancelable);
            sCircleProgressDialog.setOwnerActivity(activity);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        }

        // Avoids calling show again on a dialog that is already on screen when it is reused.
        if (!sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.show();
        }
    }

    /**
     * 取消加载框
     */
    public static void cancelProgressDialog(Activity activity) {
        // The dialog is dismissed and let go only when called from its owning activity; a call from
        // any other activity leaves it showing.
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() == activity) {
            if (sCircleProgressDialog.isShowing())
                sCircleProgressDialog.dismiss();
            sCircleProgressDialog = null;
        }
    }

    /**
     * Dismisses and drops the dialog whatever activity owns it; the show method uses this before
     * replacing the dialog.
     */
    public static void cancelProgressDialog() {
        if (sCircleProgressDialog != null) {
            if (sCircleProgressDialog.isShowing())
                sCircleProgressDialog.dismiss();
            sCircleProgressDialog = null;
        }
    }
}
