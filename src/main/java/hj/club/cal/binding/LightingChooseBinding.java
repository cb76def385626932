/*
 * Gives typed access to the two views of the fragment_lighting_choose_layout layout. inflate
 * builds the tree and passes its root to bind, which finds location_button and then recycler_view
 * and throws if either is absent. The LinearLayout root is kept and returned by getRoot.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class LightingChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView locationButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private LightingChooseBinding(@NonNull LinearLayout rootView, @NonNull ImageView locationButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.locationButton = locationButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightingChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, by hand, when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_lighting_choose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightingChooseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // location_button is checked first, so it is the one reported when both views are missing.
    missingId: {
      id = R.id.location_button;
      ImageView locationButton = rootView.findViewById(id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new LightingChooseBinding((LinearLayout) rootView, locationButton, recyclerView);
    }
    // The message carries the full resource name, for example one ending in id/recycler_view when
    // only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
