/*
 * Static helpers shared by the screens: text and phone checks, price formatting, activity starts
 * with optional extras, list layouts, keyboard hiding and status bar colour.
 */
package com.telmenia.mark.zxbcoldchain.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * true when the string has content (not null and not empty).
     */
    public static boolean checkNull(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static void startActivity(Context context, Class<?> cls) {
        // All three start methods build their intent through intent, so the new-task flag rule
        // applies to each.
        context.startActivity(intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, int id) {
        Intent intent = intent(context, cls);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * SetAlarmActivity passes an empty str and type 2 here to open RuleActivity on the service
     * agreement.
     */
    public static void startActivity(Context context, Class<?> cls, String str, int type) {
        Intent intent = intent(context, cls);
        intent.putExtra("str", str);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void setRecycleVertical(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void setRecycleHorizontal(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The price with two decimals, e.g. 160 gives "160.00".
     */
    public static String getPrice(double price) {
        // Locale.US keeps the decimal point a dot whatever the device locale; e.g. 12.5 gives
        // "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        // E.g. "13812345678" matches, while "12812345678" and a 10-digit number do not; null
        // returns false.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used so the keyboard can still
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from Lollipop on; older devices keep their bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the bar-background flag set, or the colour
            // set next is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
