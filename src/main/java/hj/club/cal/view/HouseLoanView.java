/*
 * Builds a mortgage form inside a vertical LinearLayout. It inflates fields for commercial and
 * provident loan amounts, rates and term. The mode radio group shows or hides each loan's field
 * group. calculate checks only the visible fields, reads hidden ones as 0, and computes both
 * repayment schedules together. It then hands two string lists, plus the mode index and repayment
 * type, to LoanResultDialog.
 */
package hj.club.cal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.finance.mortgagecal.R;

import java.util.ArrayList;

/**
 * 房贷输入与计算：商贷(0)、公积金(1)、组合(2)，等额本息与等额本金两份结果交给 LoanResultDialog
 */
public class HouseLoanView extends LinearLayout {

    private EditText commercialAmount, providentAmount, commercialRate, providentRate, yearsView;
    private RadioGroup modelGroup, typeGroup;
    private LinearLayout commercialGroup, providentGroup;
    private Context context;

    public HouseLoanView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HouseLoanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.house_loan_view, this);
        commercialAmount = findViewById(R.id.commercial_amount);
        providentAmount = findViewById(R.id.provident_amount);
        commercialRate = findViewById(R.id.commercial_rate);
        providentRate = findViewById(R.id.provident_rate);
        yearsView = findViewById(R.id.years_view);
        commercialGroup = findViewById(R.id.commercial_group);
        providentGroup = findViewById(R.id.provident_group);
        typeGroup = findViewById(R.id.type_group);
        modelGroup = findViewById(R.id.model_group);
        modelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Commercial fields show unless provident-only is chosen, and provident fields
                // show unless commercial-only is chosen, so the combined mode shows both.
                commercialGroup.setVisibility(checkedId == R.id.model_provident ? GONE : VISIBLE);
                providentGroup.setVisibility(checkedId == R.id.model_commercial ? GONE : VISIBLE);
            }
        });
        // Checking a button only after the listener is attached makes the listener run once, so
        // the first layout already hides the provident fields.
        modelGroup.check(R.id.model_commercial);
        findViewById(R.id.calculate).setOnClickListener(v -> calculate());
    }

    /**
     * A field counts as missing only when its parent group is visible, so the hidden loan's empty
     * fields never block the calculation. The toast shows the given tip.
     */
    private boolean isEmpty(EditText editText, String tips) {
        if (((View) editText.getParent()).getVisibility() == VISIBLE && TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * A hidden loan reads as 0 and adds nothing to any sum. Visible text that is not a number
     * throws NumberFormatException from Double.valueOf.
     */
    private double value(EditText editText) {
        return ((View) editText.getParent()).getVisibility() == VISIBLE ? Double.valueOf(editText.getText().toString()) : 0;
    }

    private void calculate() {
        if (isEmpty(commercialAmount, "请输入商业贷款金额") || isEmpty(commercialRate, "请输入商业贷款利率")
                || isEmpty(providentAmount, "请输入公积金贷款金额") || isEmpty(providentRate, "请输入公积金贷款利率")
                || isEmpty(yearsView, "请输入贷款年限")) {
            return;
        }
        // The mode number is the checked button's position among modelGroup's children, so it
        // follows the button order in the layout.
        int model = modelGroup.indexOfChild(findViewById(modelGroup.getCheckedRadioButtonId()));
        double p1 = value(commercialAmount), p2 = value(providentAmount);
        double rate1 = value(commercialRate), rate2 = value(providentRate);
        // The term in months: 20 years gives n = 240.
        int n = Integer.valueOf(yearsView.getText().toString()) * 12;
        // Annual percent becomes a monthly fraction: 6 gives 0.005.
        double r1 = rate1 / 1200, r2 = rate2 / 1200;
        // 等额本息：每月还款 = P·r·(1+r)^n / ((1+r)^n − 1)
        double m1 = r1 == 0 ? p1 / n : p1 * r1 * Math.pow(1 + r1, n) / (Math.pow(1 + r1, n) - 1);
        double m2 = r2 == 0 ? p2 / n : p2 * r2 * Math.pow(1 + r2, n) / (Math.pow(1 + r2, n) - 1);
        // 等额本金：利息总额 = P·r·(n+1)/2
        double interest = p1 * r1 * (n + 1) / 2 + p2 * r2 * (n + 1) / 2;
        // The five slots are the monthly payment, a monthly decrease of 0, total interest, total
        // principal and total repaid.
        double[] equal = {m1 + m2, 0, (m1 + m2) * n - p1 - p2, p1 + p2, (m1 + m2) * n};
        // The first month pays principal/n plus interest on the full balance, and each later month
        // pays (p·r)/n less. With p = 120000, r = 0.005 and n = 120, that is 1600 first, then 5
        // less each month.
        double[] principal = {(p1 + p2) / n + p1 * r1 + p2 * r2, (p1 * r1 + p2 * r2) / n, interest, p1 + p2, p1 + p2 + interest};
        ArrayList<String> result1 = new ArrayList<>();
        ArrayList<String> result2 = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            result1.add(String.valueOf(equal[i]));
            result2.add(String.valueOf(principal[i]));
        }
        // Both lists get the same seven trailing entries after their five results: the two rates,
        // n, the two principals and the two equal-instalment monthly payments.
        String[] common = {String.valueOf(rate1), String.valueOf(rate2), String.valueOf(n), String.valueOf(p1),
                String.valueOf(p2), String.valueOf(m1), String.valueOf(m2)};
        for (String s : common) {
            result1.add(s);
            result2.add(s);
        }
        new LoanResultDialog.Builder(context).setResults(result1, result2).setLoanModel(model)
                .setRepaymentType(typeGroup.getCheckedRadioButtonId() == R.id.type_equal_instalment ? 5 : 0)
                .create().show();
    }
}
