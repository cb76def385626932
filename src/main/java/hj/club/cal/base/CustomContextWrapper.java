/*
 * Wraps a Context and passes each call to it, adding no behavior.
 */
package hj.club.cal.base;

import android.content.Context;
import android.content.ContextWrapper;

public class CustomContextWrapper extends ContextWrapper {
    public CustomContextWrapper(Context base) {
        super(base);
    }
}
