/*
 * Holds typed references to the four text views of adapter_accounting_year_layout. inflate creates
 * the layout and calls bind. bind looks up the domain, income, month and pay views in that order
 * and throws naming the first one missing; otherwise it builds the holder.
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

public final class AccountingYearItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView domainView;

  @NonNull
  public final TextView incomeView;

  @NonNull
  public final TextView monthView;

  @NonNull
  public final TextView payView;

  private AccountingYearItemBinding(@NonNull LinearLayout rootView, @NonNull TextView domainView,
      @NonNull TextView incomeView, @NonNull TextView monthView, @NonNull TextView payView,
      @NonNull LinearLayout itemContainer) {
    this.rootView = rootView;
    this.domainView = domainView;
    this.incomeView = incomeView;
    this.monthView = monthView;
    this.payView = payView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountingYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for LayoutParams but left unattached. The explicit addView below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_accounting_year_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingYearItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent. For
      // example, with month_view and pay_view both missing, only month_view is named.
      id = R.id.domain_view;
      TextView domainView = rootView.findViewById(id);
      if (domainView == null) {
        break missingId;
      }

      id = R.id.income_view;
      TextView incomeView = rootView.findViewById(id);
      if (incomeView == null) {
        break missingId;
      }

      id = R.id.month_view;
      TextView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.pay_view;
      TextView payView = rootView.findViewById(id);
      if (payView == null) {
        break missingId;
      }

      // The root is cast after the child checks, so a root that is not a LinearLayout fails here
      // with ClassCastException even when all four children are present.
      LinearLayout itemContainer = (LinearLayout) rootView;

      return new AccountingYearItemBinding((LinearLayout) rootView, domainView, incomeView,
          monthView, payView, itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
