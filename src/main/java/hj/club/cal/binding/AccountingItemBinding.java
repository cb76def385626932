/*
 * Holds typed references to the views of the adapter_accounting_layout layout, so callers can
 * reach them without repeated lookups. inflate creates the layout from the resource and hands its
 * root to bind. bind looks up each required child by id, stops at the first one not found and
 * throws; otherwise it builds the holder through the private constructor. The root view must be a
 * LinearLayout because bind casts it. Every field is final and set once, and callers reach the
 * top-level view through getRoot.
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

public final class AccountingItemBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot for adding to a parent or handing
   * to a host.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView incomeView;

  @NonNull
  public final TextView moneyView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView payView;

  @NonNull
  public final LinearLayout statisticsGroup;

  private AccountingItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentGroup,
      @NonNull TextView dateView, @NonNull View dividerView, @NonNull ImageView iconView,
      @NonNull TextView incomeView, @NonNull TextView moneyView, @NonNull TextView nameView,
      @NonNull TextView payView, @NonNull LinearLayout statisticsGroup) {
    this.root = root;
    this.contentGroup = contentGroup;
    this.dateView = dateView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.incomeView = incomeView;
    this.moneyView = moneyView;
    this.nameView = nameView;
    this.payView = payView;
    this.statisticsGroup = statisticsGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root's layout_ attributes be read
    // using the parent's LayoutParams type without attaching it yet. Attaching is then done by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_accounting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when a break jumps past the constructor, id still
    // names the view that failed. For example, if content_group and date_view are found but
    // divider_view is not, id holds R.id.divider_view.
    missingId: {
      id = R.id.content_group;
      LinearLayout contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.income_view;
      TextView incomeView = rootView.findViewById(id);
      if (incomeView == null) {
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

      id = R.id.pay_view;
      TextView payView = rootView.findViewById(id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.statistics_group;
      LinearLayout statisticsGroup = rootView.findViewById(id);
      if (statisticsGroup == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AccountingItemBinding((LinearLayout) rootView, contentGroup, dateView, dividerView,
          iconView, incomeView, moneyView, nameView, payView, statisticsGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
