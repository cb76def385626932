/*
 * Holds the views of a prompt list item: a LinearLayout root plus title, time and message
 * TextViews. inflate builds the tree from the layout resource and passes it to bind. bind finds
 * each child by ID in a fixed order and throws on the first one absent, so any binding it returns
 * has every field set. Fields never change after construction.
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

public final class AdapterPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private AdapterPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView,
      @NonNull LinearLayout layout, @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.layout = layout;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout parameters here. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.adapter_prompt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_view;
      TextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      // layout is the root itself cast to LinearLayout, not a child lookup. A root of another type
      // fails here with ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new AdapterPromptBinding((LinearLayout) rootView, messageView, layout, timeView,
          titleView);
    }
    // id still holds the last ID tried. For example, if message_view is found but time_view is
    // not, this names time_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
