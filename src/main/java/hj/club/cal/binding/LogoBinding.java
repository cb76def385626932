/*
 * Wraps the inflated logo layout, whose root must be a FrameLayout, in a binding that exposes only
 * that root. inflate creates the layout detached, optionally adds it to a parent, then calls bind.
 * bind checks that the ad container child exists before constructing the binding.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

/**
 * A view binding object for activity_logo file.
 */
public final class LogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Receives the ad container found by bind, but only the root is stored.
   */
  private LogoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no parent and no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so a parent only lends layout parameters. attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoBinding bind(@NonNull View rootView) {
    // The ad container is required; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.finance.mortgagecal.R.id.ad_container;
      LinearLayout adContainer = rootView.findViewById(com.finance.mortgagecal.R.id.ad_container);
      if (adContainer == null) {
        break missingId;
      }

      return new LogoBinding((FrameLayout) rootView, adContainer);
    }
    // id still holds R.id.ad_container here, the only lookup, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
