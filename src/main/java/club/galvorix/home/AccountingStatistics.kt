/*
 * Holds one month's expense and income totals and tells a RecyclerView list differ how to match
 * old and new rows.
 */
package club.galvorix.home

import androidx.recyclerview.widget.DiffUtil

data class AccountingStatistics(
    val month: Int,
    val payMoneys: Float,
    var incomeMoneys: Float
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccountingStatistics>() {
            override fun areItemsTheSame(
                oldItem: AccountingStatistics,
                newItem: AccountingStatistics
            ): Boolean {
                // Rows are matched by month alone, so a list should hold at most one entry per
                // month.
                return oldItem.month == newItem.month
            }

            override fun areContentsTheSame(
                oldItem: AccountingStatistics,
                newItem: AccountingStatistics
            ): Boolean {
                // Uses data class equality, so a change in any of the three fields redraws the
                // row.
                return oldItem == newItem
            }
        }
    }
}
