/*
 * Single-method callback that hands an implementer an android Rect whenever a change is reported.
 */
package hj.club.cal.view;

import android.graphics.Rect;

public interface InsetsConsumer {

    void onRectChanged(Rect rect);
}
