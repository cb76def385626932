// Stands in for Android-PickerView's wheel (com.contrarywind.view.WheelView): one column of texts, drag or fling, the centred one is picked.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.Collections;
import java.util.List;

/**
 * Draws a flat column of texts, five rows tall, around a highlighted middle row; current is the
 * centred index and offset the pixel shift from it. Drags, taps (which pull the tapped row to the
 * centre) and OverScroller flings stepped in computeScroll all go through move(). move() changes
 * current at each half item height and stops at the ends unless cyclic. settle() then zeroes the
 * offset and calls the listener only when current differs from the last picked index; setItems
 * resets both without calling it.
 */
public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker tracker;
    private OnItemSelectedListener listener;
    private List<String> items = Collections.emptyList();
    private String label = "";
    private boolean centerLabel, cyclic;
    private float lineSpacingMultiplier = 1.6f;
    private int current, picked, flingY;
    private float offset, downY, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setItems(List<String> items, int index) {
        this.items = items;
        current = picked = Math.max(0, Math.min(index, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** true: the label follows the centred item only. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    /** true: the items loop round. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), cy = getHeight() / 2f;
        paint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int i = cyclic ? Math.floorMod(current + k, items.size()) : current + k;
            if (i < 0 || i >= items.size()) continue;
            paint.setColor(k == 0 ? 0xFF2A2A2A : 0xFFA8A8A8);
            String text = items.get(i) + (k == 0 || !centerLabel ? label : "");
            canvas.drawText(text, getWidth() / 2f, cy + k * h - offset - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    // moves the wheel by dy pixels, stepping the current item past each half item
    private void move(float dy) {
        float h = itemHeight();
        offset += dy;
        int n = items.size();
        while (offset > h / 2 && (cyclic || current < n - 1)) { current = (current + 1) % n; offset -= h; }
        while (offset < -h / 2 && (cyclic || current > 0)) { current = (current + n - 1) % n; offset += h; }
        if (!cyclic && (current == 0 && offset < 0 || current == n - 1 && offset > 0)) offset = 0;
        invalidate();
    }

    private void settle() {
        offset = 0;
        invalidate();
        if (current != picked && listener != null) listener.onItemSelected(picked = current);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                move(lastY - e.getY());
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (Math.abs(e.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    move(e.getY() - getHeight() / 2f); // a tap picks the tapped item
                } else if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    flingY = 0;
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -1000000, 1000000);
                    postInvalidateOnAnimation();
                    return true;
                }
                settle();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            move(scroller.getCurrY() - flingY);
            flingY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
        if (scroller.isFinished()) settle();
    }
}
