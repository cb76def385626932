/*
 * Gives typed access to the fragment_main_other layout. bind requires module_button and
 * other_module_title_view and throws on the first one missing. Only moduleButton and the
 * LinearLayout root are kept.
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

public final class MainOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moduleButton;

  /**
   * otherModuleTitleView is received but not stored, so callers cannot reach it through this
   * binding.
   */
  private MainOtherBinding(@NonNull LinearLayout rootView, @NonNull ImageView moduleButton,
      @NonNull TextView otherModuleTitleView) {
    this.rootView = rootView;
    this.moduleButton = moduleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is attached below when asked, and in
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_main_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainOtherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // module_button is looked up first and is the one named if both ids are missing. The title
    // view must exist for bind to succeed, even though it is not kept.
    missingId: {
      id = R.id.module_button;
      ImageView moduleButton = rootView.findViewById(id);
      if (moduleButton == null) {
        break missingId;
      }

      id = R.id.other_module_title_view;
      TextView otherModuleTitleView = rootView.findViewById(id);
      if (otherModuleTitleView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new MainOtherBinding((LinearLayout) rootView, moduleButton, otherModuleTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
