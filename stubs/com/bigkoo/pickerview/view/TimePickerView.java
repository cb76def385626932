// Stands in for Android-PickerView's TimePickerView: solar or lunar date wheels on the caller's layout, as a dialog or over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    // the wheels are found in the caller's layout by these id names
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private final OnTimeSelectListener listener;
    private final FrameLayout content;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] selected = new int[6];
    private Dialog dialog;
    private ViewGroup decorView;
    private FrameLayout overlay;
    private Calendar date = Calendar.getInstance();
    private boolean lunar;

    public TimePickerView(TimePickerBuilder builder) {
        Context context = builder.context;
        listener = builder.timeSelectListener;
        content = new FrameLayout(context);
        content.setClickable(true);
        // This stub always inflates layoutRes and calls the CustomListener, so one must be set;
        // the library uses its built-in layout when no CustomListener is given.
        LayoutInflater.from(context).inflate(builder.layoutRes, content);
        builder.customListener.customLayout(content);
        for (int i = 0; i < 6; i++) {
            wheels[i] = content.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            if (wheels[i] == null) continue;
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setTextSize(builder.textSizeContent);
            wheels[i].setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheels[i].isCenterLabel(builder.isCenterLabel);
            wheels[i].setCyclic(builder.cyclic);
            wheels[i].setOnItemSelectedListener(index -> {
                date = read();
                fill();
            });
        }
        if (builder.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(builder.cancelable);
        } else {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (builder.cancelable) overlay.setOnClickListener(v -> dismiss());
        }
        fill();
    }

    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        fill();
    }

    /** Switches the wheels between solar and lunar dates, keeping the picked day. */
    public void setLunarCalendar(boolean lunar) {
        date = read();
        this.lunar = lunar;
        fill();
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        listener.onTimeSelect(read().getTime(), content);
    }

    public void show() {
        if (isShowing()) return;
        if (dialog != null) dialog.show();
        else decorView.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else decorView.removeView(overlay);
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlay.getParent() != null;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }

    private static String lunarMonth(int month, boolean leap) {
        return (leap ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(month - 1) + "月";
    }

    private static String lunarDay(int day) {
        if (day % 10 == 0) return new String[]{"初十", "二十", "三十"}[day / 10 - 1];
        return "初十廿".charAt(day / 10) + "" + "一二三四五六七八九".charAt(day % 10 - 1);
    }

    // puts the date on the wheels in the current mode
    private void fill() {
        int year = date.get(Calendar.YEAR);
        if (year < START_YEAR || year == START_YEAR && date.get(Calendar.DAY_OF_YEAR) < 31) date.set(START_YEAR, 0, 31);
        if (year > END_YEAR) date.set(END_YEAR, 11, 31);
        List<List<String>> items = new ArrayList<>();
        items.add(numbers(START_YEAR, END_YEAR));
        if (lunar) {
            int[] lunarDate = LunarCalendar.solarToLunar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            int leap = LunarCalendar.leapMonth(lunarDate[0]);
            List<String> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                months.add(lunarMonth(m, false));
                if (m == leap) months.add(lunarMonth(m, true));
            }
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= LunarCalendar.monthDays(lunarDate[0], lunarDate[1], lunarDate[3] == 1); d++) days.add(lunarDay(d));
            items.add(months);
            items.add(days);
            selected[0] = lunarDate[0] - START_YEAR;
            selected[1] = lunarDate[1] - 1 + (leap > 0 && (lunarDate[1] > leap || lunarDate[3] == 1) ? 1 : 0);
            selected[2] = lunarDate[2] - 1;
        } else {
            items.add(numbers(1, 12));
            items.add(numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
            selected[0] = date.get(Calendar.YEAR) - START_YEAR;
            selected[1] = date.get(Calendar.MONTH);
            selected[2] = date.get(Calendar.DAY_OF_MONTH) - 1;
        }
        items.add(numbers(0, 23));
        items.add(numbers(0, 59));
        items.add(numbers(0, 59));
        selected[3] = date.get(Calendar.HOUR_OF_DAY);
        selected[4] = date.get(Calendar.MINUTE);
        selected[5] = date.get(Calendar.SECOND);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setItems(items.get(i), selected[i]);
            wheels[i].setLabel(lunar && (i == 1 || i == 2) ? "" : LABELS[i]);
        }
    }

    // the date the wheels show; a wheel missing from the layout keeps the set date's value
    private Calendar read() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) v[i] = wheels[i] == null ? selected[i] : wheels[i].getCurrentItem();
        int year = START_YEAR + v[0];
        Calendar c = Calendar.getInstance();
        c.clear();
        if (lunar) {
            int leap = LunarCalendar.leapMonth(year);
            int index = Math.min(v[1], leap > 0 ? 12 : 11);
            boolean isLeap = leap > 0 && index == leap;
            int month = leap > 0 && index >= leap ? index : index + 1;
            int day = Math.min(v[2] + 1, LunarCalendar.monthDays(year, month, isLeap));
            int[] solarDate = LunarCalendar.lunarToSolar(year, month, day, isLeap);
            c.set(solarDate[0], solarDate[1] - 1, solarDate[2], v[3], v[4], v[5]);
        } else {
            c.set(year, v[1], 1, v[3], v[4], v[5]);
            c.set(Calendar.DAY_OF_MONTH, Math.min(v[2] + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c;
    }
}
