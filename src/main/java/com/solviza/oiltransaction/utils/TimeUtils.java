/*
 * Shows the platform date picker, seeded from an optional date text, and reports the chosen day
 * through a pickerview OnTimeSelectListener.
 */
package com.solviza.oiltransaction.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 年月日选择器。current 为 "yyyy-MM-dd" 开头的文本时从该日开始选，否则从今天开始；
     * 确认后回调 listener.onTimeSelect(选中日期 00:00:00, DatePicker)
     */
    public static void showTime_ymd(Context context, String current, final OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(current)) {
            try {
                calendar.setTime(DateUtils.dateFormat_day.parse(current));
            } catch (ParseException e) {
                // Unparseable text keeps today as the start.
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // clear() drops the current time-of-day fields, so the reported Date is midnight
                // in the default time zone rather than the moment of selection.
                selected.clear();
                // DatePicker's month is zero-based, which is also what Calendar.set expects, so no
                // adjustment is needed.
                selected.set(year, month, dayOfMonth);
                Date date = selected.getTime();
                listener.onTimeSelect(date, view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
