/*
 * Binds the activity_accounting_year_details layout and exposes its back button, date selector,
 * several text views and a RecyclerView as final fields. inflate, with or without a parent,
 * produces the tree and passes its root to bind. bind checks the seven required IDs in order and
 * either builds the binding or throws naming the first ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class AccountingYearDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout dateButton;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView incomeView;

  @NonNull
  public final TextView moneyView;

  @NonNull
  public final TextView payView;

  @NonNull
  public final RecyclerView recyclerView;

  private AccountingYearDetailsBinding(@NonNull LinearLayout root, @NonNull ImageView backButton,
      @NonNull LinearLayout dateButton, @NonNull TextView dateView, @NonNull TextView incomeView,
      @NonNull TextView moneyView, @NonNull TextView payView, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.backButton = backButton;
    this.dateButton = dateButton;
    this.dateView = dateView;
    this.incomeView = incomeView;
    this.moneyView = moneyView;
    this.payView = payView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountingYearDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountingYearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than parent. The manual addView
    // afterward requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_accounting_year_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingYearDetailsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view whose search just failed.
    int id;
    // For example, if pay_view is missing, the first five lookups succeed, the break happens with
    // id equal to R.id.pay_view, and recycler_view is never searched.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.date_button;
      LinearLayout dateButton = rootView.findViewById(id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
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

      id = R.id.pay_view;
      TextView payView = rootView.findViewById(id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new AccountingYearDetailsBinding((LinearLayout) rootView, backButton, dateButton,
          dateView, incomeView, moneyView, payView, recyclerView);
    }
    // Converts the ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
