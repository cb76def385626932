/*
 * Lists per-month statistics as rows that show the month, income, expense and their balance. Rows
 * come from a submitted list of AccountingStatistics, matched month by month through that class's
 * diff callback.
 */
package club.galvorix.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.AccountingYearItemBinding
import java.text.SimpleDateFormat

class AccountingYearAdapter :
    ListAdapter<AccountingStatistics, AccountingYearAdapter.AccountingYearViewHolder>(
        AccountingStatistics.DIFF_CALLBACK
    ) {
    override fun onBindViewHolder(holder: AccountingYearViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    class AccountingYearViewHolder(private val binding: AccountingYearItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(accountingStatistics: AccountingStatistics) {
            var month = accountingStatistics.month.toString()
            // Pads single-digit months with a leading zero, so month 3 is shown as "03月" and month
            // 11 as "11月".
            if (accountingStatistics.month < 10) {
                month = "0" + accountingStatistics.month.toString()
            }
            binding.monthView.text = "${month}月"
            // Amounts are printed with two decimals, so 12.5f becomes "12.50".
            binding.incomeView.text = String.format("%.2f", accountingStatistics.incomeMoneys)
            binding.payView.text = String.format("%.2f", accountingStatistics.payMoneys)
            // The balance is income minus expense, so income 100.5 and expense 20.25 give "80.25";
            // a larger expense gives a negative value.
            binding.domainView.text =
                String.format("%.2f", accountingStatistics.incomeMoneys - accountingStatistics.payMoneys)
        }

        private val mmdd = SimpleDateFormat("MM月dd日")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountingYearViewHolder {
        val binding = AccountingYearItemBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return AccountingYearViewHolder(binding)
    }
}
