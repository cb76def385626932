/*
 * Shows tool modules in a RecyclerView, each as an icon and a title. setTools replaces the whole
 * set and redraws it. A tap on a titled entry hands its module to the listener from
 * setOnToolItemClickListener, which must be set before any such tap.
 */
package hj.club.cal.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.model.ToolModule
import hj.club.cal.binding.ToolsModuleAdapterBinding

class ToolAdapter : RecyclerView.Adapter<ToolAdapter.ViewHolder>() {
    private var listener: OnToolItemClickListener? = null
    private val tools = ArrayList<ToolModule>()

    override fun onBindViewHolder(viewHolder: ToolAdapter.ViewHolder, i: Int) {
        val toolModule = tools[i]
        // Visibility is set back to visible because a recycled holder may last have shown a
        // placeholder.
        if (!TextUtils.isEmpty(toolModule.title)) {
            viewHolder.title.visibility = View.VISIBLE
            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.title.text = toolModule.title
            viewHolder.icon.setBackgroundResource(toolModule.icon)
            viewHolder.root.setOnClickListener { listener!!.onToolItemClick(toolModule) }
            return
        }
        // Entries without a title are placeholders: hidden and not clickable.
        viewHolder.title.visibility = View.INVISIBLE
        viewHolder.icon.visibility = View.INVISIBLE
        viewHolder.root.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
            }
        })
    }

    class ViewHolder(binding: ToolsModuleAdapterBinding) : RecyclerView.ViewHolder(binding.root) {
        val icon: ImageView = binding.moduleIcon
        val root: LinearLayout = binding.moduleLayout
        val title: TextView = binding.moduleTitle
    }

    interface OnToolItemClickListener {
        fun onToolItemClick(toolModule: ToolModule)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ToolAdapter.ViewHolder {
        return ToolAdapter.ViewHolder(ToolsModuleAdapterBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false))
    }

    override fun getItemCount(): Int {
        return tools.size
    }

    fun setOnToolItemClickListener(onToolItemClickListener: OnToolItemClickListener) {
        listener = onToolItemClickListener
    }

    /**
     * Copies the given entries, so later changes to the caller's list are not shown until setTools
     * is called again.
     */
    fun setTools(list: MutableList<ToolModule>) {
        tools.clear()
        tools.addAll(list)
        notifyDataSetChanged()
    }
}
