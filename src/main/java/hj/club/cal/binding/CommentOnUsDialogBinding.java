/*
 * Binds the comment_on_us_dialog_layout layout and exposes its cancel and confirm buttons. bind
 * checks for three views in order: cancel_button, confirm_button and exit_dialog_text. It throws,
 * naming the first one missing, rather than returning a binding.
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

public final class CommentOnUsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Receives exitDialogText but stores only the two buttons, so the text view is not reachable
   * through the binding.
   */
  private CommentOnUsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView exitDialogText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentOnUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentOnUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches by hand only when asked; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.comment_on_us_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentOnUsDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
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

      // Even though the binding exposes only the buttons, a layout without exit_dialog_text still
      // makes bind throw.
      id = R.id.exit_dialog_text;
      TextView exitDialogText = rootView.findViewById(id);
      if (exitDialogText == null) {
        break missingId;
      }

      return new CommentOnUsDialogBinding((LinearLayout) rootView, cancelButton, confirmButton,
          exitDialogText);
    }
    // id still holds the failed lookup, so the message names that view, for example
    // exit_dialog_text when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
