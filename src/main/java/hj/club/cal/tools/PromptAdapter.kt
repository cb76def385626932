/*
 * A RecyclerView ListAdapter for Prompt rows. It diffs with Prompt.itemCallback, so submitList
 * redraws only the rows that changed. Each row shows the item's title, description and formatted
 * time. A tap on the row layout passes the item to the listener registered through
 * setOnItemClickListener.
 */
package hj.club.cal.tools

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.AdapterPromptBinding
import hj.club.cal.entity.Prompt
import java.text.SimpleDateFormat

class PromptAdapter : ListAdapter<Prompt, PromptAdapter.PromptViewHolder>(Prompt.itemCallback()) {
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptViewHolder {
        val binding = AdapterPromptBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PromptViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PromptViewHolder, position: Int) {
        val item = currentList[position]
        // The listener is read at bind time and captured in the row's click lambda. A listener set
        // later therefore reaches only rows that are bound after the change.
        holder.bind(item, clickListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    class PromptViewHolder(private val binding: AdapterPromptBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SimpleDateFormat")
        fun bind(item: Prompt, clickListener: OnItemClickListener?) {
            // A new formatter is created on each bind and uses the default locale and time zone.
            // item.time must be a Date or a Number of milliseconds, because DateFormat.format
            // throws IllegalArgumentException for any other type.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            binding.titleView.text = item.title
            binding.messageView.text = item.desc
            binding.timeView.text = sdf.format(item.time)
            binding.layout.setOnClickListener {
                clickListener?.onItemClick(item)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(prompt: Prompt)
    }
}
