/*
 * LinearLayout with an Edge enum whose START and END values are 1 and 2; the constructor only
 * reads these values.
 */
package hj.club.cal.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CustomTimePicker extends LinearLayout {

    public enum Edge {
        START(1), END(2);
        public int value;

        Edge(int value) {
            this.value = value;
        }
    }

    public CustomTimePicker(Context context) {
        super(context);

        int start = Edge.START.value;
        int end = Edge.END.value;

    }



}
