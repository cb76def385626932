/*
 * Holds the views of a rate list item: a LinearLayout root and one TextView for the rate name.
 * inflate builds the tree from the layout resource and delegates to bind. bind looks up that
 * TextView and throws if it is absent. The layout field is the root itself, so both accessors
 * return the same object.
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

public final class RatesAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateNameView;

  @NonNull
  public final LinearLayout layout;

  private RatesAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView rateNameView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.rateNameView = rateNameView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.rates_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatesAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rate_name_view;
      TextView rateNameView = rootView.findViewById(id);
      if (rateNameView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      return new RatesAdapterBinding((LinearLayout) rootView, rateNameView, layout);
    }
    // rate_name_view is the only ID checked, so reaching this line always means that view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
