/*
 * Drawer layout that handles system window insets itself and passes them to its children. On each
 * fitSystemWindows call, every child either receives the full insets through InsetsHandler or has
 * its margins moved by the change since the previous call, so margins track the insets without
 * piling up. The top inset only ever grows, because the largest value seen is kept in topInset and
 * written back into the incoming Rect.
 */
package hj.club.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FitDrawerLayout extends DrawerLayout {

    /**
     * Largest top inset seen so far; it is written back into each new insets Rect, so the top
     * inset used for the children never shrinks.
     */
    int topInset = 0;

    private void applyInset(View child, Rect current, Rect last) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // A child implementing InsetsHandler is given the absolute insets and sets its own
        // spacing; other children only get deltas added to their margins, so their layout params
        // must be MarginLayoutParams or the cast above fails.
        if (child instanceof InsetsHandler) {
            InsetsHandler handler = (InsetsHandler) child;
            handler.applyInsets(current);
        } else {
            // shift margins by the change since the last insets
            params.topMargin += (current.top - last.top);
            params.leftMargin += (current.left - last.left);
            params.rightMargin += (current.right - last.right);
            params.bottomMargin += (current.bottom - last.bottom);
        }
        child.setLayoutParams(params);
    }

    private Rect lastInsets = new Rect();

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int N = getChildCount();
        // Changes the caller's Rect in place. Example: a first call with top 72 stores 72; a later
        // call with top 0 is raised back to 72, so the margin delta for top is 0.
        topInset = insets.top = Math.max(topInset, insets.top);
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            applyInset(child, insets, lastInsets);
        }
        // Keeps a copy of these insets so the next call adds only the difference; without it
        // margins would grow by the full inset on every call.
        lastInsets.set(insets);
        // Returning true marks the insets as consumed, so they are not passed on further.
        return true;
    }

    public FitDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
