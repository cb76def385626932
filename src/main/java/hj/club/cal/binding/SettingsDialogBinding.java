/*
 * Gives typed access to the fragment_list_item_settings_dialog layout: cancel and confirm texts
 * plus open and close radio buttons for two modes. inflate builds the tree, attaches it only when
 * asked, and passes the root to bind. bind looks up eight views, including the two RadioGroups,
 * and throws on the first one missing. The constructor keeps the six buttons and the root, but not
 * the groups.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class SettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * This and the other three RadioButton fields are exposed directly, while their RadioGroups are
   * not. Callers therefore work with the buttons themselves, not with the groups.
   */
  @NonNull
  public final RadioButton checkModeCloseButton;

  @NonNull
  public final RadioButton checkModeOpenButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RadioButton textModeCloseButton;

  @NonNull
  public final RadioButton textModeOpenButton;

  /**
   * checkModeGroup and textModeGroup are received but not assigned to any field.
   */
  private SettingsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull RadioButton checkModeCloseButton, @NonNull RadioGroup checkModeGroup,
      @NonNull RadioButton checkModeOpenButton, @NonNull TextView confirmButton,
      @NonNull RadioButton textModeCloseButton, @NonNull RadioGroup textModeGroup,
      @NonNull RadioButton textModeOpenButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkModeCloseButton = checkModeCloseButton;
    this.checkModeOpenButton = checkModeOpenButton;
    this.confirmButton = confirmButton;
    this.textModeCloseButton = textModeCloseButton;
    this.textModeOpenButton = textModeOpenButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_list_item_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in alphabetical id order, so a missing check_mode_group is reported ahead of a
    // missing text_mode_group. Both groups must exist for bind to succeed, even though neither is
    // stored.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.check_mode_close_button;
      RadioButton checkModeCloseButton = rootView.findViewById(id);
      if (checkModeCloseButton == null) {
        break missingId;
      }

      // Required only for the check in bind, since the constructor drops it.
      id = R.id.check_mode_group;
      RadioGroup checkModeGroup = rootView.findViewById(id);
      if (checkModeGroup == null) {
        break missingId;
      }

      id = R.id.check_mode_open_button;
      RadioButton checkModeOpenButton = rootView.findViewById(id);
      if (checkModeOpenButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.text_mode_close_button;
      RadioButton textModeCloseButton = rootView.findViewById(id);
      if (textModeCloseButton == null) {
        break missingId;
      }

      // Like check_mode_group, this is looked up only so that its absence fails bind.
      id = R.id.text_mode_group;
      RadioGroup textModeGroup = rootView.findViewById(id);
      if (textModeGroup == null) {
        break missingId;
      }

      id = R.id.text_mode_open_button;
      RadioButton textModeOpenButton = rootView.findViewById(id);
      if (textModeOpenButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new SettingsDialogBinding((LinearLayout) rootView, cancelButton, checkModeCloseButton,
          checkModeGroup, checkModeOpenButton, confirmButton, textModeCloseButton, textModeGroup,
          textModeOpenButton);
    }
    // The message names the first missing view in full resource form, for example ending in
    // id/cancel_button if that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
