/*
 * Full-screen popup showing the support layout; the base constructor builds its content, and
 * dismissal cancels the rotating image's animation.
 */
package hj.club.cal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.finance.mortgagecal.R;

public class SupportUsPopup extends PopupBase {

    private View popupView;
    private RotateAnimView animView;


    public SupportUsPopup(Context context) {
        super(context,  WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createContentView(final Context context, LayoutInflater inflater) {

        // Assigned here because the base constructor calls this method before this class's
        // constructor body runs.
        popupView = inflater.inflate(R.layout.popup_support_us, null);
        animView = popupView.findViewById(R.id.support_us_rotate_anim);
        return popupView;
    }


    @Override
    protected void onDismissed() {
        animView.cancelAnimation();
    }
}
