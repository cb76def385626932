/*
 * Turns the inflated list-item edit layout into a typed binding for its twenty-one child views.
 * Either inflate overload inflates the layout detached, optionally adds it to a parent, and passes
 * the root to bind. bind finds each child by ID in a fixed order and throws NullPointerException
 * naming the first one absent; otherwise it constructs the binding. Every child found becomes a
 * public final field beside the private FrameLayout root, so all views stay fixed for the
 * binding's lifetime.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

/**
 * A view binding object for activity_list_item_edit file.
 */
public final class ListItemEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * bgButton1 through bgButton5 are looked up by their own IDs, separately from bgColorGroup, so
   * each button can be reached directly and not only through the group.
   */
  @NonNull
  public final RadioButton bgButton1;

  @NonNull
  public final RadioButton bgButton2;

  @NonNull
  public final RadioButton bgButton3;

  @NonNull
  public final RadioButton bgButton4;

  @NonNull
  public final RadioButton bgButton5;

  @NonNull
  public final RadioGroup bgColorGroup;

  /**
   * The check-status and mode buttons are likewise stored alongside their RadioGroup fields, each
   * found by its own ID.
   */
  @NonNull
  public final RadioButton checkStatusCheckedButton;

  @NonNull
  public final RadioGroup checkStatusGroup;

  @NonNull
  public final RadioButton checkStatusUncheckButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final EditText contentView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final RadioButton modeCheckButton;

  @NonNull
  public final RadioGroup modeGroup;

  @NonNull
  public final RadioButton modeTextButton;

  /**
   * timePickerButton is a LinearLayout, not a Button, so any click handling on it goes through
   * plain View listeners.
   */
  @NonNull
  public final LinearLayout timePickerButton;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView wordSizeView;

  /**
   * Private and called only by bind, with views already checked non-null. Parameter order follows
   * bind's lookup order and must line up with its call; many adjacent RadioButton and TextView
   * arguments share a type, so a swap would still compile and bind the wrong views.
   */
  private ListItemEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull RadioButton bgButton1, @NonNull RadioButton bgButton2, @NonNull RadioButton bgButton3,
      @NonNull RadioButton bgButton4, @NonNull RadioButton bgButton5,
      @NonNull RadioGroup bgColorGroup, @NonNull RadioButton checkStatusCheckedButton,
      @NonNull RadioGroup checkStatusGroup, @NonNull RadioButton checkStatusUncheckButton,
      @NonNull TextView confirmButton, @NonNull LinearLayout contentGroup,
      @NonNull EditText contentView, @NonNull ImageView deleteButton,
      @NonNull RadioButton modeCheckButton, @NonNull RadioGroup modeGroup,
      @NonNull RadioButton modeTextButton, @NonNull LinearLayout timePickerButton,
      @NonNull TextView timeView, @NonNull TextView titleView, @NonNull TextView wordSizeView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bgButton1 = bgButton1;
    this.bgButton2 = bgButton2;
    this.bgButton3 = bgButton3;
    this.bgButton4 = bgButton4;
    this.bgButton5 = bgButton5;
    this.bgColorGroup = bgColorGroup;
    this.checkStatusCheckedButton = checkStatusCheckedButton;
    this.checkStatusGroup = checkStatusGroup;
    this.checkStatusUncheckButton = checkStatusUncheckButton;
    this.confirmButton = confirmButton;
    this.contentGroup = contentGroup;
    this.contentView = contentView;
    this.deleteButton = deleteButton;
    this.modeCheckButton = modeCheckButton;
    this.modeGroup = modeGroup;
    this.modeTextButton = modeTextButton;
    this.timePickerButton = timePickerButton;
    this.timeView = timeView;
    this.titleView = titleView;
    this.wordSizeView = wordSizeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the exact view passed to bind, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ListItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout parameters from a
    // container and has no parent when returned.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout parameters. The addView
    // below attaches when asked and needs a non-null parent then, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_list_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEditBinding bind(@NonNull View rootView) {
    // Look up each required view in order; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block past the return. id still holds that lookup's ID,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bg_button_1;
      RadioButton bgButton1 = rootView.findViewById(R.id.bg_button_1);
      if (bgButton1 == null) {
        break missingId;
      }

      id = R.id.bg_button_2;
      RadioButton bgButton2 = rootView.findViewById(R.id.bg_button_2);
      if (bgButton2 == null) {
        break missingId;
      }

      id = R.id.bg_button_3;
      RadioButton bgButton3 = rootView.findViewById(R.id.bg_button_3);
      if (bgButton3 == null) {
        break missingId;
      }

      id = R.id.bg_button_4;
      RadioButton bgButton4 = rootView.findViewById(R.id.bg_button_4);
      if (bgButton4 == null) {
        break missingId;
      }

      id = R.id.bg_button_5;
      RadioButton bgButton5 = rootView.findViewById(R.id.bg_button_5);
      if (bgButton5 == null) {
        break missingId;
      }

      id = R.id.bg_color_group;
      RadioGroup bgColorGroup = rootView.findViewById(R.id.bg_color_group);
      if (bgColorGroup == null) {
        break missingId;
      }

      // Example: if check_status_checked_button is missing, the break happens with id set to it
      // and the thirteen lookups after it never run. The exception then names
      // check_status_checked_button even if later views are missing too.
      id = R.id.check_status_checked_button;
      RadioButton checkStatusCheckedButton = rootView.findViewById(R.id.check_status_checked_button);
      if (checkStatusCheckedButton == null) {
        break missingId;
      }

      id = R.id.check_status_group;
      RadioGroup checkStatusGroup = rootView.findViewById(R.id.check_status_group);
      if (checkStatusGroup == null) {
        break missingId;
      }

      id = R.id.check_status_uncheck_button;
      RadioButton checkStatusUncheckButton = rootView.findViewById(R.id.check_status_uncheck_button);
      if (checkStatusUncheckButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = rootView.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content_group;
      LinearLayout contentGroup = rootView.findViewById(R.id.content_group);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.content_view;
      EditText contentView = rootView.findViewById(R.id.content_view);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = rootView.findViewById(R.id.delete_button);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.mode_check_button;
      RadioButton modeCheckButton = rootView.findViewById(R.id.mode_check_button);
      if (modeCheckButton == null) {
        break missingId;
      }

      id = R.id.mode_group;
      RadioGroup modeGroup = rootView.findViewById(R.id.mode_group);
      if (modeGroup == null) {
        break missingId;
      }

      id = R.id.mode_text_button;
      RadioButton modeTextButton = rootView.findViewById(R.id.mode_text_button);
      if (modeTextButton == null) {
        break missingId;
      }

      id = R.id.time_picker_button;
      LinearLayout timePickerButton = rootView.findViewById(R.id.time_picker_button);
      if (timePickerButton == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(R.id.time_view);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.word_size_view;
      TextView wordSizeView = rootView.findViewById(R.id.word_size_view);
      if (wordSizeView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The FrameLayout cast throws
      // ClassCastException if the layout's top element is of another type.
      return new ListItemEditBinding((FrameLayout) rootView, backButton, bgButton1, bgButton2,
          bgButton3, bgButton4, bgButton5, bgColorGroup, checkStatusCheckedButton, checkStatusGroup,
          checkStatusUncheckButton, confirmButton, contentGroup, contentView, deleteButton,
          modeCheckButton, modeGroup, modeTextButton, timePickerButton, timeView, titleView,
          wordSizeView);
    }
    // getResourceName converts the stored numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
