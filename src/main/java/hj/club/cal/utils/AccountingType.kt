/*
 * Describes one bookkeeping category: a position, a title and a normal and a light drawable id.
 * DIFF_CALLBACK lets list diffing match items by position.
 */
package hj.club.cal.utils

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil

data class AccountingType(
    val position: Int,
    val title: String,
    @DrawableRes val iconResource: Int,
    @DrawableRes val iconLightResource: Int,
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccountingType>() {
            override fun areItemsTheSame(
                oldItem: AccountingType,
                newItem: AccountingType
            ): Boolean {
                // Identity is the position alone, so two entries with the same number count as the
                // same item.
                return oldItem.position == newItem.position
            }

            override fun areContentsTheSame(
                oldItem: AccountingType,
                newItem: AccountingType
            ): Boolean {
                // Data class equality compares all four fields.
                return oldItem == newItem
            }

        }
    }
}
