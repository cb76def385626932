/*
 * A Dialog subclass with the default dialog setup and a nested Builder that takes a context and
 * stores nothing.
 */
package hj.club.cal.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class RechargeDialog extends Dialog {

    public RechargeDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {

        public Builder(Context context) {
        }
    }
}
