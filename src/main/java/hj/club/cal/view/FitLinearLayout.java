/*
 * Passes window insets down to its children each time the system delivers them, and consumes them.
 * A child that implements InsetsConsumer receives the insets rect; otherwise the first child's
 * margins are shifted by the change since the previous call, which lastInsets holds.
 */
package hj.club.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FitLinearLayout extends LinearLayout {
    /**
     * Starts at zero, so the first call adds the full insets to the margins; later calls add only
     * the change, e.g. top 24 then 30 adds 6.
     */
    private final Rect lastInsets = new Rect();

    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyInsets(int index, View view, Rect insets, Rect lastInsets) {
        final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        if (view instanceof InsetsConsumer) {
            ((InsetsConsumer) view).onRectChanged(insets);
        } else {
            if (index == 0) {
                // Only the first child's margins follow the change in insets.
                lp.topMargin += insets.top - lastInsets.top;
                lp.leftMargin += insets.left - lastInsets.left;
                lp.rightMargin += insets.right - lastInsets.right;
                lp.bottomMargin += insets.bottom - lastInsets.bottom;
            }
            System.out.println("insets = " + lp.topMargin + " " + lp.leftMargin + " " + lp.rightMargin + "  " + lp.bottomMargin);

        }
        view.setLayoutParams(lp);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int i = 0;
        final int count = getChildCount();
        for (; i < count; i++) {
            final View view = getChildAt(i);
            applyInsets(i, view, insets, lastInsets);
        }
        lastInsets.set(insets);
        // Returning true marks the insets as consumed here.
        return true;
    }
}
