/*
 * Gives typed access to the activity_unit_layout layout: a back button and a title text under a
 * LinearLayout root. The one-argument inflate forwards with no parent. The full form inflates,
 * optionally attaches, and calls bind, which requires both views and throws on the first one
 * missing.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class UnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private UnitBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by hand below, and a non-null
    // parent is needed when it is requested.
    View root = inflater.inflate(R.layout.activity_unit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // back_button is checked before title_view, so it is the one named when both are absent.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new UnitBinding((LinearLayout) rootView, backButton, titleView);
    }
    // The message uses the full package:type/entry name, for example ending in id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
