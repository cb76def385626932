/*
 * Binds the tools_module_adapter_layout layout, whose root LinearLayout holds an icon and a title.
 * bind takes the root itself as moduleLayout, then looks up module_icon and module_title in that
 * order. It throws, naming the first one missing.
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

public final class ToolsModuleAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so moduleLayout and getRoot return one view.
   */
  @NonNull
  public final LinearLayout moduleLayout;

  @NonNull
  public final ImageView moduleIcon;

  @NonNull
  public final TextView moduleTitle;

  private ToolsModuleAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout moduleLayout, @NonNull ImageView moduleIcon,
      @NonNull TextView moduleTitle) {
    this.rootView = rootView;
    this.moduleLayout = moduleLayout;
    this.moduleIcon = moduleIcon;
    this.moduleTitle = moduleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsModuleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below; a caller passing true must give a non-null parent.
    View root = inflater.inflate(R.layout.tools_module_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsModuleAdapterBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it needs no null check; a root that is not a
      // LinearLayout throws ClassCastException here, before any id lookup.
      LinearLayout moduleLayout = (LinearLayout) rootView;

      id = R.id.module_icon;
      ImageView moduleIcon = rootView.findViewById(id);
      if (moduleIcon == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView moduleTitle = rootView.findViewById(id);
      if (moduleTitle == null) {
        break missingId;
      }

      // Reached only when both the icon and the title were found.
      return new ToolsModuleAdapterBinding((LinearLayout) rootView, moduleLayout, moduleIcon,
          moduleTitle);
    }
    // Names whichever of module_icon or module_title failed, since id was set just before that
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
