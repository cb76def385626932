/*
 * Gives typed access to the views of the fragment_list_home layout so callers avoid their own id
 * lookups. inflate builds the view tree, adds it to a parent only when asked, and hands the root
 * to bind. bind looks up twelve views by id in a fixed order, throws on the first one absent, and
 * passes them all to the private constructor. Nine of them and the FrameLayout root are kept.
 * calendarLayout, contentView and titleView must exist for bind to succeed, but are not stored in
 * any field.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import hj.club.cal.view.CustomLinearLayout;

/**
 * Every field is final and set once in the private constructor, so an instance only ever comes
 * from bind or inflate.
 */
public final class HomeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addNewButton;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView checkCountView;

  @NonNull
  public final RecyclerView dataRecyclerView;

  @NonNull
  public final FrameLayout noDataView;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView textCountView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final ImageView todayButton;

  /**
   * Private, so bind is the only caller. calendarLayout, contentView and titleView are received
   * here but not assigned to any field.
   */
  private HomeListBinding(@NonNull FrameLayout rootView, @NonNull ImageView addNewButton,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull TextView checkCountView, @NonNull CustomLinearLayout contentView,
      @NonNull RecyclerView dataRecyclerView, @NonNull FrameLayout noDataView,
      @NonNull ImageView settingButton, @NonNull TextView textCountView,
      @NonNull TextView timeView, @NonNull TextView titleView, @NonNull ImageView todayButton) {
    this.rootView = rootView;
    this.addNewButton = addNewButton;
    this.calendarView = calendarView;
    this.checkCountView = checkCountView;
    this.dataRecyclerView = dataRecyclerView;
    this.noDataView = noDataView;
    this.settingButton = settingButton;
    this.textCountView = textCountView;
    this.timeView = timeView;
    this.todayButton = todayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent's
    // type while leaving the root detached. The root is then added by hand below, and only on
    // request.
    View root = inflater.inflate(R.layout.fragment_list_home, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first miss in this order decides the message, even when later views are also absent. For
    // example, if both calendar_layout and time_view are missing, only calendar_layout is
    // reported. A view found under an id but of another class fails the typed assignment with
    // ClassCastException instead.
    missingId: {
      id = R.id.add_new_button;
      ImageView addNewButton = rootView.findViewById(id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.check_count_view;
      TextView checkCountView = rootView.findViewById(id);
      if (checkCountView == null) {
        break missingId;
      }

      id = R.id.content_view;
      CustomLinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.data_recycler_view;
      RecyclerView dataRecyclerView = rootView.findViewById(id);
      if (dataRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      FrameLayout noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.text_count_view;
      TextView textCountView = rootView.findViewById(id);
      if (textCountView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.today_button;
      ImageView todayButton = rootView.findViewById(id);
      if (todayButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type raises
      // ClassCastException here, not the NullPointerException below.
      return new HomeListBinding((FrameLayout) rootView, addNewButton, calendarLayout, calendarView,
          checkCountView, contentView, dataRecyclerView, noDataView, settingButton, textCountView,
          timeView, titleView, todayButton);
    }
    // getResourceName returns the full package:type/entry name, so a missing calendar_layout gives
    // a message ending in id/calendar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
