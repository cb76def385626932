/*
 * Binds the activity_accounting_single_details layout and exposes nine required child views as
 * final fields, among them back, edit and delete controls plus several text views. The
 * one-argument inflate delegates to the three-argument form with no parent. That form inflates the
 * tree and passes the root to bind. bind finds every child by ID in a fixed order and throws on
 * the first one missing, and callers may also call bind directly on an already inflated view.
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

public final class AccountingSingleDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView moneyView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView tipsView;

  @NonNull
  public final TextView typeView;

  private AccountingSingleDetailsBinding(@NonNull LinearLayout root, @NonNull ImageView backButton,
      @NonNull TextView dateView, @NonNull TextView deleteButton, @NonNull TextView editButton,
      @NonNull ImageView iconView, @NonNull TextView moneyView, @NonNull TextView nameView,
      @NonNull TextView tipsView, @NonNull TextView typeView) {
    this.root = root;
    this.backButton = backButton;
    this.dateView = dateView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.iconView = iconView;
    this.moneyView = moneyView;
    this.nameView = nameView;
    this.tipsView = tipsView;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountingSingleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root stays detached and takes no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountingSingleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's root as the returned view. Attaching happens by hand below, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_accounting_single_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingSingleDetailsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after the block can report exactly which one
    // failed.
    int id;
    // A null from any lookup breaks out here, so the constructor runs only when all nine views
    // were found.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      // findViewById casts to the declared type. If an element with this ID has a type that is not
      // a TextView, this throws ClassCastException instead of reaching the null check.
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

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.money_view;
      TextView moneyView = rootView.findViewById(id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      TextView tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.type_view;
      TextView typeView = rootView.findViewById(id);
      if (typeView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new AccountingSingleDetailsBinding((LinearLayout) rootView, backButton, dateView,
          deleteButton, editButton, iconView, moneyView, nameView, tipsView, typeView);
    }
    // The resource name of the failed ID goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
