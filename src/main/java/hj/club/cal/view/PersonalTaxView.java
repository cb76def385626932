/*
 * Hosts a personal tax calculator with two modes, monthly salary and a one-off annual bonus. Two
 * header tabs switch which input group is visible. The month comes from a picker dialog, and the
 * deduction amount is set only from outside, through setEarmarkedCount. On calculate, the visible
 * group picks the path. The monthly path runs a cumulative withholding over twelve months and
 * opens PersonalTaxResultDialog at the chosen month. The bonus path taxes the whole amount in one
 * step and opens a details activity. The context has to be an Activity, because hideKeyboard and
 * the deduction screen launch cast it.
 */
package hj.club.cal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.PersonalTaxActivity;
import hj.club.cal.tools.TaxSpecialCheckActivity;
import hj.club.cal.tools.TaxYearMoneyResultDetailsActivity;

import java.util.ArrayList;

public class PersonalTaxView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private EditText incomeView, yearMoneyView, insuranceText;
    private TextView monthText, earmarkedText, monthMoney, yearMoney;
    private LinearLayout monthLayout, yearLayout;

    private Context context;
    /**
     * 1-based month chosen in the picker. It is passed as the index into the twelve-entry result
     * lists.
     */
    private int monthCount = 1;
    /**
     * Monthly special deduction amount, 0 until setEarmarkedCount is called. It is subtracted from
     * every month's taxable income.
     */
    private int earmarked = 0;

    public PersonalTaxView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PersonalTaxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /*******
     * 获取月总数，和每月工资基数，计算每月要交的税金和实际工资
     **/
    private void showMonthlyResult(double incomeMoney, double[] otherMoney, double specialDeductionMoney, double insuranceMoney) {
        // One entry per element of otherMoney is added to each of the five lists, in the same
        // order, so they stay aligned by month.
        ArrayList<String> moneyList = new ArrayList<>();
        ArrayList<String> shouldTaxList = new ArrayList<>();
        ArrayList<String> personalTaxList = new ArrayList<>();
        ArrayList<String> rateList = new ArrayList<>();
        ArrayList<String> quickDeductionList = new ArrayList<>();
        // countTaxMoney is the running cumulative taxable income. lastTaxMoney is the cumulative
        // tax up to the last taxed month, so a month's tax is the increase in cumulative tax.
        double countTaxMoney = 0;
        double lastTaxMoney = 0;

        double taxMoney;
        Double rate;
        Double quickDeduction;
        Double practicalMoney;
        //校验工资合法性
        if (incomeMoney - insuranceMoney <= 0) {
            // Income not above insurance stops here: for example, 5000 income with 5000 insurance
            // shows the toast and opens no dialog.
            Toast.makeText(context, "五险一金输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // 按累计应纳税所得额逐月计算
        for (double extraMoney : otherMoney) {
            // 5000 is a fixed monthly deduction. A month whose taxable amount is zero or less adds
            // nothing to the running total and records zero tax, zero rate and net pay of income
            // plus extra minus insurance.
            if (incomeMoney + extraMoney - 5000 - specialDeductionMoney - insuranceMoney > 0) {
                countTaxMoney += incomeMoney + extraMoney - 5000 - specialDeductionMoney - insuranceMoney;
            } else {
                practicalMoney = incomeMoney + extraMoney - insuranceMoney;
                moneyList.add(String.format("%.2f", practicalMoney));
                shouldTaxList.add(String.format("%.2f", 0d));
                rateList.add(String.format("%.1f", 0d));
                quickDeductionList.add(String.format("%.2f", 0d));
                personalTaxList.add(String.format("%.2f", 0d));
                continue;
            }
            // The bracket is picked by the cumulative total, and total times rate minus quick
            // deduction gives cumulative tax to date. Example: income 15000, insurance 2000, no
            // deduction, so each month adds 8000. Month 4 reaches 32000 and gives 960. Month 5
            // reaches 40000, which falls in the 10% bracket, and gives 4000 - 2520 = 1480.
            if (countTaxMoney <= 36000) {
                rate = 0.03;
                quickDeduction = 0d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else if (countTaxMoney <= 144000) {
                rate = .1;
                quickDeduction = 2520d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else if (countTaxMoney <= 300000) {
                rate = .2;
                quickDeduction = 16920d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else if (countTaxMoney <= 420000) {
                rate = .25;
                quickDeduction = 31920d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else if (countTaxMoney <= 660000) {
                rate = .3;
                quickDeduction = 52920d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else if (countTaxMoney <= 960000) {
                rate = .35;
                quickDeduction = 85920d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            } else {
                rate = .45;
                quickDeduction = 181920d;
                taxMoney = countTaxMoney * rate - quickDeduction;
            }
            // Only this month's increase in cumulative tax is subtracted. In the example, month 5
            // pays 1480 - 960 = 520 and nets 15000 - 520 - 2000 = 12480.
            practicalMoney = incomeMoney + extraMoney - (taxMoney - lastTaxMoney) - insuranceMoney;
            moneyList.add(String.format("%.2f", practicalMoney));
            shouldTaxList.add(String.format("%.2f", countTaxMoney));
            // The rate is stored as a percentage with one decimal, so 0.1 becomes "10.0".
            rateList.add(String.format("%.1f", rate * 100));
            quickDeductionList.add(String.format("%.2f", quickDeduction));
            personalTaxList.add(String.format("%.2f", (taxMoney - lastTaxMoney)));
            // Updated only on taxed months. A zero month leaves both running values unchanged, so
            // the next increase is still measured from the last tax paid.
            lastTaxMoney = taxMoney;
        }
        // All twelve months are computed; monthCount only picks which one the dialog shows.
        PersonalTaxResultDialog.Builder builder = new PersonalTaxResultDialog.Builder(context);
        builder.setData(monthCount, incomeMoney, insuranceMoney, specialDeductionMoney,moneyList , shouldTaxList
                ,  personalTaxList, rateList,quickDeductionList).create().show();
    }

    /*******
     * 通过一笔年终奖计算出税金,并显示详细计算步骤
     **/
    private void showYearlyResult(double yearMoney) {
        // Taxes the whole bonus in one step. The bracket is picked by comparing the full amount to
        // the thresholds. Example: 50000 falls in the 10% bracket, so tax is 50000 * 0.1 - 210 =
        // 4790 and 45210 remains.
        double rate;
        double quickDeduction;
        double effectivePersonalTax;
        if (yearMoney <= 36000) {
            rate = 0.03;
            quickDeduction = 0d;
        } else if (yearMoney <= 144000) {
            rate = .1;
            quickDeduction = 210d;
        } else if (yearMoney <= 300000) {
            rate = .2;
            quickDeduction = 1410d;
        } else if (yearMoney <= 420000) {
            rate = .25;
            quickDeduction = 2660d;
        } else if (yearMoney <= 660000) {
            rate = .3;
            quickDeduction = 4410d;
        } else if (yearMoney <= 960000) {
            rate = .35;
            quickDeduction = 7160d;
        } else {
            rate = .45;
            quickDeduction = 15160d;
        }
        effectivePersonalTax = yearMoney * rate - quickDeduction;
        double afterTaxMoney = (yearMoney - effectivePersonalTax);
        // Every value is sent as a formatted string: the rate as a one-decimal percentage, the
        // amounts with two decimals.
        Intent intent = new Intent(context, TaxYearMoneyResultDetailsActivity.class);
        intent.putExtra("rate", String.format("%.1f", rate * 100));
        intent.putExtra("pre_money", String.format("%.2f", yearMoney));
        intent.putExtra("tax", String.format("%.2f", effectivePersonalTax));
        intent.putExtra("money", String.format("%.2f", afterTaxMoney));
        intent.putExtra("quick_deduction", String.format("%.2f", quickDeduction));
        context.startActivity(intent);
    }

    private void initViews() {

        // Inflating with this view as the attach root puts the layout inside this LinearLayout.
        // findViewById on this and on layout therefore find the same views.
        View layout = LayoutInflater.from(context).inflate(R.layout.person_tax_view, this);
        ScrollView scrollView = findViewById(R.id.scroll_view);
        monthLayout = findViewById(R.id.month_money_cal_group);
        yearLayout = findViewById(R.id.year_money_cal_group);

        monthMoney = findViewById(R.id.month_money);
        monthMoney.setOnClickListener(this);
        yearMoney = findViewById(R.id.year_money);
        yearMoney.setOnClickListener(this);
        yearMoneyView = findViewById(R.id.year_money_view);


        incomeView = layout.findViewById(R.id.income_view);

        LinearLayout monthView = layout.findViewById(R.id.month_view);
        monthView.setOnClickListener(this);
        monthText = layout.findViewById(R.id.month_text);


        LinearLayout earmarkedView = layout.findViewById(R.id.earmarked_view);
        earmarkedView.setOnClickListener(this);
        earmarkedText = layout.findViewById(R.id.earmarked_text);


        LinearLayout insuranceView = layout.findViewById(R.id.insurance_view);
        insuranceView.setOnClickListener(this);
        insuranceText = layout.findViewById(R.id.insurance_text);

        TextView calculate = layout.findViewById(R.id.calculate);
        calculate.setOnClickListener(this);

        // The simulated click runs onClick's month branch, so the view starts with the monthly
        // group visible and the month tab highlighted.
        monthMoney.performClick();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Casts context to Activity to reach the window token, so a non-Activity context throws
        // here. This runs at the start of every click and touch.
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false leaves the touch unconsumed, so normal handling still runs after the
        // keyboard is hidden.
        return false;
    }

    /**
     * value is the deduction amount used in the calculation. count is only the number of items
     * shown.
     */
    public void setEarmarkedCount(int value, int count) {
        this.earmarked = value;
        earmarkedText.setText(count + "项");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch, so even a tab switch closes it.
        hideKeyboard();
        switch (v.getId()) {
            // The two tab cases mirror each other: the chosen tab gets the highlight colors and
            // its input group becomes VISIBLE, and the other group becomes GONE. The calculate
            // branch relies on this visibility.
            case R.id.month_money:
                monthMoney.setBackgroundColor(getResources().getColor(R.color.item_ttile_color));
                yearMoney.setBackgroundColor(getResources().getColor(R.color.gray4));
                monthMoney.setTextColor(getResources().getColor(com.qq.e.union.ks.R.color.white));
                yearMoney.setTextColor(getResources().getColor(R.color.middle_black));
                monthLayout.setVisibility(VISIBLE);
                yearLayout.setVisibility(GONE);
                break;
            case R.id.year_money:
                monthMoney.setBackgroundColor(getResources().getColor(R.color.gray4));
                yearMoney.setBackgroundColor(getResources().getColor(R.color.item_ttile_color));
                monthMoney.setTextColor(getResources().getColor(R.color.middle_black));
                yearMoney.setTextColor(getResources().getColor(com.qq.e.union.ks.R.color.white));
                monthLayout.setVisibility(GONE);
                yearLayout.setVisibility(VISIBLE);
                break;
            case R.id.month_view:
                // The picker opens at the current monthCount. Its callback updates both the label
                // and monthCount, which the next calculation uses.
                PersonalTaxDialog.Builder builder = new PersonalTaxDialog.Builder(context);
                builder.setOnConfirmListener(new PersonalTaxDialog.OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(int value) {
                        Log.e("111111", "value=" + value);
                        monthText.setText(String.valueOf(value));
                        monthCount = value;
                    }
                });
                builder.setValue(monthCount);
                Dialog dialog = builder.create();
                dialog.show();
                // Window attributes are changed after show(). The width is the real screen width
                // minus 80 pixels. With BOTTOM gravity, y = 30 lifts the dialog 30 pixels above
                // the bottom edge.
                Window window = dialog.getWindow();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = width - 80;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.y = 30;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.main_menu_animStyle);
                break;
            case R.id.earmarked_view:
                // The result goes back to the host activity under PersonalTaxActivity.requestCode,
                // not to this view. The host then has to call setEarmarkedCount.
                Intent intent = new Intent(context, TaxSpecialCheckActivity.class);
                ((Activity) context).startActivityForResult(intent, PersonalTaxActivity.requestCode);
                break;
            case R.id.calculate:
                // A NumberFormatException from any Double.valueOf in either branch ends in the
                // single amount-error toast. Nothing else runs.
                try {
                if (monthLayout.getVisibility() == VISIBLE) {
                    Double insuranceMoney = 0d;
                    if (!TextUtils.isEmpty(insuranceText.getText().toString())) {
                        // Text that is not a number, such as ".", gives an input error toast. Empty
                        // insurance counts as 0.
                        insuranceMoney = Double.valueOf(insuranceText.getText().toString());
                    }
                    if (!TextUtils.isEmpty(incomeView.getText().toString())) {
                        // 12 个月的额外收入均为 0
                        showMonthlyResult(Double.valueOf(incomeView.getText().toString()), new double[12],
                                Double.valueOf(earmarked), insuranceMoney);
                    } else {
                        Toast.makeText(context, "请输入您的税前收入", Toast.LENGTH_SHORT).show();
                    }
                } else if (yearLayout.getVisibility() == VISIBLE) {
                    // Only an empty bonus field gets the prompt. Text that is not a number falls
                    // through to the catch below.
                    if (!TextUtils.isEmpty(yearMoneyView.getText().toString()))
                        showYearlyResult(Double.valueOf(yearMoneyView.getText().toString()));
                    else {
                        Toast.makeText(context, "请输入您的税前奖金", Toast.LENGTH_SHORT).show();
                    }
                }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "金额输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
