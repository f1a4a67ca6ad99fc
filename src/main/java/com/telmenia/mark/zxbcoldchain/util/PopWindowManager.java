/*
 * Holds the app's dialogs in one process-wide instance. The static showAlert methods build one- or
 * two-button alerts. The instance keeps one apply-control prompt, one loading popup and one pay
 * popup in its fields, and dismisses an earlier one of the same kind when a new one is built. The
 * loading popup needs initPopupWindow before showPopWindow. showPay opens the pay popup, whose
 * button fetches pay parameters for the order and whose dismissal reports back through
 * PayPopDismissLinstner.
 */
package com.telmenia.mark.zxbcoldchain.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;

import okhttp3.Call;

/**
 * The app's popups: alerts, the apply-control prompt, the loading popup and the pay popup.
 */
public class PopWindowManager {
    /**
     * Created lazily on the first getInstance and shared by every caller.
     */
    private static PopWindowManager instance;
    /**
     * Set by initPopupWindow, then shown by showPopWindow and hidden by hide.
     */
    private Dialog loadingPopup;
    private Dialog applyCtlPopup;
    /**
     * The tracked pay popup; its dismiss listener clears this field only while it still points at
     * that popup.
     */
    private Dialog payPopup;

    private PopWindowManager() {
    }

    /**
     * The context is not used; synchronized ensures only one instance is created even if two
     * threads call at once.
     */
    public static synchronized PopWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopWindowManager();
        }
        return instance;
    }

    /**
     * Dismissing the pay popup without paying calls dimiss (the screens treat it as a cancel).
     */
    public interface PayPopDismissLinstner {
        void dimiss();
    }

    /**
     * One button. onDismiss runs when the alert is closed without the button (back key).
     */
    public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnDismissListener onDismissListener,
                                        DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .create();
        // The button wrapper is needed because AlertDialog dismisses itself after a button click,
        // which would otherwise also fire onDismissListener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", button(dialog, onClickListener));
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
        return dialog;
    }

    /**
     * Two buttons: cancel and confirm. onDismiss runs when the alert is closed without a button.
     */
    public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnDismissListener onDismissListener,
                                        DialogInterface.OnClickListener onCancelListener,
                                        DialogInterface.OnClickListener onConfirmListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .create();
        // Both buttons go through the same wrapper, so either one suppresses the dismiss callback.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", button(dialog, onCancelListener));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", button(dialog, onConfirmListener));
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
        return dialog;
    }

    // A button click runs its own listener only, not the dismiss listener as well.
    private static DialogInterface.OnClickListener button(final Dialog dialog, final DialogInterface.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Removing the dismiss listener before the caller's listener runs makes the
                // dismissal that follows the click silent; with a null listener the click just
                // closes the alert.
                dialog.setOnDismissListener(null);
                if (listener != null) {
                    listener.onClick(dialogInterface, which);
                }
            }
        };
    }

    /**
     * Asks whether to apply for control of a storage task; the confirm button calls onClickListener.
     */
    public void showApplyCTL(Context context, final View.OnClickListener onClickListener) {
        // Only one apply prompt is kept: an earlier one that is still open is dismissed first.
        hidePopupWindow();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("申请控制")
                .setMessage("该仓储任务尚未开通控制服务，是否申请？")
                .setNegativeButton("取消", null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The caller receives the pressed button view, not the dialog; cancel only closes
                // the prompt.
                onClickListener.onClick(dialog.getButton(which));
            }
        });
        applyCtlPopup = dialog;
        dialog.show();
    }

    public void hidePopupWindow() {
        if (applyCtlPopup != null && applyCtlPopup.isShowing()) {
            applyCtlPopup.dismiss();
        }
        // Cleared even when the popup was already closed, so the field never holds a stale dialog.
        applyCtlPopup = null;
    }

    /**
     * Builds the loading popup from the given layout; showPopWindow shows it and hide hides it.
     */
    public void initPopupWindow(Context context, int layoutId) {
        // An earlier loading popup that is still showing is dismissed before the field is
        // replaced, so it cannot stay on screen without a reference.
        hide();
        loadingPopup = new Dialog(context);
        loadingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingPopup.setContentView(layoutId);
        loadingPopup.setCanceledOnTouchOutside(false);
    }

    public void showPopWindow(Activity activity) {
        // A finishing activity can no longer host a window, so showing is skipped then; a popup
        // already showing, or none built yet, is also left alone.
        if (loadingPopup != null && !loadingPopup.isShowing() && !activity.isFinishing()) {
            loadingPopup.show();
        }
    }

    public boolean isPopupExist() {
        return loadingPopup != null && loadingPopup.isShowing();
    }

    public void hide() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * The pay popup: the order's amount and a WeChat pay button. Paying fetches the WeChat pay
     * parameters of the order and hands them to WeChat; the result comes back through
     * WXPayEntryActivity. Closing the popup calls the listener.
     */
    public void showPay(final Activity activity, final OrderResultBean.DataBean data, final PayPopDismissLinstner linstner) {
        if (payPopup != null && payPopup.isShowing()) {
            // The replaced popup's listener is removed first, so closing it does not tell its
            // caller the payment was cancelled.
            payPopup.setOnDismissListener(null);
            payPopup.dismiss();
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_pay);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity with full width makes the popup sit as a sheet along the lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvAmount = dialog.findViewById(R.id.tv_pay_amount);
        // E.g. an order amount of 160 shows "160.00元".
        tvAmount.setText(CommonUtils.getPrice(data.getOrderAmount()) + "元");
        dialog.findViewById(R.id.btn_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press issues a new request; the popup stays open while it runs and after
                // the pay call is made.
                ApiUtil.getInstance(activity).get_wxpay_param(data.getOrderId(), new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Toast.makeText(activity, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // Pay proceeds only when success is true and data is present;
                            // otherwise the server's info text is shown.
                            if (jsonObject.getBooleanValue("success") && jsonObject.getJSONObject("data") != null) {
                                WxPayUtil.Pay(activity, jsonObject.getJSONObject("data"));
                            } else {
                                Toast.makeText(activity, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A later showPay may already have replaced the field, so only this popup's own
                // reference is cleared.
                if (payPopup == dialog) {
                    payPopup = null;
                }
                // Runs on every close that is not a replacement by showPay, including the back key
                // and programmatic dismissal.
                if (linstner != null) {
                    linstner.dimiss();
                }
            }
        });
        payPopup = dialog;
        dialog.show();
    }
}
