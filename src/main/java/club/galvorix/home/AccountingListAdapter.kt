/*
 * Binds ranking rows, one per record, from the list and total set by the caller. Each row looks up
 * its icon in the expense or income category list by the record's type and categoryIndex, and
 * shows its money as a percentage of total with a matching progress bar. Taps go to the listener
 * passed to bind.
 */
package club.galvorix.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.AccountingListItemBinding
import hj.club.cal.entity.Accounting
import hj.club.cal.utils.AccountingTypeProvider
import java.text.SimpleDateFormat

/**
 * Ranking rows with each record's share of the total. The submitted list is kept and refilled by
 * the caller, which then calls notifyDataSetChanged.
 */
class AccountingListAdapter : RecyclerView.Adapter<AccountingListAdapter.AccountingListViewHolder>() {

    private var accountings: MutableList<Accounting>? = null
    /**
     * Read only while rows bind; submitList calls notifyDataSetChanged, so setTotal must come
     * before it, or rows show shares of the old total.
     */
    private var total = 0.0
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(accounting: Accounting)
    }

    fun submitList(accountings: MutableList<Accounting>?) {
        this.accountings = accountings
        notifyDataSetChanged()
    }

    fun setTotal(total: Double) {
        this.total = total
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return accountings?.size ?: 0
    }

    override fun onBindViewHolder(holder: AccountingListViewHolder, position: Int) {
        // getItemCount is 0 while the list is null, so this is only reached with a list present.
        holder.bind(accountings!![position], total, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountingListViewHolder {
        val binding = AccountingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountingListViewHolder(binding)
    }

    class AccountingListViewHolder(private val binding: AccountingListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val dateFormat = SimpleDateFormat("MM月dd日")

        fun bind(accounting: Accounting, total: Double, listener: OnItemClickListener?) {
            binding.container.setOnClickListener { listener?.onItemClick(accounting) }
            // Type 0 takes the expense categories, any other type the income ones; categoryIndex
            // must be within that list's range.
            val types = if (accounting.type == 0) AccountingTypeProvider.getInstance().getExpenseTypes()
                else AccountingTypeProvider.getInstance().getIncomeTypes()
            binding.iconView.setImageResource(types[accounting.categoryIndex].iconLightResource)
            // An empty or null tips falls back to the record's name.
            binding.tipsView.text = if (TextUtils.isEmpty(accounting.tips)) accounting.name else accounting.tips
            binding.dateView.text = dateFormat.format(accounting.time)
            binding.moneyView.text = String.format("%.2f", accounting.money)
            // e.g. 30 of a 120 total is 25.00%
            val proportion = if (total > 0) accounting.money * 100 / total else 0.0
            // The bar takes the truncated whole number: 33.9% fills to 33.
            binding.processView.progress = proportion.toInt()
            binding.proportionView.text = String.format("%.2f%%", proportion)
        }
    }
}
