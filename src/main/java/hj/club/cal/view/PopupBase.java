/*
 * Base for popups: a subclass builds its content view in createContentView, which this constructor
 * calls, and the result is wrapped in a focusable PopupWindow that a touch outside dismisses. On
 * dismissal the subclass hook onDismissed runs first, and then the host window's alpha is animated
 * back from 0.5 to 1. The context must be an Activity, because setWindowAlpha casts it.
 */
package hj.club.cal.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class PopupBase {
    private View contentView;

    protected PopupWindow popupWindow;

    protected Context context;

    private DismissListener dismissListener;

    private ValueAnimator dimAnimator;

    /**
     * createContentView runs inside this constructor, before any subclass constructor body.
     * Subclass fields that it needs must therefore be assigned within that method itself.
     */
    PopupBase(Context context, int width, int height) {
        this.context = context;
        this.contentView = createContentView(context, LayoutInflater.from(context));

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        popupWindow = new PopupWindow(width, height);
        popupWindow.setContentView(contentView);


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissed();
                animateDim();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    protected void setWindowAlpha(float alpha) {
        // The attributes are changed and then set back on the window so the new alpha takes
        // effect; a non-Activity context throws here.
        WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
        wl.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(wl);
    }


    protected abstract View createContentView(Context context, LayoutInflater inflater);

    protected abstract void onDismissed();

    private void animateDim() {
        // Cancelling a running animator first stops two animators from writing alpha at the same
        // time.
        if (dimAnimator != null && dimAnimator.isRunning()) {
            dimAnimator.cancel();
        }
        // Runs from 0.5 to 1.0 over 260 ms, applying each frame's value as the window alpha; it
        // always starts at 0.5, whatever the current alpha is.
        dimAnimator = ValueAnimator.ofFloat(0.5f, 1.00f);
        dimAnimator.setDuration(260);
        dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animAlpha = (Float) (animation.getAnimatedValue());
                setWindowAlpha(animAlpha);
            }
        });
        dimAnimator.start();
    }

    public interface DismissListener {
        void onDismiss();
    }

}
