/*
 * Shows the expense categories as a four-column grid and tracks the selected one. The selection
 * can be set from outside at any time; it is stored and pushed into the adapter once that exists.
 * A tap updates the highlight through setSelectedType and then reports the category to the
 * listener, if one is set.
 */
package club.galvorix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import hj.club.cal.binding.AccountingPayBinding
import hj.club.cal.utils.AccountingType
import hj.club.cal.utils.AccountingTypeProvider

/**
 * Expense category grid; AccountTypeFragment is the income one.
 */
class AccountingTypeFragment : Fragment() {
    /**
     * Kept so a selection made before onViewCreated is not lost.
     */
    private var accountingType: AccountingType? = null
    lateinit var binding: AccountingPayBinding
    private var listener: AccountingEditActivity.OnAccountingTypeSelectedListener? = null
    private var adapter: AccountingTypeAdapter? = null

    fun setListener(listener: AccountingEditActivity.OnAccountingTypeSelectedListener) {
        this.listener = listener
    }

    // Before the view exists the type is only stored and applied in onViewCreated.
    fun setSelectedType(accountingType: AccountingType?) {
        this.accountingType = accountingType
        // The adapter is null until onViewCreated, so these calls do nothing before then.
        adapter?.selectedType = accountingType
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountingPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AccountingTypeAdapter()
        adapter!!.listType = 0
        // Applies any selection that arrived before the view existed.
        adapter!!.selectedType = accountingType
        adapter!!.onItemClickListener = AccountingTypeAdapter.OnItemClickListener { accountingType ->
            setSelectedType(accountingType)
            listener?.onCategorySelected(accountingType)
        }
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(GridLayoutManager(requireContext(), 4))
        adapter!!.submitList(AccountingTypeProvider.getInstance().getExpenseTypes())
    }
}
