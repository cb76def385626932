/*
 * Holds typed references to the views of the activity_accounting_month_details layout: a back
 * button, date, title, money type and amount texts, an empty-state image and a RecyclerView.
 * inflate builds the layout and passes its root to bind. bind looks up all seven views by id in a
 * fixed order and stops at the first one that is missing. It then throws, naming that id, rather
 * than returning a partial binding.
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

/**
 * Created only through bind, since the constructor is private; every field holds a non-null view
 * once built.
 */
public final class AccountingMonthDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView listTitleView;

  @NonNull
  public final TextView moneyTypeView;

  @NonNull
  public final TextView moneyView;

  /**
   * An ImageView that sits apart from recyclerView, so the list and the empty-state image can be
   * shown or hidden independently.
   */
  @NonNull
  public final ImageView noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  private AccountingMonthDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView dateView, @NonNull TextView listTitleView,
      @NonNull TextView moneyTypeView, @NonNull TextView moneyView, @NonNull ImageView noDataView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dateView = dateView;
    this.listTitleView = listTitleView;
    this.moneyTypeView = moneyTypeView;
    this.moneyView = moneyView;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountingMonthDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountingMonthDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so the parent only supplies layout params here;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_accounting_month_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is back_button, date_view, list_title_view, money_type_view, money_view,
   * no_data_view, recycler_view. Example: if only no_data_view is missing, the first five lookups
   * succeed, id is left holding R.id.no_data_view, and recycler_view is never looked up.
   */
  @NonNull
  public static AccountingMonthDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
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

      id = R.id.list_title_view;
      TextView listTitleView = rootView.findViewById(id);
      if (listTitleView == null) {
        break missingId;
      }

      id = R.id.money_type_view;
      TextView moneyTypeView = rootView.findViewById(id);
      if (moneyTypeView == null) {
        break missingId;
      }

      id = R.id.money_view;
      TextView moneyView = rootView.findViewById(id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      ImageView noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new AccountingMonthDetailsBinding((LinearLayout) rootView, backButton, dateView,
          listTitleView, moneyTypeView, moneyView, noDataView, recyclerView);
    }
    // Builds the message from the resource name of the id that failed, so the exception names the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
