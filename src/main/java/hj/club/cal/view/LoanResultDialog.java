/*
 * Shows a loan result summary dialog built through a Builder that collects two result lists, a
 * repayment type and a loan model. create inflates the layout, fills the summary from the first
 * list when the repayment type is 5 and from the second otherwise, and sizes the window to three
 * quarters of the real screen width. The details link passes both lists and the loan model to
 * HouseLoanResultDetailsActivity and dismisses the dialog. The setters must run before create,
 * which reads the type and the lists at that point.
 */
package hj.club.cal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.HouseLoanResultDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class LoanResultDialog extends Dialog {
    public LoanResultDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder{
        private Context                         context;
        /**
         * Defaults to false, so a Builder without setRepaymentType shows the second list.
         */
        private boolean                         isCapitalRepayment;
        private ArrayList<String>               result1;
        private ArrayList<String>               result2;
        private int                             loanModel;
        public Builder(Context context){
            this.context = context;
        }
        /**
         * Sets the title first, so the title changes even when the list is rejected. The list must
         * hold exactly twelve strings, though only the first five are shown; any other size leaves
         * the value fields as the layout defines them. A non-numeric entry makes Double.valueOf
         * throw.
         */
        private void fillResultViews(boolean isMonthly, View rootView,List<String> datas){
            TextView loan_total = rootView.findViewById(R.id.loan_total);
            TextView repayment_total = rootView.findViewById(R.id.repayment_total);
            TextView interest_total = rootView.findViewById(R.id.interest_total);
            TextView month_pay = rootView.findViewById(R.id.month_pay);
            TextView month_decline = rootView.findViewById(R.id.month_decline);
            TextView month_pay_title = rootView.findViewById(R.id.month_pay_title);
            if(isMonthly){
                month_pay_title.setText("每月还款(元)");
            }
            else{
                month_pay_title.setText("首月还款(元)");
            }
            if(datas==null||datas.size()!=12){
                return;
            }
            // Each value is shown with two decimals in the default locale, e.g. "1234.5" as
            // "1234.50".
            month_pay.setText(String.format("%.2f",Double.valueOf(datas.get(0))));//首月还款额
            month_decline.setText(String.format("%.2f",Double.valueOf(datas.get(1))));//每月递减额
            interest_total.setText(String.format("%.2f",Double.valueOf(datas.get(2))));//利息总额
            loan_total.setText(String.format("%.2f",Double.valueOf(datas.get(3))));//贷款总额
            repayment_total.setText(String.format("%.2f",Double.valueOf(datas.get(4))));//还款总额
        }
        public LoanResultDialog create(){
            // Inflated without a parent, so the layout params come from addContentView below
            // rather than from the layout's root attributes.
            final View rootView = LayoutInflater.from(context).inflate(R.layout.loan_result_dialog_layout, null);
            final LoanResultDialog dialog = new LoanResultDialog(context);
            dialog.addContentView(rootView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if(isCapitalRepayment){
                fillResultViews(true,rootView,result1);
            }
            else{
                fillResultViews(false,rootView,result2);
            }
            TextView details = rootView.findViewById(R.id.details);
            // The handler reads the builder's fields when tapped, so it sends the lists as they
            // stand at that moment.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HouseLoanResultDetailsActivity.class);
                    Log.e("111111","data1="+String.valueOf(result1));
                    intent.putExtra("loan_model",loanModel);
                    intent.putStringArrayListExtra("result_1",result1);
                    intent.putStringArrayListExtra("result_2",result2);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics measures the full display, including system bars.
            wm.getDefaultDisplay().getRealMetrics(dm);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The integer math multiplies before dividing, e.g. 1080 px gives 810 and 1081 px also
            // gives 810.
            params.width = dm.widthPixels*3/4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public Builder setResults(ArrayList<String> data1, ArrayList<String> data2) {
            this.result1 = data1;
            this.result2 = data2;
            return this;
        }

        public Builder setLoanModel(int position) {
            this.loanModel = position;
            return this;
        }

        public Builder setRepaymentType(int position) {
            // Only 5 selects the first list and the per-month title; every other value selects the
            // second.
            if(position==5){
                isCapitalRepayment = true;
            }
            else{
                isCapitalRepayment = false;
            }
            return this;
        }
    }
}
