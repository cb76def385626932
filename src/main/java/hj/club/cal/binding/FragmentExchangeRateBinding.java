/*
 * Gives typed access to a layout with a LinearLayout root that combines a goal row, two query
 * rows, a time TextView, a SwipeRefreshLayout and a keypad of ImageView keys: the digits 0 to 9, a
 * double zero, dot, back and clear. inflate creates the tree and passes it to bind. bind looks up
 * thirty-three views in a fixed order and throws a NullPointerException naming the first id that
 * is absent. Every public field of a returned holder is therefore non-null.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class FragmentExchangeRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goalNameView;

  @NonNull
  public final TextView goalValueView;

  @NonNull
  public final TextView goalView;

  @NonNull
  public final LinearLayout goalViewGroup;

  /**
   * number0 through number9, number00, numberDot, numberBack and numberClear are the fourteen
   * keypad ImageViews. Each is bound by an id with the same stem, except numberClear.
   */
  @NonNull
  public final ImageView number0;

  @NonNull
  public final ImageView number00;

  @NonNull
  public final ImageView number1;

  @NonNull
  public final ImageView number2;

  @NonNull
  public final ImageView number3;

  @NonNull
  public final ImageView number4;

  @NonNull
  public final ImageView number5;

  @NonNull
  public final ImageView number6;

  @NonNull
  public final ImageView number7;

  @NonNull
  public final ImageView number8;

  @NonNull
  public final ImageView number9;

  @NonNull
  public final ImageView numberBack;

  /**
   * Bound from the id number_clean, not number_clear, so any layout change must keep that id name
   * for the lookup to succeed.
   */
  @NonNull
  public final ImageView numberClear;

  @NonNull
  public final ImageView numberDot;

  /**
   * numberRoot is the LinearLayout bound from number_root. number_group is a separate id that bind
   * also requires to be present.
   */
  @NonNull
  public final LinearLayout numberRoot;

  /**
   * The two query rows mirror each other, with suffix 1 or 2 selecting the row. Each row has a
   * name TextView, a value TextView, a query TextView and a LinearLayout group, all looked up by
   * ids carrying the same suffix.
   */
  @NonNull
  public final TextView queryNameView1;

  @NonNull
  public final TextView queryNameView2;

  @NonNull
  public final TextView queryValueView1;

  @NonNull
  public final TextView queryValueView2;

  @NonNull
  public final TextView queryView1;

  @NonNull
  public final LinearLayout queryView1Group;

  @NonNull
  public final TextView queryView2;

  @NonNull
  public final LinearLayout queryView2Group;

  /**
   * A SwipeRefreshLayout from the androidx library, so refresh gestures on it are reported through
   * that class's own listener and refreshing-state methods.
   */
  @NonNull
  public final SwipeRefreshLayout refreshView;

  @NonNull
  public final TextView timeView;

  /**
   * Parameters follow bind's lookup order exactly. Adding or removing a view means editing this
   * signature and the constructor call at the end of bind together, or the arguments shift out of
   * place.
   */
  private FragmentExchangeRateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout goalGroup, @NonNull TextView goalNameView,
      @NonNull TextView goalValueView, @NonNull TextView goalView,
      @NonNull LinearLayout goalViewGroup, @NonNull ImageView number0, @NonNull ImageView number00,
      @NonNull ImageView number1, @NonNull ImageView number2, @NonNull ImageView number3,
      @NonNull ImageView number4, @NonNull ImageView number5, @NonNull ImageView number6,
      @NonNull ImageView number7, @NonNull ImageView number8, @NonNull ImageView number9,
      @NonNull ImageView numberBack, @NonNull ImageView numberClear, @NonNull ImageView numberDot,
      @NonNull LinearLayout numberGroup, @NonNull LinearLayout numberRoot,
      @NonNull TextView queryNameView1, @NonNull TextView queryNameView2,
      @NonNull TextView queryValueView1, @NonNull TextView queryValueView2,
      @NonNull TextView queryView1, @NonNull LinearLayout queryView1Group,
      @NonNull TextView queryView2, @NonNull LinearLayout queryView2Group,
      @NonNull LinearLayout ratesGroup, @NonNull SwipeRefreshLayout refreshView,
      @NonNull LinearLayout rootLayout, @NonNull TextView timeView) {
    // Fields are assigned in parameter order. All of them are final, so a holder's references
    // never change after bind returns.
    this.rootView = rootView;
    this.goalNameView = goalNameView;
    this.goalValueView = goalValueView;
    this.goalView = goalView;
    this.goalViewGroup = goalViewGroup;
    this.number0 = number0;
    this.number00 = number00;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
    this.numberBack = numberBack;
    this.numberClear = numberClear;
    this.numberDot = numberDot;
    this.numberRoot = numberRoot;
    this.queryNameView1 = queryNameView1;
    this.queryNameView2 = queryNameView2;
    this.queryValueView1 = queryValueView1;
    this.queryValueView2 = queryValueView2;
    this.queryView1 = queryView1;
    this.queryView1Group = queryView1Group;
    this.queryView2 = queryView2;
    this.queryView2Group = queryView2Group;
    this.refreshView = refreshView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters. When attachToParent is true, the view is
    // added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_exchange_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeRateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are tried in alphabetical order from goal_group to time_view, and the first absent one
    // is the one reported in the exception.
    missingId: {
      id = R.id.goal_group;
      LinearLayout goalGroup = rootView.findViewById(id);
      if (goalGroup == null) {
        break missingId;
      }

      id = R.id.goal_name_view;
      TextView goalNameView = rootView.findViewById(id);
      if (goalNameView == null) {
        break missingId;
      }

      id = R.id.goal_value_view;
      TextView goalValueView = rootView.findViewById(id);
      if (goalValueView == null) {
        break missingId;
      }

      id = R.id.goal_view;
      TextView goalView = rootView.findViewById(id);
      if (goalView == null) {
        break missingId;
      }

      id = R.id.goal_view_group;
      LinearLayout goalViewGroup = rootView.findViewById(id);
      if (goalViewGroup == null) {
        break missingId;
      }

      // The keypad keys are checked as number_0, then number_00, then number_1 to number_9, which
      // is the order their names sort in.
      id = R.id.number_0;
      ImageView number0 = rootView.findViewById(id);
      if (number0 == null) {
        break missingId;
      }

      id = R.id.number_00;
      ImageView number00 = rootView.findViewById(id);
      if (number00 == null) {
        break missingId;
      }

      id = R.id.number_1;
      ImageView number1 = rootView.findViewById(id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number_2;
      ImageView number2 = rootView.findViewById(id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number_3;
      ImageView number3 = rootView.findViewById(id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number_4;
      ImageView number4 = rootView.findViewById(id);
      if (number4 == null) {
        break missingId;
      }

      id = R.id.number_5;
      ImageView number5 = rootView.findViewById(id);
      if (number5 == null) {
        break missingId;
      }

      id = R.id.number_6;
      ImageView number6 = rootView.findViewById(id);
      if (number6 == null) {
        break missingId;
      }

      id = R.id.number_7;
      ImageView number7 = rootView.findViewById(id);
      if (number7 == null) {
        break missingId;
      }

      id = R.id.number_8;
      ImageView number8 = rootView.findViewById(id);
      if (number8 == null) {
        break missingId;
      }

      id = R.id.number_9;
      ImageView number9 = rootView.findViewById(id);
      if (number9 == null) {
        break missingId;
      }

      id = R.id.number_back;
      ImageView numberBack = rootView.findViewById(id);
      if (numberBack == null) {
        break missingId;
      }

      // If this view is absent, the exception reports the name number_clean, so a search for
      // number_clear will not find it.
      id = R.id.number_clean;
      ImageView numberClear = rootView.findViewById(id);
      if (numberClear == null) {
        break missingId;
      }

      id = R.id.number_dot;
      ImageView numberDot = rootView.findViewById(id);
      if (numberDot == null) {
        break missingId;
      }

      // number_group and number_root are two distinct LinearLayout ids, and both must be found for
      // bind to succeed.
      id = R.id.number_group;
      LinearLayout numberGroup = rootView.findViewById(id);
      if (numberGroup == null) {
        break missingId;
      }

      id = R.id.number_root;
      LinearLayout numberRoot = rootView.findViewById(id);
      if (numberRoot == null) {
        break missingId;
      }

      id = R.id.query_name_view_1;
      TextView queryNameView1 = rootView.findViewById(id);
      if (queryNameView1 == null) {
        break missingId;
      }

      id = R.id.query_name_view_2;
      TextView queryNameView2 = rootView.findViewById(id);
      if (queryNameView2 == null) {
        break missingId;
      }

      id = R.id.query_value_view_1;
      TextView queryValueView1 = rootView.findViewById(id);
      if (queryValueView1 == null) {
        break missingId;
      }

      id = R.id.query_value_view_2;
      TextView queryValueView2 = rootView.findViewById(id);
      if (queryValueView2 == null) {
        break missingId;
      }

      id = R.id.query_view_1;
      TextView queryView1 = rootView.findViewById(id);
      if (queryView1 == null) {
        break missingId;
      }

      id = R.id.query_view_1_group;
      LinearLayout queryView1Group = rootView.findViewById(id);
      if (queryView1Group == null) {
        break missingId;
      }

      id = R.id.query_view_2;
      TextView queryView2 = rootView.findViewById(id);
      if (queryView2 == null) {
        break missingId;
      }

      id = R.id.query_view_2_group;
      LinearLayout queryView2Group = rootView.findViewById(id);
      if (queryView2Group == null) {
        break missingId;
      }

      id = R.id.rates_group;
      LinearLayout ratesGroup = rootView.findViewById(id);
      if (ratesGroup == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SwipeRefreshLayout refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      // This id comes from a different R class than every other lookup here, so the match depends
      // on that class's root id equalling the id given to this view in the layout.
      id = com.kwad.sdk.R.id.root;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // time_view is the final lookup. Reaching the constructor call below means all thirty-three
      // views were found.
      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout. Any other type throws
      // ClassCastException instead of the NullPointerException used for missing views.
      return new FragmentExchangeRateBinding((LinearLayout) rootView, goalGroup, goalNameView,
          goalValueView, goalView, goalViewGroup, number0, number00, number1, number2, number3,
          number4, number5, number6, number7, number8, number9, numberBack, numberClear, numberDot,
          numberGroup, numberRoot, queryNameView1, queryNameView2, queryValueView1, queryValueView2,
          queryView1, queryView1Group, queryView2, queryView2Group, ratesGroup, refreshView,
          rootLayout, timeView);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // identifies the view by name rather than by number. For example, an absent time_view yields a
    // message ending in id/time_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
