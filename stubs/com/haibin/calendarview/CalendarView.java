// Stands in for com.haibin.calendarview.CalendarView: a month grid drawn in code (weeks from Sunday); tap a day to select it, swipe sideways for the next or previous month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the selected day as a java.util.Calendar at local midnight. A tap maps its row and column
 * onto days counted from the Sunday before the month's 1st, or from the selected week's Sunday
 * when folded. A horizontal fling moves by a week, or by a month landing on its 1st, or on today
 * for the current month. Each selection, by tap, fling or the scrollTo methods, redraws and calls
 * the listener, with isClick true only for a tap. The grid draws 42 days in six rows, or one row
 * of seven once CalendarLayout sets week mode.
 */
public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String WEEKS = "日一二三四五六";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private final float density;
    private OnCalendarSelectListener listener;
    private java.util.Calendar selected = today();
    private boolean weekMode;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int row = (int) ((e.getY() - weekBarHeight()) / rowHeight());
                if (row < 0) return false;
                java.util.Calendar day = firstCell();
                day.add(java.util.Calendar.DAY_OF_MONTH, row * 7 + (int) (e.getX() * 7 / getWidth()));
                select(day, true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) < Math.abs(vy)) return false;
                java.util.Calendar day = (java.util.Calendar) selected.clone();
                if (weekMode) {
                    day.add(java.util.Calendar.DAY_OF_MONTH, vx < 0 ? 7 : -7);
                } else {
                    day.set(java.util.Calendar.DAY_OF_MONTH, 1);
                    day.add(java.util.Calendar.MONTH, vx < 0 ? 1 : -1);
                    java.util.Calendar now = today();
                    if (day.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                            && day.get(java.util.Calendar.MONTH) == now.get(java.util.Calendar.MONTH)) day = now;
                }
                select(day, false);
                return true;
            }
        });
    }

    private static java.util.Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public int getCurYear() {
        return today().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return Calendar.of(selected);
    }

    /** Selects today and tells the listener. */
    public void scrollToCurrent() {
        select(today(), false);
    }

    /** Selects the given day (month 1-12) and tells the listener. */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = today();
        c.set(year, month - 1, day);
        select(c, false);
    }

    private void select(java.util.Calendar day, boolean isClick) {
        selected = day;
        invalidate();
        if (listener != null) listener.onCalendarSelect(Calendar.of(day), isClick);
    }

    private static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    // folded by CalendarLayout: only the selected day's week shows
    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        requestLayout();
    }

    boolean isWeekMode() {
        return weekMode;
    }

    private float weekBarHeight() {
        return 32 * density;
    }

    private float rowHeight() {
        return 44 * density;
    }

    // the Sunday the grid starts with
    private java.util.Calendar firstCell() {
        java.util.Calendar c = (java.util.Calendar) selected.clone();
        if (!weekMode) c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (weekBarHeight() + rowHeight() * (weekMode ? 1 : 6)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f, rowHeight = rowHeight();
        paint.setTextSize(13 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS.substring(i, i + 1), cell * (i + 0.5f), weekBarHeight() / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setTextSize(16 * density);
        java.util.Calendar day = firstCell();
        java.util.Calendar now = today();
        for (int i = 0; i < (weekMode ? 7 : 42); i++) {
            float cx = cell * (i % 7 + 0.5f), cy = weekBarHeight() + rowHeight * (i / 7 + 0.5f);
            if (sameDay(day, selected)) {
                paint.setColor(0xFF3F8CFF);
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, paint);
                paint.setColor(0xFFFFFFFF);
            } else if (sameDay(day, now)) {
                paint.setColor(0xFFE53935);
            } else {
                paint.setColor(weekMode || day.get(java.util.Calendar.MONTH) == selected.get(java.util.Calendar.MONTH) ? 0xFF333333 : 0xFFCCCCCC);
            }
            canvas.drawText(String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
