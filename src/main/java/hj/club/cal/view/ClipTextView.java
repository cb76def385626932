/*
 * Plain TextView subclass adding nothing beyond a code-only constructor.
 */
package hj.club.cal.view;

import android.content.Context;
import android.widget.TextView;

public class ClipTextView extends TextView {

    public ClipTextView(Context context) {
        super(context);
    }

}
