/*
 * Wraps the inflated kinship layout in a binding that exposes only its root LinearLayout; inflate
 * inflates it detached, adds it to the parent when asked, and hands the root to bind.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

import java.util.Objects;

/**
 * A view binding object for fragment_kinship file.
 */
public final class KinshipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KinshipBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KinshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kinship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KinshipBinding bind(@NonNull View rootView) {
    // bind looks up no child views, so any non-null root that is a LinearLayout binds. A null one
    // fails here with the message rootView, and a root of another type fails the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new KinshipBinding((LinearLayout) rootView);
  }
}
