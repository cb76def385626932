/*
 * Feeds a ListView with loan result rows, one row per Item, copying its code, label, text, detail
 * and extra strings into five text views in that order. Rows are recycled: a new view is inflated
 * only when the ListView offers none, and its looked-up views are cached in a ViewHolder stored as
 * the view's tag, so later binds skip findViewById.
 */
package hj.club.cal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.model.Item;

import java.util.List;

public class HouseLoanResultAdapter extends BaseAdapter {
    private List<Item> rows;
    private Context context;

    public HouseLoanResultAdapter(Context context, List<Item> rows) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, which is kept by reference;
        // later changes to it appear after notifyDataSetChanged is called.
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id moves to a different row when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.house_loan_result_details_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.numberView = convertView.findViewById(R.id.number_view);

            viewHolder.monthsTotalView = convertView.findViewById(R.id.months_total_view);
            viewHolder.monthsPrincipalView = convertView.findViewById(R.id.months_principal_view);
            viewHolder.monthsInterestView = convertView.findViewById(R.id.months_interest_view);
            viewHolder.surplusTotalView = convertView.findViewById(R.id.surplus_total_view);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder from the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.numberView.setText(rows.get(position).code);

        viewHolder.monthsTotalView.setText(rows.get(position).label);
        viewHolder.monthsPrincipalView.setText(rows.get(position).text);
        viewHolder.monthsInterestView.setText(rows.get(position).detail);
        viewHolder.surplusTotalView.setText(rows.get(position).extra);

        return convertView;
    }

    class ViewHolder {
        public TextView numberView, monthsTotalView, monthsPrincipalView,monthsInterestView,surplusTotalView;
    }
}
