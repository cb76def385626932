// Stands in for the lunar utilities of Android-PickerView (com.bigkoo.pickerview.utils): solar <-> lunar dates, 1900-2100.
package com.bigkoo.pickerview.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LunarCalendar {
    // One entry a lunar year from 1900: bits 15..4 = months 1..12 (set: 30 days, else 29),
    // bits 3..0 = leap month (0: none), bit 16 = the leap month has 30 days.
    private static final int[] INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};
    private static final long DAY = 86400000L;
    // 1900-01-31, the first day of lunar year 1900
    private static final long BASE = utc(1900, 1, 31);

    public static int leapMonth(int year) {
        return INFO[year - 1900] & 0xf;
    }

    public static int monthDays(int year, int month, boolean leap) {
        int info = INFO[year - 1900];
        return (info & (leap ? 0x10000 : 0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = leapMonth(year) > 0 ? monthDays(year, leapMonth(year), true) : 0;
        for (int m = 1; m <= 12; m++) sum += monthDays(year, m, false);
        return sum;
    }

    /** Returns {lunar year, month, day, 1 if leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        int offset = (int) ((utc(year, month, day) - BASE) / DAY);
        int y = 1900;
        while (offset >= yearDays(y)) offset -= yearDays(y++);
        int m = 1;
        boolean leap = false;
        while (offset >= monthDays(y, m, leap)) {
            offset -= monthDays(y, m, leap);
            if (!leap && m == leapMonth(y)) leap = true;
            else { leap = false; m++; }
        }
        return new int[]{y, m, offset + 1, leap ? 1 : 0};
    }

    /** Returns {solar year, month, day}. */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        long offset = day - 1;
        for (int y = 1900; y < year; y++) offset += yearDays(y);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m, false);
            if (m == leapMonth(year)) offset += monthDays(year, m, true);
        }
        if (isLeap) offset += monthDays(year, month, false);
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(BASE + offset * DAY);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static long utc(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
