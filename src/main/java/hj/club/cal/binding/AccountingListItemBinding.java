/*
 * Holds typed references to the views of the adapter_accounting_list_layout layout. inflate builds
 * the layout and passes its root to bind. bind looks up the required children in order and throws
 * naming the first missing one; otherwise it fills the final fields through the private
 * constructor. rootView and container both refer to the same root object, so that object must be a
 * LinearLayout.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class AccountingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView moneyView;

  @NonNull
  public final ProgressBar processView;

  @NonNull
  public final TextView proportionView;

  /**
   * Same object as rootView, because bind assigns the cast root here rather than looking up a
   * child, so changes through either field affect one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tipsView;

  private AccountingListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dateView,
      @NonNull ImageView iconView, @NonNull TextView moneyView, @NonNull ProgressBar processView,
      @NonNull TextView proportionView, @NonNull LinearLayout container,
      @NonNull TextView tipsView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.iconView = iconView;
    this.moneyView = moneyView;
    this.processView = processView;
    this.proportionView = proportionView;
    this.container = container;
    this.tipsView = tipsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies LayoutParams for the root. When attachToParent is true the root
    // is added explicitly, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.adapter_accounting_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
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

      id = R.id.process_view;
      ProgressBar processView = rootView.findViewById(id);
      if (processView == null) {
        break missingId;
      }

      id = R.id.proportion_view;
      TextView proportionView = rootView.findViewById(id);
      if (proportionView == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself, so it can never be missing and id
      // is left unchanged here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tips_view;
      TextView tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      return new AccountingListItemBinding((LinearLayout) rootView, dateView, iconView, moneyView,
          processView, proportionView, container, tipsView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view. For example, the name ends in id/tips_view when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
