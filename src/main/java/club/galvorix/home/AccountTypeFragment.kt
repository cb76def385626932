/*
 * Shows the income categories as a four-column grid and tracks which one is selected. The
 * selection is kept in accountingType and copied into the adapter, whether it comes from outside
 * through updateAccountingType or from a tap in the grid; a tap also passes the chosen type to the
 * registered listener. updateAccountingType may be called before the view exists, because
 * onViewCreated copies any stored selection into the new adapter.
 */
package club.galvorix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import hj.club.cal.binding.FragmentAccountingGetBinding
import hj.club.cal.utils.AccountingType
import hj.club.cal.utils.AccountingTypeProvider

class AccountTypeFragment : Fragment() {
    private var accountingType: AccountingType? = null
    lateinit  var binding:FragmentAccountingGetBinding
    private var onTypeSelectedListener: AccountingEditActivity.OnAccountingTypeSelectedListener? = null
    private var adapter: AccountingTypeAdapter? = null
    /**
     * An unchanged type returns early, which avoids a full grid rebind. Before onViewCreated the
     * adapter is null, so the value is only stored and applied later.
     */
    fun updateAccountingType(accountingType: AccountingType?) {
        if (this.accountingType != accountingType) {
            this.accountingType = accountingType
            adapter?.selectedType = accountingType
            adapter?.notifyDataSetChanged()
        }
    }

    fun setOnTypeSelectedListener(listener: AccountingEditActivity.OnAccountingTypeSelectedListener) {
        onTypeSelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


          // attachToRoot is false because the fragment manager adds the returned root view to the
          // container itself.
          binding= FragmentAccountingGetBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AccountingTypeAdapter()
        // Icons come from the income type list.
        adapter!!.listType = 1
        if (accountingType != null) {
            adapter!!.selectedType = accountingType
        }
        // A tap stores the selection and redraws the grid before calling the listener, so the grid
        // is already marked when the listener runs.
        adapter!!.onItemClickListener = AccountingTypeAdapter.OnItemClickListener { accountingType ->
            this.accountingType = accountingType
            adapter!!.selectedType = accountingType
            adapter!!.notifyDataSetChanged()
            if (onTypeSelectedListener != null) {
                onTypeSelectedListener!!.onCategorySelected(accountingType)
            }
        }
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(GridLayoutManager(requireContext(), 4))
        val types: List<AccountingType> = AccountingTypeProvider.getInstance().getIncomeTypes()
        adapter!!.submitList(types)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
