/*
 * Holds the views of the privacy dialog: a LinearLayout root, cancel and confirm TextViews, a
 * message TextView and a permission-content TextView. inflate builds the tree from the layout
 * resource and passes it to bind. bind requires five child IDs in a fixed order and throws on the
 * first absent one. Of the five views it finds, it stores four as fields.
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

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cancel and confirm controls are TextViews, not Button widgets, so callers wire click
   * handling on these TextViews.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView permissionContentView;

  // titleView is looked up for validation only and not stored
  private PrivacyDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull TextView messageView,
      @NonNull TextView permissionContentView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.messageView = messageView;
    this.permissionContentView = permissionContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. A true attachToParent requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.privacy_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.permission_content_view;
      TextView permissionContentView = rootView.findViewById(id);
      if (permissionContentView == null) {
        break missingId;
      }

      // title_view is checked last, so a layout missing it fails only after the other four lookups
      // succeed. No field keeps it.
      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new PrivacyDialogBinding((LinearLayout) rootView, cancelButton, confirmButton,
          messageView, permissionContentView, titleView);
    }
    // id names the failing lookup. For example, if cancel_button and confirm_button exist but
    // message_view does not, the exception reports message_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
