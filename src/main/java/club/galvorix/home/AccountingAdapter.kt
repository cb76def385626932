/*
 * Lists accounting entries and puts a header on the first entry of each calendar day, showing the
 * date and that day's expense and income totals. onBindViewHolder finds where a day starts and
 * sums that day's entries, and the view holder draws the header, icon, signed amount and label.
 * The totals scan only neighbouring entries, so entries of one day must be next to each other in
 * the list. A type of 0 marks an expense, and any other value marks income.
 */
package club.galvorix.home

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.AccountingItemBinding
import hj.club.cal.entity.Accounting
import hj.club.cal.utils.AccountingTypeProvider
import java.text.SimpleDateFormat

class AccountingAdapter : ListAdapter<Accounting, AccountingAdapter.AccountingViewHolder>(
        Accounting.DIFF_CALLBACK) {

    private var listener: OnItemClickListener? = null

    /**
     * Entries fall on the same day when their times format to the same yyyy-MM-dd text.
     * SimpleDateFormat uses the device's default time zone for this.
     */
    override fun onBindViewHolder(holder: AccountingViewHolder, position: Int) {
        var dayFormat = SimpleDateFormat("yyyy-MM-dd")
        var accounting = getCurrentList().get(position)
        var isFirst = true
        // Position 0 always starts a day. Any later entry starts one when its day string differs
        // from the day string of the entry before it.
        if (position > 0) {
            isFirst = dayFormat.format(getCurrentList().get(position - 1).time) != dayFormat.format(accounting.time)
        }
        var expenseTotal = 0.0
        var incomeTotal = 0.0
        var other: Accounting
        // The first entry of a day shows the totals of all entries on that day
        if (isFirst) {
            var lastIndex = position - 1
            while (lastIndex > 0) {
                Log.e("AccountingAdapter", "lastIndex=$lastIndex")
                other = getCurrentList()[lastIndex]
                if (dayFormat.format(other.time) != dayFormat.format(accounting.time)) break
                if (other.type == 0) expenseTotal += other.money else incomeTotal += other.money
                lastIndex--
            }
            // The scan adds each later entry until the day string changes. For example, if
            // positions 3 to 5 share a day and 6 falls on the next, binding 3 sums 4 and 5, and
            // the entry's own amount is added after the loops.
            var nextIndex = position + 1
            while (nextIndex < getCurrentList().size) {
                Log.e("AccountingAdapter", "nextIndex=$nextIndex")
                other = getCurrentList()[nextIndex]
                if (dayFormat.format(other.time) != dayFormat.format(accounting.time)) break
                if (other.type == 0) expenseTotal += other.money else incomeTotal += other.money
                nextIndex++
            }
            if (accounting.type == 0) expenseTotal += accounting.money else incomeTotal += accounting.money
        }
        holder.bind(accounting, isFirst, expenseTotal, incomeTotal, listener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountingViewHolder {
        val binding: AccountingItemBinding = AccountingItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false)
        return AccountingViewHolder(binding)
    }

    interface OnItemClickListener {
        fun onItemClick(accounting: Accounting?)
    }

    class AccountingViewHolder(private var binding: AccountingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val dateFormat = SimpleDateFormat("MM月dd日")
        fun bind(accounting: Accounting, isFirst: Boolean, expenseTotal: Double, incomeTotal: Double,
                 listener: OnItemClickListener?) {
            // The click handler is set again on every bind because holders are recycled. The
            // lambda captures the entry being bound, so a tap reports the row currently shown.
            binding.contentGroup.setOnClickListener(View.OnClickListener {
                listener?.onItemClick(accounting)
            })
            if (isFirst) {
                binding.statisticsGroup.setVisibility(View.VISIBLE)
                binding.dividerView.setVisibility(View.VISIBLE)
                binding.payView.setText("支出：-" + String.format("%.2f", expenseTotal))
                binding.incomeView.setText("收入：" + String.format("%.2f", incomeTotal))
                binding.dateView.setText(dateFormat.format(accounting.time))
            } else {
                // The header is hidden explicitly because a recycled holder may still show the
                // header of a row it displayed earlier.
                binding.statisticsGroup.setVisibility(View.GONE)
                binding.dividerView.setVisibility(View.GONE)
            }
            if (accounting.type == 0) {
                // categoryIndex is used as a list index, so it must be in range for the expense or
                // income list that matches the type.
                binding.iconView.setImageResource(AccountingTypeProvider.getInstance().getExpenseTypes().get(accounting.categoryIndex).iconLightResource)
                // Money 12.5 is shown as -12.50.
                binding.moneyView.setText("-" + String.format("%.2f", accounting.money))
            } else {
                binding.iconView.setImageResource(AccountingTypeProvider.getInstance().getIncomeTypes().get(accounting.categoryIndex).iconLightResource)
                binding.moneyView.setText(String.format("%.2f", accounting.money))
            }
            // A non-empty tips text replaces the name as the row label.
            if (TextUtils.isEmpty(accounting.tips)) binding.nameView.setText(accounting.name) else {
                binding.nameView.setText(accounting.tips)
            }
        }
    }
}
