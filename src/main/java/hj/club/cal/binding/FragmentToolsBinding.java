/*
 * Holds the views of the tools screen: a LinearLayout root, a FrameLayout ad container, a
 * RecyclerView and a settings ImageView. inflate builds the tree from fragment_tools and passes it
 * to bind. bind requires four child IDs in a fixed order and throws on the first one missing. Only
 * three of the children it finds are kept as fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout customAdContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView settingButton;

  // closeButton is looked up for validation only and not stored
  private FragmentToolsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull FrameLayout customAdContainer,
      @NonNull RecyclerView recyclerView, @NonNull ImageView settingButton) {
    this.rootView = rootView;
    this.customAdContainer = customAdContainer;
    this.recyclerView = recyclerView;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. addView below runs just when attachToParent
    // is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close_button is checked first, so a layout lacking it fails here even though the binding
      // keeps no field for it.
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.custom_ad_container;
      FrameLayout customAdContainer = rootView.findViewById(id);
      if (customAdContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all four lookups succeed. A
      // root of another type throws ClassCastException here.
      return new FragmentToolsBinding((LinearLayout) rootView, closeButton, customAdContainer,
          recyclerView, settingButton);
    }
    // id still holds the failing lookup. For example, a missing recycler_view with close_button
    // and custom_ad_container present reports recycler_view, and setting_button is not tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
