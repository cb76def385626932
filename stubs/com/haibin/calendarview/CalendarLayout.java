// Stands in for com.haibin.calendarview.CalendarLayout: a CalendarView over its content; dragging up folds the month to the selected week, dragging down unfolds it once the content is at its top.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    /** The content below the calendar tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    private final int touchSlop;
    private float downX, downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    // folds or unfolds on a vertical drag; true once it did
    private boolean drag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return false;
        }
        float dy = e.getY() - downY;
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(e.getX() - downX)) {
            return false;
        }
        CalendarView calendarView = null;
        boolean contentAtTop = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) calendarView = (CalendarView) child;
            if (child instanceof CalendarScrollView) contentAtTop = ((CalendarScrollView) child).isScrollToTop();
        }
        if (calendarView == null || calendarView.isWeekMode() == dy < 0 || dy > 0 && !contentAtTop) return false;
        calendarView.setWeekMode(dy < 0);
        return true;
    }
}
