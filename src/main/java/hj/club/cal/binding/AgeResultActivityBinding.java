/*
 * Binds the activity_age_result layout and exposes a FrameLayout back button and an ImageView as
 * final fields. Both inflate overloads end in bind. bind checks the two IDs in order and either
 * builds the binding or throws naming the one it could not find.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class AgeResultActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageView chooseAgeView;

  private AgeResultActivityBinding(@NonNull LinearLayout root, @NonNull FrameLayout backButton,
      @NonNull ImageView chooseAgeView) {
    this.root = root;
    this.backButton = backButton;
    this.chooseAgeView = chooseAgeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgeResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means inflate returns the layout's root instead of parent. Attaching afterward needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_age_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeResultActivityBinding bind(@NonNull View rootView) {
    // If back_button is missing, the block exits with id equal to R.id.back_button and
    // choose_age_view is not checked.
    int id;
    missingId: {
      id = R.id.back_button;
      FrameLayout backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.choose_age_view;
      ImageView chooseAgeView = rootView.findViewById(id);
      if (chooseAgeView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root element.
      return new AgeResultActivityBinding((LinearLayout) rootView, backButton, chooseAgeView);
    }
    // Reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
