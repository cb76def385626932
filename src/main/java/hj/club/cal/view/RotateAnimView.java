/*
 * Image view that adds cancelAnimation, which cancels whatever animation is currently attached to
 * it; SupportUsPopup calls it when the popup is dismissed.
 */
package hj.club.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateAnimView extends AppCompatImageView {
    private Animation animation;

    public RotateAnimView(Context context) {
        super(context);
    }

    public RotateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void cancelAnimation() {
        // Takes the view's current animation into the field; does nothing when none is attached.
        animation = getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }
}
