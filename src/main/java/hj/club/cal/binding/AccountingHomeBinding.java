/*
 * Wraps the view tree inflated from the fragment_accounting_home layout and exposes its required
 * child views as final fields, so callers reach them without repeated lookups. inflate builds the
 * tree and hands its root to bind. bind finds each child by ID in a fixed order and throws on the
 * first one missing; otherwise it calls the private constructor. bind can also be used on its own
 * with a view that was inflated elsewhere, and the binding keeps no state beyond these view
 * references.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class AccountingHomeBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView addNewButton;

  @NonNull
  public final RecyclerView dataRecyclerView;

  @NonNull
  public final LinearLayout dateButton;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout incomeButton;

  @NonNull
  public final TextView incomeView;

  @NonNull
  public final ImageView noDataView;

  @NonNull
  public final LinearLayout payButton;

  @NonNull
  public final TextView payView;

  @NonNull
  public final ImageView statisticsButton;

  private AccountingHomeBinding(@NonNull FrameLayout root, @NonNull ImageView addNewButton,
      @NonNull RecyclerView dataRecyclerView, @NonNull LinearLayout dateButton,
      @NonNull TextView dateTextView, @NonNull LinearLayout incomeButton,
      @NonNull TextView incomeView, @NonNull ImageView noDataView, @NonNull LinearLayout payButton,
      @NonNull TextView payView, @NonNull ImageView statisticsButton, @NonNull TextView titleView) {
    this.root = root;
    this.addNewButton = addNewButton;
    this.dataRecyclerView = dataRecyclerView;
    this.dateButton = dateButton;
    this.dateTextView = dateTextView;
    this.incomeButton = incomeButton;
    this.incomeView = incomeView;
    this.noDataView = noDataView;
    this.payButton = payButton;
    this.payView = payView;
    this.statisticsButton = statisticsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can supply layout parameters, but attachToParent is false so
    // it returns the layout's own root rather than parent, which is what bind needs. When
    // attaching is requested, the root is added by hand afterward, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_accounting_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountingHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on the first null, which skips the constructor
    // and falls through to the error below. For example, if date_button is absent, the block exits
    // with id still equal to R.id.date_button, and the later lookups never run.
    missingId: {
      id = R.id.add_new_button;
      ImageView addNewButton = rootView.findViewById(id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.data_recycler_view;
      RecyclerView dataRecyclerView = rootView.findViewById(id);
      if (dataRecyclerView == null) {
        break missingId;
      }

      id = R.id.date_button;
      LinearLayout dateButton = rootView.findViewById(id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.income_button;
      LinearLayout incomeButton = rootView.findViewById(id);
      if (incomeButton == null) {
        break missingId;
      }

      id = R.id.income_view;
      TextView incomeView = rootView.findViewById(id);
      if (incomeView == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      ImageView noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.pay_button;
      LinearLayout payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pay_view;
      TextView payView = rootView.findViewById(id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.statistics_button;
      ImageView statisticsButton = rootView.findViewById(id);
      if (statisticsButton == null) {
        break missingId;
      }

      // title_view is checked like the others, so a layout without it fails here.
      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; any other root type throws
      // ClassCastException.
      return new AccountingHomeBinding((FrameLayout) rootView, addNewButton, dataRecyclerView,
          dateButton, dateTextView, incomeButton, incomeView, noDataView, payButton, payView,
          statisticsButton, titleView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
