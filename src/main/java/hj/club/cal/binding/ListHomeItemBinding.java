/*
 * Holds typed references to the five child views of adapter_list_home_layout: a circle image, a
 * content group with its text, a divider, and a time text. inflate creates the layout and calls
 * bind. bind checks the children in a fixed order and throws naming the first missing one;
 * otherwise it constructs the holder with the root cast to LinearLayout.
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

public final class ListHomeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView circleView;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final TextView contentView;

  /**
   * Typed as plain View, so any widget class may carry divider_view in the layout.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView timeView;

  private ListHomeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView circleView,
      @NonNull LinearLayout contentGroup, @NonNull TextView contentView,
      @NonNull View dividerView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.contentGroup = contentGroup;
    this.contentView = contentView;
    this.dividerView = dividerView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for LayoutParams only. The explicit addView below requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_list_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHomeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run top to bottom, and the first null result breaks out with id still set to that
      // view. For example, a missing content_view is reported as content_view even if time_view is
      // also absent.
      id = R.id.circle_view;
      ImageView circleView = rootView.findViewById(id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.content_group;
      LinearLayout contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      return new ListHomeItemBinding((LinearLayout) rootView, circleView, contentGroup, contentView,
          dividerView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
