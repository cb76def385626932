/*
 * Holds the views of a quick-module list item: a LinearLayout root, an icon ImageView, a state
 * ImageView and a title TextView. inflate builds the tree from the layout resource and delegates
 * to bind. bind checks icon, state and title in that order and throws naming the first one not
 * found. A returned binding therefore has every field set, and layout is the same object as the
 * root.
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

public final class AdapterQuickModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView stateView;

  @NonNull
  public final TextView titleView;

  private AdapterQuickModuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout layout, @NonNull ImageView stateView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.layout = layout;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterQuickModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout parameters. Attaching is manual and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_quick_module_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterQuickModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. A root that is not a LinearLayout raises
      // ClassCastException before state_view is even checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.state_view;
      ImageView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new AdapterQuickModuleBinding((LinearLayout) rootView, iconView, layout, stateView,
          titleView);
    }
    // id holds whichever lookup failed. For example, a found icon_view with no state_view reports
    // state_view, and title_view is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
