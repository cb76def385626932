/*
 * Gives typed access to a layout with a LinearLayout root containing start and end time groups,
 * their time views and a set of result TextViews. inflate creates the tree and passes it to bind.
 * bind checks twelve views in turn and throws a NullPointerException naming the first absent id. A
 * successful bind exposes the root and the two LinearLayout groups as fields.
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

public final class FragmentDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout endTimeGroup;

  @NonNull
  public final LinearLayout startTimeGroup;

  /**
   * The arguments follow bind's lookup order. Adding a view to the layout means inserting its
   * parameter at the matching position here and in the call at the end of bind.
   */
  private FragmentDateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout endTimeGroup,
      @NonNull TextView endTimeView, @NonNull TextView resultDayView,
      @NonNull TextView resultHourView, @NonNull TextView resultMinutesView,
      @NonNull TextView resultMonthView, @NonNull TextView resultSecondView,
      @NonNull TextView resultTextView, @NonNull TextView resultWeekView,
      @NonNull TextView resultYearView, @NonNull LinearLayout startTimeGroup,
      @NonNull TextView startTimeView) {
    this.rootView = rootView;
    this.endTimeGroup = endTimeGroup;
    this.startTimeGroup = startTimeGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view, not parent, becomes the holder's root, because inflation here always
    // returns the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks follow alphabetical id order, so when several ids are absent the message names
    // the earliest one; for example, end_time_group is reported ahead of start_time_view.
    missingId: {
      id = R.id.end_time_group;
      LinearLayout endTimeGroup = rootView.findViewById(id);
      if (endTimeGroup == null) {
        break missingId;
      }

      id = R.id.end_time_view;
      TextView endTimeView = rootView.findViewById(id);
      if (endTimeView == null) {
        break missingId;
      }

      // The result views are checked by name from day through year, not by unit size. Their order
      // only decides which missing id gets reported.
      id = R.id.result_day_view;
      TextView resultDayView = rootView.findViewById(id);
      if (resultDayView == null) {
        break missingId;
      }

      id = R.id.result_hour_view;
      TextView resultHourView = rootView.findViewById(id);
      if (resultHourView == null) {
        break missingId;
      }

      id = R.id.result_minutes_view;
      TextView resultMinutesView = rootView.findViewById(id);
      if (resultMinutesView == null) {
        break missingId;
      }

      id = R.id.result_month_view;
      TextView resultMonthView = rootView.findViewById(id);
      if (resultMonthView == null) {
        break missingId;
      }

      id = R.id.result_second_view;
      TextView resultSecondView = rootView.findViewById(id);
      if (resultSecondView == null) {
        break missingId;
      }

      id = R.id.result_text_view;
      TextView resultTextView = rootView.findViewById(id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.result_week_view;
      TextView resultWeekView = rootView.findViewById(id);
      if (resultWeekView == null) {
        break missingId;
      }

      id = R.id.result_year_view;
      TextView resultYearView = rootView.findViewById(id);
      if (resultYearView == null) {
        break missingId;
      }

      id = R.id.start_time_group;
      LinearLayout startTimeGroup = rootView.findViewById(id);
      if (startTimeGroup == null) {
        break missingId;
      }

      id = R.id.start_time_view;
      TextView startTimeView = rootView.findViewById(id);
      if (startTimeView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast requires the layout's top view
      // to be a LinearLayout.
      return new FragmentDateBinding((LinearLayout) rootView, endTimeGroup, endTimeView,
          resultDayView, resultHourView, resultMinutesView, resultMonthView, resultSecondView,
          resultTextView, resultWeekView, resultYearView, startTimeGroup, startTimeView);
    }
    // id still holds the failed lookup's value, because each step assigns it before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
