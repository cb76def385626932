/*
 * Binds the fragment_age_result layout and exposes eleven child views as final fields: text views
 * for ages, dates, zodiac and constellation, a reset control, and a RelativeLayout. inflate
 * creates the tree and passes its root to bind. bind checks twelve IDs in a fixed order and either
 * calls the private constructor or throws with the first missing ID's resource name.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

/**
 * Created only through bind, because the constructor is private.
 */
public final class AgeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView ageView1;

  @NonNull
  public final TextView ageView2;

  @NonNull
  public final TextView chineseDateView;

  @NonNull
  public final TextView chineseZodiacView;

  @NonNull
  public final TextView circleAgeView;

  @NonNull
  public final TextView constellationView;

  @NonNull
  public final TextView dateDetailsView1;

  @NonNull
  public final TextView dateDetailsView2;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final RelativeLayout topCircleView;

  /**
   * Takes every view bind located, in the same order bind finds them.
   */
  private AgeResultBinding(@NonNull LinearLayout root, @NonNull LinearLayout ageResultGroup,
      @NonNull TextView ageView1, @NonNull TextView ageView2, @NonNull TextView chineseDateView,
      @NonNull TextView chineseZodiacView, @NonNull TextView circleAgeView,
      @NonNull TextView constellationView, @NonNull TextView dateDetailsView1,
      @NonNull TextView dateDetailsView2, @NonNull TextView dateView,
      @NonNull TextView resetButton, @NonNull RelativeLayout topCircleView) {
    this.root = root;
    this.ageView1 = ageView1;
    this.ageView2 = ageView2;
    this.chineseDateView = chineseDateView;
    this.chineseZodiacView = chineseZodiacView;
    this.circleAgeView = circleAgeView;
    this.constellationView = constellationView;
    this.dateDetailsView1 = dateDetailsView1;
    this.dateDetailsView2 = dateDetailsView2;
    this.dateView = dateView;
    this.resetButton = resetButton;
    this.topCircleView = topCircleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root, not parent. The manual addView needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_age_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeResultBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so after a break it identifies the missing view.
    int id;
    // A null result breaks out of this block and skips the constructor. For example, if
    // constellation_view is absent, the first six lookups succeed, id equals
    // R.id.constellation_view at the break, and the remaining five are never searched.
    missingId: {
      // age_result_group is checked first, so a layout without it fails before any other view is
      // looked up.
      id = R.id.age_result_group;
      LinearLayout ageResultGroup = rootView.findViewById(id);
      if (ageResultGroup == null) {
        break missingId;
      }

      id = R.id.age_view_1;
      TextView ageView1 = rootView.findViewById(id);
      if (ageView1 == null) {
        break missingId;
      }

      id = R.id.age_view_2;
      TextView ageView2 = rootView.findViewById(id);
      if (ageView2 == null) {
        break missingId;
      }

      id = R.id.chinese_date_view;
      TextView chineseDateView = rootView.findViewById(id);
      if (chineseDateView == null) {
        break missingId;
      }

      id = R.id.chinese_zodiac_view;
      TextView chineseZodiacView = rootView.findViewById(id);
      if (chineseZodiacView == null) {
        break missingId;
      }

      id = R.id.circle_age_view;
      TextView circleAgeView = rootView.findViewById(id);
      if (circleAgeView == null) {
        break missingId;
      }

      id = R.id.constellation_view;
      TextView constellationView = rootView.findViewById(id);
      if (constellationView == null) {
        break missingId;
      }

      id = R.id.date_details_view_1;
      TextView dateDetailsView1 = rootView.findViewById(id);
      if (dateDetailsView1 == null) {
        break missingId;
      }

      id = R.id.date_details_view_2;
      TextView dateDetailsView2 = rootView.findViewById(id);
      if (dateDetailsView2 == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.top_circle_view;
      // The cast inside findViewById requires the top_circle_view element to be a RelativeLayout
      // or a subclass of it; any other type throws ClassCastException.
      RelativeLayout topCircleView = rootView.findViewById(id);
      if (topCircleView == null) {
        break missingId;
      }

      // The root element must be a LinearLayout for this cast to succeed.
      return new AgeResultBinding((LinearLayout) rootView, ageResultGroup, ageView1, ageView2,
          chineseDateView, chineseZodiacView, circleAgeView, constellationView, dateDetailsView1,
          dateDetailsView2, dateView, resetButton, topCircleView);
    }
    // Turns the failed ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
