/*
 * Gives typed access to the activity_prompt_show layout. It covers title and content text, delete
 * and edit actions, a SeekBar, play, float and settings buttons, an AutoScrollView, two dividers
 * and a word-size text. inflate builds the tree, attaches it only on request and passes the root
 * to bind. bind looks up thirteen views in a fixed order, throws with the first missing id, and
 * hands them to the private constructor, which stores them all.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

import club.galvorix.home.AutoScrollView;

public final class PromptShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as plain View, so any view class with id bottom_divider satisfies bind.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView editButton;

  /**
   * The view under process_view must be a SeekBar or a subclass, otherwise bind fails with
   * ClassCastException when assigning it.
   */
  @NonNull
  public final SeekBar processView;

  @NonNull
  public final ImageView promptFloatButton;

  @NonNull
  public final ImageView promptPlayButton;

  @NonNull
  public final ImageView promptSettingsButton;

  /**
   * Holds the layout's AutoScrollView. bind requires the view with id scroll_view to be of that
   * class.
   */
  @NonNull
  public final AutoScrollView scrollView;

  @NonNull
  public final TextView titleView;

  /**
   * Typed as plain View, like bottomDivider, so its class is not checked.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView wordSizeView;

  /**
   * Private, so bind is the only caller, and it passes thirteen views it has already checked for
   * null.
   */
  private PromptShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull View bottomDivider, @NonNull TextView contentView, @NonNull TextView deleteButton,
      @NonNull TextView editButton, @NonNull SeekBar processView,
      @NonNull ImageView promptFloatButton, @NonNull ImageView promptPlayButton,
      @NonNull ImageView promptSettingsButton, @NonNull AutoScrollView scrollView,
      @NonNull TextView titleView, @NonNull View topDivider, @NonNull TextView wordSizeView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomDivider = bottomDivider;
    this.contentView = contentView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.processView = processView;
    this.promptFloatButton = promptFloatButton;
    this.promptPlayButton = promptPlayButton;
    this.promptSettingsButton = promptSettingsButton;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.topDivider = topDivider;
    this.wordSizeView = wordSizeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching is done below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.activity_prompt_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptShowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Thirteen lookups run in this order and the first miss stops the block. For example, if
    // prompt_play_button and top_divider are both absent, the message names prompt_play_button.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.process_view;
      SeekBar processView = rootView.findViewById(id);
      if (processView == null) {
        break missingId;
      }

      id = R.id.prompt_float_button;
      ImageView promptFloatButton = rootView.findViewById(id);
      if (promptFloatButton == null) {
        break missingId;
      }

      id = R.id.prompt_play_button;
      ImageView promptPlayButton = rootView.findViewById(id);
      if (promptPlayButton == null) {
        break missingId;
      }

      id = R.id.prompt_settings_button;
      ImageView promptSettingsButton = rootView.findViewById(id);
      if (promptSettingsButton == null) {
        break missingId;
      }

      // The lookup's result is cast to AutoScrollView on assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the missing-view path.
      id = R.id.scroll_view;
      AutoScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.word_size_view;
      TextView wordSizeView = rootView.findViewById(id);
      if (wordSizeView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new PromptShowBinding((LinearLayout) rootView, backButton, bottomDivider, contentView,
          deleteButton, editButton, processView, promptFloatButton, promptPlayButton,
          promptSettingsButton, scrollView, titleView, topDivider, wordSizeView);
    }
    // getResourceName gives the full package:type/entry name, so a missing scroll_view yields a
    // message ending in id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
