/*
 * Displays quick modules as RecyclerView rows, each showing a title and icon, with the checked
 * module tinted and its state view shown. Being a ListAdapter, it diffs submitted lists through
 * QuickModule.diffCallback. The single click listener stored here is handed to each holder on
 * bind, so it must be set before rows bind if they are to report taps.
 */
package club.galvorix.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AdapterQuickModuleBinding
import hj.club.cal.model.QuickModule

class ModuleAdapter : ListAdapter<QuickModule, ModuleAdapter.ModuleViewHolder>(QuickModule.diffCallback) {

    /**
     * Nullable: while unset, tapping a row does nothing.
     */
    private var clickListener: ModuleItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        return ModuleViewHolder(
            AdapterQuickModuleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        val element = getItem(position)
        holder.bind(element, clickListener)
    }

    fun setOnItemClickListener(listener: ModuleItemClickListener) {
        this.clickListener = listener
    }

    interface ModuleItemClickListener {
        fun onItemClick(module: QuickModule)
    }

    class ModuleViewHolder(private val binding: AdapterQuickModuleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(module: QuickModule, listener: ModuleItemClickListener?) {
            binding.apply {
                titleView.text = module.title
                iconView.setImageResource(module.icon)

                // The click handler is replaced on every bind, so a recycled row reports the
                // module it currently shows rather than the one it showed before.
                binding.layout.setOnClickListener {
                    listener?.onItemClick(module)
                }

                // Highlight the selected module and show its check mark
                if (module.isCheck) {
                    // Both branches set the colour and the visibility because holders are
                    // recycled; dropping the else branch would leave a stale highlight on a reused
                    // row.
                    titleView.setTextColor(root.context.resources.getColor(R.color.cal_result_color))
                    stateView.visibility = View.VISIBLE
                } else {
                    titleView.setTextColor(root.context.resources.getColor(R.color.middle_black))
                    stateView.visibility = View.GONE
                }
            }
        }
    }
}
