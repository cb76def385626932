/*
 * Holds typed references to a settings panel from fragment_prompt_settings_layout: two SeekBars,
 * each paired with a value text, plus cancel and confirm texts. inflate builds the layout and
 * calls bind, which looks up all six views and throws naming the first missing one. Otherwise the
 * final fields are filled once through the private constructor, and the root must be a
 * LinearLayout.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class PromptSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Paired with speedValueView, but this class sets no listeners or values to connect them, so
   * keeping the displayed value in step with the bar is left to callers.
   */
  @NonNull
  public final SeekBar speedProcessView;

  @NonNull
  public final TextView speedValueView;

  /**
   * Like the speed pair, textSizeProcessView and textSizeValueView are independent references with
   * no link made here.
   */
  @NonNull
  public final SeekBar textSizeProcessView;

  @NonNull
  public final TextView textSizeValueView;

  private PromptSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull SeekBar speedProcessView,
      @NonNull TextView speedValueView, @NonNull SeekBar textSizeProcessView,
      @NonNull TextView textSizeValueView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.speedProcessView = speedProcessView;
    this.speedValueView = speedValueView;
    this.textSizeProcessView = textSizeProcessView;
    this.textSizeValueView = textSizeValueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams during inflation. When attachToParent is true, addView
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_prompt_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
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

      // findViewById's result is cast to the declared type on assignment, so a view with this id
      // that is not a SeekBar fails with ClassCastException rather than the missing-view message.
      id = R.id.speed_process_view;
      SeekBar speedProcessView = rootView.findViewById(id);
      if (speedProcessView == null) {
        break missingId;
      }

      id = R.id.speed_value_view;
      TextView speedValueView = rootView.findViewById(id);
      if (speedValueView == null) {
        break missingId;
      }

      id = R.id.text_size_process_view;
      SeekBar textSizeProcessView = rootView.findViewById(id);
      if (textSizeProcessView == null) {
        break missingId;
      }

      id = R.id.text_size_value_view;
      TextView textSizeValueView = rootView.findViewById(id);
      if (textSizeValueView == null) {
        break missingId;
      }

      return new PromptSettingsBinding((LinearLayout) rootView, cancelButton, confirmButton,
          speedProcessView, speedValueView, textSizeProcessView, textSizeValueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
