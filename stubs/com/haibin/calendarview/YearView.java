// Stands in for com.haibin.calendarview.YearView: the current month as in a year view (title, week row, days), drawn through the hooks a subclass fills in; no selection or schemes here.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * onDraw splits the view into a grid of 7 columns and 8 rows and fills the size and baseline
 * fields first. It then calls onDrawMonth for the title row, onDrawWeek for row 1, and onDrawText
 * for each day of the current month from row 2, always with hasScheme and isSelected false. This
 * class never calls onDrawSelected or onDrawScheme.
 */
public abstract class YearView extends View {
    protected final Paint mMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth, mItemHeight;
    protected float mMonthTextBaseLine, mWeekTextBaseLine, mTextBaseLine;
    private final int mYear, mMonth;

    public YearView(Context context) {
        super(context);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        mMonthTextPaint.setTextSize(12 * sp);
        mMonthTextPaint.setFakeBoldText(true);
        mMonthTextPaint.setColor(0xFF333333);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint}) {
            p.setTextSize(9 * sp);
            p.setTextAlign(Paint.Align.CENTER);
            p.setColor(0xFF333333);
        }
        mCurDayTextPaint.setColor(0xFFE53935);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mYear = now.get(java.util.Calendar.YEAR);
        mMonth = now.get(java.util.Calendar.MONTH) + 1;
    }

    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    /** Returns whether the scheme is drawn on a selected day too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private static float baseLine(Paint paint, int height) {
        return height / 2f - (paint.ascent() + paint.descent()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 8;
        mMonthTextBaseLine = baseLine(mMonthTextPaint, mItemHeight);
        mWeekTextBaseLine = mTextBaseLine = baseLine(mCurMonthTextPaint, mItemHeight);
        onDrawMonth(canvas, mYear, mMonth, 0, 0, getWidth(), mItemHeight);
        for (int week = 0; week < 7; week++) {
            onDrawWeek(canvas, week, week * mItemWidth, mItemHeight, mItemWidth, mItemHeight);
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int day = 1; day <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); day++) {
            Calendar calendar = new Calendar(mYear, mMonth, day);
            int i = first + day - 1, x = i % 7 * mItemWidth, y = (i / 7 + 2) * mItemHeight;
            onDrawText(canvas, calendar, x, y, false, false);
        }
    }
}
