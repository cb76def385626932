/*
 * Lists a month-by-month personal tax breakdown in a ListView from five parallel string lists
 * given to setData. Row n shows month number n+1 and the n-th entry of each list. It also shows a
 * running total of the tax from all earlier months, summed again on every bind. Views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package hj.club.cal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import java.util.List;

public class PersonalTaxResultDetailsAdapter extends BaseAdapter {
    private List<String> amounts;
    private List<String> shouldTaxes;
    private List<String> personalTaxes;
    private List<String> rates;
    private List<String> quickDeductions;
    private Context context;

    public PersonalTaxResultDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the ListView asks for the count. The lists are read at the same index,
     * so each needs at least as many entries as amounts, and every personalTaxes entry must parse
     * as a number.
     */
    public void setData(List<String> amounts, List<String> shouldTaxes, List<String> personalTaxes, List<String> rates, List<String> quickDeductions) {
        this.amounts = amounts;
        this.shouldTaxes = shouldTaxes;
        this.personalTaxes = personalTaxes;
        this.rates = rates;
        this.quickDeductions = quickDeductions;
    }

    @Override
    public int getCount() {
        // amounts alone sets the row count.
        return amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_tax_result_details_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.monthView = convertView.findViewById(R.id.month_view);
            viewHolder.moneyView = convertView.findViewById(R.id.money_view);
            viewHolder.personalTaxView = convertView.findViewById(R.id.personal_tax_view);
            viewHolder.shouldTaxView = convertView.findViewById(R.id.should_tax_view);
            viewHolder.payTaxView = convertView.findViewById(R.id.pay_tax_view);
            viewHolder.rateView = convertView.findViewById(R.id.rate_view);
            viewHolder.quickDeductionsView = convertView.findViewById(R.id.quick_deductions_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Months are numbered from 1, so row 0 shows "1".
        viewHolder.monthView.setText(String.valueOf(position + 1));
        viewHolder.moneyView.setText(amounts.get(position));
        viewHolder.personalTaxView.setText(personalTaxes.get(position));
        viewHolder.shouldTaxView.setText(shouldTaxes.get(position));

        // Sum of the tax of all previous months
        double paidTax = 0;
        // Example: with personalTaxes ["30", "60", "90"], row 2 adds 30 and 60 and shows 90.00,
        // while row 0 skips the loop and shows 0.00.
        if (position != 0) {
            for (int i = 0; i < position; i++) {
                paidTax += Double.valueOf(personalTaxes.get(i));
            }
        }
        // The sum is shown with two decimal places.
        viewHolder.payTaxView.setText(String.format("%.2f", paidTax));
        viewHolder.rateView.setText(rates.get(position));
        viewHolder.quickDeductionsView.setText(quickDeductions.get(position));

        return convertView;
    }

    class ViewHolder {
        public TextView monthView, moneyView, personalTaxView, shouldTaxView, payTaxView, rateView, quickDeductionsView;
    }
}
