/*
 * Binds the fragment_age layout and exposes its date chooser text view and top LinearLayout as
 * final fields. inflate produces the tree and passes its root to bind. bind looks up both children
 * in order and throws on the first one absent.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class AgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView chooseDateView;

  @NonNull
  public final LinearLayout topCircleView;

  private AgeBinding(@NonNull LinearLayout root, @NonNull TextView chooseDateView,
      @NonNull LinearLayout topCircleView) {
    this.root = root;
    this.chooseDateView = chooseDateView;
    this.topCircleView = topCircleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the layout's root as the result. Attaching is then done by hand, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeBinding bind(@NonNull View rootView) {
    // Records the current lookup so the message below names the missing view. If choose_date_view
    // is absent, top_circle_view is never searched.
    int id;
    missingId: {
      id = R.id.choose_date_view;
      TextView chooseDateView = rootView.findViewById(id);
      if (chooseDateView == null) {
        break missingId;
      }

      id = R.id.top_circle_view;
      LinearLayout topCircleView = rootView.findViewById(id);
      if (topCircleView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new AgeBinding((LinearLayout) rootView, chooseDateView, topCircleView);
    }
    // Builds the exception message from the resource name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
