/*
 * Renders HistoryData entries in a RecyclerView, one text row each, with ListAdapter working out
 * list changes through HistoryData.DIFF_CALLBACK. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder passes the item at that position to HistoryViewHolder.bind, which shows or
 * hides the text.
 */
package club.galvorix.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.AdapterMainHistoryBinding

class HistoryAdapter
    : ListAdapter<HistoryData, HistoryAdapter.HistoryViewHolder>(
    HistoryData.DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val currentItem = currentList[position]
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(AdapterMainHistoryBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false))
    }

    class HistoryViewHolder(binding: AdapterMainHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        private val binding = binding

        fun bind(history: HistoryData) {
            if (!TextUtils.isEmpty(history.text)) {
                binding.textView.visibility = View.VISIBLE
                // Each "=" starts a new line, e.g. "1+2=3" shows as "1+2" above "=3".
                binding.textView.text = history.text.replace("=", "\n=")

            } else {
                // GONE leaves no space for an empty entry; both branches set visibility because
                // holders are reused.
                binding.textView.visibility = View.GONE
            }
        }
    }
}
