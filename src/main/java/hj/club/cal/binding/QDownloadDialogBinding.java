/*
 * Holds typed references to the fragment_q_q_download_dialog layout: an app name text, a privacy
 * text, three text buttons and an image close button. inflate creates the layout and calls bind.
 * bind requires all six views in order and throws naming the first missing one; otherwise it
 * builds the holder with the root cast to LinearLayout.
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

public final class QDownloadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appNameView;

  @NonNull
  public final TextView cancelButton;

  /**
   * The only ImageView among the buttons; the cancel, confirm and go-list buttons are TextViews.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView goListButton;

  @NonNull
  public final TextView privacyView;

  private QDownloadDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView appNameView,
      @NonNull TextView cancelButton, @NonNull ImageView closeButton,
      @NonNull TextView confirmButton, @NonNull TextView goListButton,
      @NonNull TextView privacyView) {
    this.rootView = rootView;
    this.appNameView = appNameView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.goListButton = goListButton;
    this.privacyView = privacyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QDownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so the root gets matching LayoutParams, then attached by hand. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_q_q_download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QDownloadDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id on the view that failed. For
      // example, a missing close_button is reported as close_button, and the remaining three
      // checks are skipped.
      id = R.id.app_name_view;
      TextView appNameView = rootView.findViewById(id);
      if (appNameView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.go_list_button;
      TextView goListButton = rootView.findViewById(id);
      if (goListButton == null) {
        break missingId;
      }

      id = R.id.privacy_view;
      TextView privacyView = rootView.findViewById(id);
      if (privacyView == null) {
        break missingId;
      }

      return new QDownloadDialogBinding((LinearLayout) rootView, appNameView, cancelButton,
          closeButton, confirmButton, goListButton, privacyView);
    }
    // Every id reaching this line comes from R.id, so getResourceName can resolve it and the
    // message names the view in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
