/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview), written for this
 * app because the library is not served by any reachable registry. Only the callback the app uses.
 * The picker itself is utils.TimeUtils (a DatePickerDialog).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * 选中并确认了一个日期
     *
     * @param date 选中的日期
     * @param v    触发选择的控件
     */
    void onTimeSelect(Date date, View v);
}
