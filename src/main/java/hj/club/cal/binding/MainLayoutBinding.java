/*
 * Turns the inflated main layout into a typed binding for five button, image and text triples plus
 * a pager. All fifteen triple views and viewPager become public final fields beside the private
 * root LinearLayout. inflate creates the layout detached, optionally adds it to a parent, and
 * hands the root to bind. bind finds seventeen views in a fixed order, throws NullPointerException
 * naming the first one absent, and otherwise constructs the binding.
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

import hj.club.cal.view.NoScrollViewPager;

/**
 * A view binding object for activity_main_layout file.
 */
public final class MainLayoutBinding implements ViewBinding {
  /**
   * Binds activity_main_layout. The five tabs and the pager are kept as fields; the bottom group is
   * required but not stored.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each triple is a LinearLayout button, an ImageView and a TextView sharing a name stem, and all
   * three come from separate ID lookups in bind.
   */
  @NonNull
  public final LinearLayout mainAccountingButton;

  @NonNull
  public final ImageView mainAccountingImageView;

  @NonNull
  public final TextView mainAccountingTextView;

  @NonNull
  public final LinearLayout mainListButton;

  @NonNull
  public final ImageView mainListImageView;

  @NonNull
  public final TextView mainListTextView;

  @NonNull
  public final LinearLayout mainCalButton, mainOtherButton, mainToolsButton;

  @NonNull
  public final ImageView mainCalImageView, mainOtherImageView, mainToolsImageView;

  @NonNull
  public final TextView mainCalTextView, mainOtherTextView, mainToolsTextView;

  /**
   * The generic findViewById call in bind casts to NoScrollViewPager, so a view with this ID of
   * another class fails with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Receives all seventeen child views, and stores all but the bottom group besides the root.
   */
  private MainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonGroup, @NonNull LinearLayout mainAccountingButton,
      @NonNull ImageView mainAccountingImageView, @NonNull TextView mainAccountingTextView,
      @NonNull LinearLayout mainCalButton, @NonNull ImageView mainCalImageView,
      @NonNull TextView mainCalTextView, @NonNull LinearLayout mainListButton,
      @NonNull ImageView mainListImageView, @NonNull TextView mainListTextView,
      @NonNull LinearLayout mainOtherButton, @NonNull ImageView mainOtherImageView,
      @NonNull TextView mainOtherTextView, @NonNull LinearLayout mainToolsButton,
      @NonNull ImageView mainToolsImageView, @NonNull TextView mainToolsTextView,
      @NonNull NoScrollViewPager viewPager) {
    // Assignment order here differs from the parameter order, which follows bind's lookup order.
    // Only names matter inside this body, but the call in bind must keep the parameter order.
    this.rootView = rootView;
    this.mainAccountingButton = mainAccountingButton;
    this.mainAccountingImageView = mainAccountingImageView;
    this.mainAccountingTextView = mainAccountingTextView;
    this.mainListButton = mainListButton;
    this.mainListImageView = mainListImageView;
    this.mainListTextView = mainListTextView;
    this.mainCalButton = mainCalButton;
    this.mainCalImageView = mainCalImageView;
    this.mainCalTextView = mainCalTextView;
    this.mainOtherButton = mainOtherButton;
    this.mainOtherImageView = mainOtherImageView;
    this.mainOtherTextView = mainOtherTextView;
    this.mainToolsButton = mainToolsButton;
    this.mainToolsImageView = mainToolsImageView;
    this.mainToolsTextView = mainToolsTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no parent and no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout parameters. The addView
    // below needs a non-null parent when attachToParent is true, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view in order; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out past the return, and id, set just before each lookup, names the
    // view that failed.
    missingId: {
      // Checked first: if it is absent, the exception names bottom_button_group and none of the
      // sixteen later lookups run.
      id = R.id.bottom_button_group;
      LinearLayout bottomButtonGroup = rootView.findViewById(R.id.bottom_button_group);
      if (bottomButtonGroup == null) {
        break missingId;
      }

      id = R.id.main_accounting_button;
      LinearLayout mainAccountingButton = rootView.findViewById(R.id.main_accounting_button);
      if (mainAccountingButton == null) {
        break missingId;
      }

      id = R.id.main_accounting_image_view;
      ImageView mainAccountingImageView = rootView.findViewById(R.id.main_accounting_image_view);
      if (mainAccountingImageView == null) {
        break missingId;
      }

      id = R.id.main_accounting_text_view;
      TextView mainAccountingTextView = rootView.findViewById(R.id.main_accounting_text_view);
      if (mainAccountingTextView == null) {
        break missingId;
      }

      id = R.id.main_cal_button;
      LinearLayout mainCalButton = rootView.findViewById(R.id.main_cal_button);
      if (mainCalButton == null) {
        break missingId;
      }

      id = R.id.main_cal_image_view;
      ImageView mainCalImageView = rootView.findViewById(R.id.main_cal_image_view);
      if (mainCalImageView == null) {
        break missingId;
      }

      id = R.id.main_cal_text_view;
      TextView mainCalTextView = rootView.findViewById(R.id.main_cal_text_view);
      if (mainCalTextView == null) {
        break missingId;
      }

      id = R.id.main_list_button;
      LinearLayout mainListButton = rootView.findViewById(R.id.main_list_button);
      if (mainListButton == null) {
        break missingId;
      }

      id = R.id.main_list_image_view;
      ImageView mainListImageView = rootView.findViewById(R.id.main_list_image_view);
      if (mainListImageView == null) {
        break missingId;
      }

      id = R.id.main_list_text_view;
      TextView mainListTextView = rootView.findViewById(R.id.main_list_text_view);
      if (mainListTextView == null) {
        break missingId;
      }

      id = R.id.main_other_button;
      LinearLayout mainOtherButton = rootView.findViewById(R.id.main_other_button);
      if (mainOtherButton == null) {
        break missingId;
      }

      id = R.id.main_other_image_view;
      ImageView mainOtherImageView = rootView.findViewById(R.id.main_other_image_view);
      if (mainOtherImageView == null) {
        break missingId;
      }

      id = R.id.main_other_text_view;
      TextView mainOtherTextView = rootView.findViewById(R.id.main_other_text_view);
      if (mainOtherTextView == null) {
        break missingId;
      }

      id = R.id.main_tools_button;
      LinearLayout mainToolsButton = rootView.findViewById(R.id.main_tools_button);
      if (mainToolsButton == null) {
        break missingId;
      }

      id = R.id.main_tools_image_view;
      ImageView mainToolsImageView = rootView.findViewById(R.id.main_tools_image_view);
      if (mainToolsImageView == null) {
        break missingId;
      }

      id = R.id.main_tools_text_view;
      TextView mainToolsTextView = rootView.findViewById(R.id.main_tools_text_view);
      if (mainToolsTextView == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all seventeen views exist.
      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new MainLayoutBinding((LinearLayout) rootView, bottomButtonGroup, mainAccountingButton,
          mainAccountingImageView, mainAccountingTextView, mainCalButton, mainCalImageView,
          mainCalTextView, mainListButton, mainListImageView, mainListTextView, mainOtherButton,
          mainOtherImageView, mainOtherTextView, mainToolsButton, mainToolsImageView,
          mainToolsTextView, viewPager);
    }
    // getResourceName maps the numeric ID to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
