/*
 * Holds typed references to the views of the activity_accounting_edit layout: a ten-digit keypad
 * with operator, dot, back, date and confirm keys, income and pay toggles, an amount display, a
 * note field and a ViewPager. inflate builds the layout and hands its root to bind. bind looks up
 * each required view by id in a fixed order and either returns a binding with every reference set
 * or throws, naming the first id it could not find. The layout's root must be a LinearLayout,
 * because bind casts it.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.finance.mortgagecal.R;

/**
 * Instances come only from bind, because the constructor is private; after construction every
 * public field is final and non-null.
 */
public final class AccountingEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout incomeButton;

  @NonNull
  public final View incomeDividerView;

  @NonNull
  public final TextView moneyView;

  /**
   * numberButton0 to numberButton9 match, in order, the ids number_button_0 to number_button_9.
   */
  @NonNull
  public final TextView numberButton0;

  @NonNull
  public final TextView numberButton1;

  @NonNull
  public final TextView numberButton2;

  @NonNull
  public final TextView numberButton3;

  @NonNull
  public final TextView numberButton4;

  @NonNull
  public final TextView numberButton5;

  @NonNull
  public final TextView numberButton6;

  @NonNull
  public final TextView numberButton7;

  @NonNull
  public final TextView numberButton8;

  @NonNull
  public final TextView numberButton9;

  /**
   * The add, sub, dot and confirm keys are TextViews, while numberButtonBack and numberButtonDate
   * are LinearLayouts, so click handling for those two attaches to a container.
   */
  @NonNull
  public final TextView numberButtonAdd;

  @NonNull
  public final LinearLayout numberButtonBack;

  @NonNull
  public final TextView numberButtonConfirm;

  @NonNull
  public final LinearLayout numberButtonDate;

  /**
   * Found by its own id, number_button_date_text, so its text can be changed without going through
   * the numberButtonDate layout.
   */
  @NonNull
  public final TextView numberButtonDateText;

  @NonNull
  public final TextView numberButtonDot;

  @NonNull
  public final TextView numberButtonSub;

  @NonNull
  public final LinearLayout payButton;

  @NonNull
  public final View payDividerView;

  /**
   * The only editable view in this binding; every other reference is a display or a button.
   */
  @NonNull
  public final EditText tipsView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the views with no checks of its own; the non-null guarantee rests on bind having
   * rejected every null before it gets here.
   */
  private AccountingEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout incomeButton, @NonNull View incomeDividerView,
      @NonNull TextView moneyView, @NonNull TextView numberButton0, @NonNull TextView numberButton1,
      @NonNull TextView numberButton2, @NonNull TextView numberButton3,
      @NonNull TextView numberButton4, @NonNull TextView numberButton5,
      @NonNull TextView numberButton6, @NonNull TextView numberButton7,
      @NonNull TextView numberButton8, @NonNull TextView numberButton9,
      @NonNull TextView numberButtonAdd, @NonNull LinearLayout numberButtonBack,
      @NonNull TextView numberButtonConfirm, @NonNull LinearLayout numberButtonDate,
      @NonNull TextView numberButtonDateText, @NonNull TextView numberButtonDot,
      @NonNull TextView numberButtonSub, @NonNull LinearLayout payButton,
      @NonNull View payDividerView, @NonNull EditText tipsView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.incomeButton = incomeButton;
    this.incomeDividerView = incomeDividerView;
    this.moneyView = moneyView;
    this.numberButton0 = numberButton0;
    this.numberButton1 = numberButton1;
    this.numberButton2 = numberButton2;
    this.numberButton3 = numberButton3;
    this.numberButton4 = numberButton4;
    this.numberButton5 = numberButton5;
    this.numberButton6 = numberButton6;
    this.numberButton7 = numberButton7;
    this.numberButton8 = numberButton8;
    this.numberButton9 = numberButton9;
    this.numberButtonAdd = numberButtonAdd;
    this.numberButtonBack = numberButtonBack;
    this.numberButtonConfirm = numberButtonConfirm;
    this.numberButtonDate = numberButtonDate;
    this.numberButtonDateText = numberButtonDateText;
    this.numberButtonDot = numberButtonDot;
    this.numberButtonSub = numberButtonSub;
    this.payButton = payButton;
    this.payDividerView = payDividerView;
    this.tipsView = tipsView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind was given, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static AccountingEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, so the parent only supplies layout params and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_accounting_edit, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands the fresh view to bind, so inflate and bind share one lookup path and fail the same
    // way.
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and the first null leaves the block
   * through break, skipping the constructor. Example: if pay_button is absent, id holds
   * R.id.pay_button when the break runs, so the exception message names pay_button, and the later
   * tips_view and view_pager lookups never happen.
   */
  @NonNull
  public static AccountingEditBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Control can leave this block only through a break, because its last statement is a return;
    // reaching the code after it therefore always means a view was missing.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.income_button;
      LinearLayout incomeButton = rootView.findViewById(id);
      if (incomeButton == null) {
        break missingId;
      }

      id = R.id.income_divider_view;
      View incomeDividerView = rootView.findViewById(id);
      if (incomeDividerView == null) {
        break missingId;
      }

      id = R.id.money_view;
      TextView moneyView = rootView.findViewById(id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.number_button_0;
      TextView numberButton0 = rootView.findViewById(id);
      if (numberButton0 == null) {
        break missingId;
      }

      id = R.id.number_button_1;
      TextView numberButton1 = rootView.findViewById(id);
      if (numberButton1 == null) {
        break missingId;
      }

      id = R.id.number_button_2;
      TextView numberButton2 = rootView.findViewById(id);
      if (numberButton2 == null) {
        break missingId;
      }

      id = R.id.number_button_3;
      TextView numberButton3 = rootView.findViewById(id);
      if (numberButton3 == null) {
        break missingId;
      }

      id = R.id.number_button_4;
      TextView numberButton4 = rootView.findViewById(id);
      if (numberButton4 == null) {
        break missingId;
      }

      id = R.id.number_button_5;
      TextView numberButton5 = rootView.findViewById(id);
      if (numberButton5 == null) {
        break missingId;
      }

      id = R.id.number_button_6;
      TextView numberButton6 = rootView.findViewById(id);
      if (numberButton6 == null) {
        break missingId;
      }

      id = R.id.number_button_7;
      TextView numberButton7 = rootView.findViewById(id);
      if (numberButton7 == null) {
        break missingId;
      }

      id = R.id.number_button_8;
      TextView numberButton8 = rootView.findViewById(id);
      if (numberButton8 == null) {
        break missingId;
      }

      id = R.id.number_button_9;
      TextView numberButton9 = rootView.findViewById(id);
      if (numberButton9 == null) {
        break missingId;
      }

      id = R.id.number_button_add;
      TextView numberButtonAdd = rootView.findViewById(id);
      if (numberButtonAdd == null) {
        break missingId;
      }

      id = R.id.number_button_back;
      LinearLayout numberButtonBack = rootView.findViewById(id);
      if (numberButtonBack == null) {
        break missingId;
      }

      id = R.id.number_button_confirm;
      TextView numberButtonConfirm = rootView.findViewById(id);
      if (numberButtonConfirm == null) {
        break missingId;
      }

      id = R.id.number_button_date;
      LinearLayout numberButtonDate = rootView.findViewById(id);
      if (numberButtonDate == null) {
        break missingId;
      }

      id = R.id.number_button_date_text;
      TextView numberButtonDateText = rootView.findViewById(id);
      if (numberButtonDateText == null) {
        break missingId;
      }

      id = R.id.number_button_dot;
      TextView numberButtonDot = rootView.findViewById(id);
      if (numberButtonDot == null) {
        break missingId;
      }

      id = R.id.number_button_sub;
      TextView numberButtonSub = rootView.findViewById(id);
      if (numberButtonSub == null) {
        break missingId;
      }

      id = R.id.pay_button;
      LinearLayout payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pay_divider_view;
      View payDividerView = rootView.findViewById(id);
      if (payDividerView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      EditText tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed; casting rootView to LinearLayout throws
      // ClassCastException if the layout's root is another type.
      return new AccountingEditBinding((LinearLayout) rootView, backButton, incomeButton,
          incomeDividerView, moneyView, numberButton0, numberButton1, numberButton2, numberButton3,
          numberButton4, numberButton5, numberButton6, numberButton7, numberButton8, numberButton9,
          numberButtonAdd, numberButtonBack, numberButtonConfirm, numberButtonDate,
          numberButtonDateText, numberButtonDot, numberButtonSub, payButton, payDividerView,
          tipsView, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and it throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
