/*
 * Gives typed access to the activity_prompt_edit layout: a back button, two EditText fields for
 * title and content, a save button and a word-size text. inflate builds the tree, attaches it when
 * asked and hands the root to bind. bind finds the five views in a fixed order, throws on the
 * first one absent, and passes all five to the private constructor.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class PromptEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as EditText, so the view under content_view must be an EditText or a subclass. Otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText contentView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final EditText titleView;

  @NonNull
  public final TextView wordSizeView;

  /**
   * Private, so every instance has passed bind's checks and holds five non-null views.
   */
  private PromptEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull EditText contentView, @NonNull TextView saveButton, @NonNull EditText titleView,
      @NonNull TextView wordSizeView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentView = contentView;
    this.saveButton = saveButton;
    this.titleView = titleView;
    this.wordSizeView = wordSizeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. The root is added by hand below, and a non-null parent
    // is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_prompt_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for the message. If save_button and word_size_view are both absent,
    // save_button is reported because it is checked first.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_view;
      EditText contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      EditText titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.word_size_view;
      TextView wordSizeView = rootView.findViewById(id);
      if (wordSizeView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new PromptEditBinding((LinearLayout) rootView, backButton, contentView, saveButton,
          titleView, wordSizeView);
    }
    // The name is the full package:type/entry form, for example ending in id/word_size_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
