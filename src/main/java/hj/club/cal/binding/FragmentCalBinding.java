/*
 * Wraps a layout with a LinearLayout root that holds three TextViews, two ImageViews and a
 * ViewPager, giving each a typed field. Only the three-argument inflate is offered, so callers
 * supply the parent and decide whether to attach; it inflates the layout and hands the tree to
 * bind. bind looks up the six views one after another and stops at the first missing one,
 * reporting that id in a NullPointerException. As a result, every field of a returned holder is
 * non-null.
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
import androidx.viewpager.widget.ViewPager;

import com.finance.mortgagecal.R;

public final class FragmentCalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fractionCalButton;

  @NonNull
  public final ImageView historyButton;

  @NonNull
  public final ImageView keyToneButton;

  @NonNull
  public final TextView normalCalButton;

  @NonNull
  public final TextView realCalButton;

  @NonNull
  public final ViewPager viewPager;

  private FragmentCalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fractionCalButton, @NonNull ImageView historyButton,
      @NonNull ImageView keyToneButton, @NonNull TextView normalCalButton,
      @NonNull TextView realCalButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.fractionCalButton = fractionCalButton;
    this.historyButton = historyButton;
    this.keyToneButton = keyToneButton;
    this.normalCalButton = normalCalButton;
    this.realCalButton = realCalButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so that inflation can take layout parameters from it even though the view
    // is not attached here. Attaching happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, so when several ids are absent the exception names the first one
    // in this sequence; for example, fraction_cal_button is reported before view_pager.
    missingId: {
      id = R.id.fraction_cal_button;
      TextView fractionCalButton = rootView.findViewById(id);
      if (fractionCalButton == null) {
        break missingId;
      }

      id = R.id.history_button;
      ImageView historyButton = rootView.findViewById(id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.key_tone_button;
      ImageView keyToneButton = rootView.findViewById(id);
      if (keyToneButton == null) {
        break missingId;
      }

      id = R.id.normal_cal_button;
      TextView normalCalButton = rootView.findViewById(id);
      if (normalCalButton == null) {
        break missingId;
      }

      id = R.id.real_cal_button;
      TextView realCalButton = rootView.findViewById(id);
      if (realCalButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // findViewById searches the whole subtree under the root, so the pager need not be a direct
      // child of the LinearLayout.
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentCalBinding((LinearLayout) rootView, fractionCalButton, historyButton,
          keyToneButton, normalCalButton, realCalButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
