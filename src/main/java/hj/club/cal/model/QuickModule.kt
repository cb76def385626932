/*
 * Holds a selectable item whose equality covers all four fields, including the mutable check flag,
 * with a matching hash. It also exposes a DiffUtil callback that matches items by index alone.
 */
package hj.club.cal.model

import androidx.recyclerview.widget.DiffUtil

/**
 * Because isCheck is mutable, flipping it changes both equals and hashCode, so do not change it
 * while the object is a key in a hashed collection.
 */
class QuickModule(
    val index: Int,
    val icon: Int,
    val title: String,
    var isCheck: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickModule) return false

        return index == other.index
                && icon == other.icon
                && title == other.title
                && isCheck == other.isCheck
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + icon
        result = 31 * result + title.hashCode()
        result = 31 * result + if (isCheck) 1 else 0
        return result
    }

    override fun toString(): String {
        return "QuickModule(index=$index, icon=$icon, title=$title, isCheck=$isCheck)"
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<QuickModule>() {
            override fun areContentsTheSame(oldItem: QuickModule, newItem: QuickModule): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: QuickModule, newItem: QuickModule): Boolean {
                // Identity is the index alone, so toggling isCheck on the same index is reported
                // as a content change, not as a remove and an insert.
                return oldItem.index == newItem.index
            }
        }
    }

}
