/*
 * Shows accounting categories in a RecyclerView, each row with an icon, a title and a background
 * that marks the selected category. The caller sets listType and selectedType, then submits a
 * list. Binding reads both fields when a row is bound, so a later change only affects rows bound
 * after it. A click on a row's container goes to onItemClickListener with that row's category.
 */
package club.galvorix.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AccountingTypeItemBinding
import hj.club.cal.utils.AccountingType
import hj.club.cal.utils.AccountingTypeProvider

class AccountingTypeAdapter :
    ListAdapter<AccountingType, AccountingTypeAdapter.AccountingTypeViewHolder>(AccountingType.DIFF_CALLBACK) {
    /**
     * May stay null, and clicks are then ignored.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Must be set before any row is bound, since binding dereferences it with !! and throws when
     * it is null.
     */
    var listType: Int? = null
    var selectedType: AccountingType? = null

    fun interface OnItemClickListener {
        fun onItemClick(accountingType: AccountingType)
    }

    override fun onBindViewHolder(holder: AccountingTypeViewHolder, position: Int) {
        val accountingType = currentList[position]
        // Passes the adapter's current listener and selection, so each rebind picks up their
        // latest values.
        holder.bind(accountingType, listType!!, selectedType, onItemClickListener)
    }

    class AccountingTypeViewHolder(private val binding: AccountingTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            accountingType: AccountingType, listType: Int,
            selectedType: AccountingType?,
            listener: OnItemClickListener?
        ) {
            binding.container.setOnClickListener { listener?.onItemClick(accountingType) }
            val iconResource: Int
            // 0 uses the expense type list, anything else the income type list
            if (listType == 0) {
                // The icon is looked up by accountingType.position in the provider's expense or
                // income list, so position must be a valid index there; for example, position 3
                // with listType 0 takes the fourth expense type's icon.
                iconResource =
                    AccountingTypeProvider.getInstance().getExpenseTypes()[accountingType.position].iconResource
            } else {
                iconResource =
                    AccountingTypeProvider.getInstance().getIncomeTypes()[accountingType.position].iconResource
            }
            binding.typeIconView.setImageResource(iconResource)
            binding.typeNameView.text = accountingType.title
            val position = accountingType.position
            // Selection is matched by position only, not by title or list, and a null selectedType
            // leaves every row gray.
            if (selectedType != null && position == selectedType.position) {
                binding.typeIconView.setBackgroundResource(R.drawable.circle_main_color_bg)
            } else {
                binding.typeIconView.setBackgroundResource(R.drawable.circle_gray_bg)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountingTypeViewHolder {
        val binding = AccountingTypeItemBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return AccountingTypeViewHolder(binding)
    }
}
