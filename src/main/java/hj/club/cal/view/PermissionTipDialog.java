/*
 * A Dialog subclass whose Builder ignores its context and builds nothing.
 */
package hj.club.cal.view;

import android.app.Dialog;
import android.content.Context;

public class PermissionTipDialog extends Dialog {
    public PermissionTipDialog(Context context) {
        super(context);
    }
    public static class Builder{
        public Builder(Context context){
        }
    }
}
