/*
 * Holds the views of a location list item: a LinearLayout root with city, code and province
 * TextViews. inflate builds the tree from the layout resource and delegates to bind. bind looks up
 * city, then code, then province, and throws naming the first missing one. layout is not a
 * separate child; it is the root object itself.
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

public final class LocationAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cityView;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView provinceView;

  private LocationAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView cityView,
      @NonNull TextView codeView, @NonNull LinearLayout layout, @NonNull TextView provinceView) {
    this.rootView = rootView;
    this.cityView = cityView;
    this.codeView = codeView;
    this.layout = layout;
    this.provinceView = provinceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.location_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.city_view;
      TextView cityView = rootView.findViewById(id);
      if (cityView == null) {
        break missingId;
      }

      id = R.id.code_view;
      TextView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      // This cast sits between the code and province lookups. A non-LinearLayout root therefore
      // fails with ClassCastException after two lookups succeed and before province_view is
      // checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.province_view;
      TextView provinceView = rootView.findViewById(id);
      if (provinceView == null) {
        break missingId;
      }

      return new LocationAdapterBinding((LinearLayout) rootView, cityView, codeView, layout,
          provinceView);
    }
    // id holds the last ID tried. For example, with city_view present and code_view absent, the
    // message names code_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
