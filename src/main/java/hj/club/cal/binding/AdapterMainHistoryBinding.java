/*
 * Wraps the history-item view tree, a LinearLayout root holding one TextView, so callers reach
 * that view through a field. inflate builds the tree from the layout resource and hands it to
 * bind, which looks the TextView up once and throws if it is absent.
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

public final class AdapterMainHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private AdapterMainHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMainHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot as false, so the parent only supplies layout parameters.
    // Attaching happens below only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.adapter_main_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMainHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so breaking out of this block lets the error below name the view
    // that was absent.
    missingId: {
      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new AdapterMainHistoryBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
