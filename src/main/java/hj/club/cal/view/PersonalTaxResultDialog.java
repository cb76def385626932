/*
 * Builds a dialog that sums up one month of a personal income tax result. Tapping its details view
 * passes all the per-month lists to a details activity. Callers make a Builder, call setData with
 * a 1-based month index and the parallel per-month string lists, then call create. create inflates
 * the layout, fills it from the stored fields and sizes the window to three quarters of the real
 * screen width. The Builder keeps the caller's list references as given. The details click sends
 * those same fields as intent extras and dismisses the dialog.
 */
package hj.club.cal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.PersonalTaxResultDetailsActivity;

import java.util.ArrayList;

public class PersonalTaxResultDialog extends Dialog {

    public PersonalTaxResultDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        private String preTaxMoney;
        private String insuranceMoney;
        private String specialDeduction;
        private ArrayList<String> moneyList;
        private ArrayList<String> shouldTaxList;
        private ArrayList<String> personalTaxList;
        private ArrayList<String> rateList;
        private ArrayList<String> quickDeductionList;
        /**
         * 1-based position into every list: fillViews reads element index - 1, so month 12 reads
         * element 11 and the value has to lie between 1 and the list size.
         */
        private int index;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * setData has to run first. fillViews dereferences the lists and index, so calling create
         * on a fresh Builder throws a NullPointerException.
         */
        public PersonalTaxResultDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.personal_tax_result_dialog_layout, null);
            PersonalTaxResultDialog dialog = new PersonalTaxResultDialog(context);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            fillViews(layout);
            layout.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three totals go as two-decimal strings and the five lists go whole.
                    // index is not sent, so the receiving screen gets every month, not just the
                    // one shown.
                    Intent intent = new Intent(context, PersonalTaxResultDetailsActivity.class);
                    intent.putExtra("preMoney", preTaxMoney);
                    intent.putExtra("insurance", insuranceMoney);
                    intent.putExtra("special", specialDeduction);
                    intent.putStringArrayListExtra("money", moneyList);
                    intent.putStringArrayListExtra("shouldTaxs", shouldTaxList);
                    intent.putStringArrayListExtra("personalTax", personalTaxList);
                    intent.putStringArrayListExtra("rates", rateList);
                    intent.putStringArrayListExtra("quickDeductions", quickDeductionList);
                    context.startActivity(intent);
                    // The dialog is dismissed after the activity starts, so coming back to this
                    // screen shows no dialog.
                    dialog.dismiss();
                }
            });

            // 透明背景
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics gives the full physical display size, including areas used by system
            // bars.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            // Integer arithmetic: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810 pixels.
            // Height wraps the content.
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            // 设置dialog的水平和垂直显示
            dialogParams.width = (displayMetrics.widthPixels) * 3 / 4;// 宽度为屏幕宽度的3/4
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(dialogParams);
            return dialog;
        }

        /**
         * The three list lookups share one index, so the lists are read as parallel, one entry per
         * month. The rate gets a percent sign appended, so "10.0" shows as "10.0%".
         */
        public void fillViews(View layout) {//收到赋值，显示
            ((TextView) layout.findViewById(R.id.pre_tax_money)).setText(preTaxMoney);
            ((TextView) layout.findViewById(R.id.practical_money)).setText(moneyList.get(index - 1));
            ((TextView) layout.findViewById(R.id.personal_tax)).setText(personalTaxList.get(index - 1));
            ((TextView) layout.findViewById(R.id.insurance)).setText(insuranceMoney);
            ((TextView) layout.findViewById(R.id.special_view)).setText(specialDeduction);
            ((TextView) layout.findViewById(R.id.tax_rate)).setText(rateList.get(index - 1) + "%");

        }

        public Builder setData(int index, double preTaxMoney, double insuranceMoney, double specialDeduction,
                               ArrayList<String> moneyList, ArrayList<String> shouldTaxList, ArrayList<String> personalTaxList,
                               ArrayList<String> rateList, ArrayList<String> quickDeductionList) {
            this.index = index;
            // Formats with two decimals in the default locale, so 8000 becomes "8000.00", though
            // the decimal separator can differ by locale.
            this.preTaxMoney = String.format("%.2f", preTaxMoney);
            this.insuranceMoney = String.format("%.2f", insuranceMoney);
            this.specialDeduction = String.format("%.2f", specialDeduction);
            // Only the references are stored, so later changes the caller makes to these lists
            // show up in the dialog and in the details extras.
            this.moneyList = moneyList;
            this.shouldTaxList = shouldTaxList;
            this.personalTaxList = personalTaxList;
            this.rateList = rateList;
            this.quickDeductionList = quickDeductionList;
            return this;
        }
    }
}
