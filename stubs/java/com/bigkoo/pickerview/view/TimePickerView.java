/*
 * Stand-in for Android-PickerView's TimePickerView (library not served by Maven Central):
 * show() opens an android.app.AlertDialog with a DatePicker (when year, month or day is a shown
 * column) and a 24-hour TimePicker (when hour or minute is); the submit button tells the listener
 * the picked date. Columns not shown keep the set date's values, and a hidden time of day is 0.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String cancelText;
    private final String submitText;
    private final boolean cancelable;
    private String title;
    private Calendar date;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          String cancelText, String submitText, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.cancelable = cancelable;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        final Calendar start = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Any one of year, month or day brings the whole system DatePicker with all three fields,
        // while the library shows only the chosen wheels.
        final DatePicker datePicker = type[0] || type[1] || type[2] ? new DatePicker(context) : null;
        if (datePicker != null) {
            datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        final TimePicker timePicker = type[3] || type[4] ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = (Calendar) start.clone();
                        if (datePicker != null) {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        picked.set(Calendar.HOUR_OF_DAY, timePicker != null ? timePicker.getCurrentHour() : 0);
                        picked.set(Calendar.MINUTE, timePicker != null ? timePicker.getCurrentMinute() : 0);
                        // No seconds column is shown; with type[5] set, the set date's seconds are
                        // kept rather than picked.
                        if (!type[5]) {
                            picked.set(Calendar.SECOND, 0);
                        }
                        picked.set(Calendar.MILLISECOND, 0);
                        listener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
