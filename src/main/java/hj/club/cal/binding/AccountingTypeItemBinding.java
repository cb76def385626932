/*
 * Holds typed references to the views of adapter_accounting_type_layout: an icon, a name text, and
 * the root itself exposed as container. inflate creates the layout and calls bind, which requires
 * both child views and throws naming the first one absent.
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

public final class AccountingTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView, exposed publicly so callers can act on the whole item.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView typeIconView;

  @NonNull
  public final TextView typeNameView;

  private AccountingTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView typeIconView,
      @NonNull TextView typeNameView) {
    this.rootView = rootView;
    this.container = container;
    this.typeIconView = typeIconView;
    this.typeNameView = typeNameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountingTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides only LayoutParams here. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_accounting_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingTypeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.type_icon_view;
      ImageView typeIconView = rootView.findViewById(id);
      if (typeIconView == null) {
        break missingId;
      }

      id = R.id.type_name_view;
      TextView typeNameView = rootView.findViewById(id);
      if (typeNameView == null) {
        break missingId;
      }

      return new AccountingTypeItemBinding((LinearLayout) rootView, container, typeIconView,
          typeNameView);
    }
    // Reached only by a break, with id holding either type_icon_view or type_name_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
