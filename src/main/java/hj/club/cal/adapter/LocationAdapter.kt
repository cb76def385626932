/*
 * Shows location entries in a RecyclerView, each a space-separated string split into province,
 * city and a pair of codes. updateItems replaces the whole list and redraws it. When a row is
 * tapped, its two codes, minus their first two characters, go to the listener registered through
 * setOnItemClickListener. The listener is read at bind time, so rows bound before it is set stay
 * without one until they are rebound.
 */
package hj.club.cal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hj.club.cal.binding.LocationAdapterBinding

class LocationAdapter(context: Context) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {
    private var listener: LocationAdapter.OnItemClickListener? = null
    private val items: MutableList<String> = ArrayList()

    class ViewHolder(private val binding: LocationAdapterBinding) : RecyclerView.ViewHolder(binding.root) {

        // Each entry holds four space-separated parts: province, city and two codes.
        fun bind(entry: String, onItemClickListener: LocationAdapter.OnItemClickListener?) {
            // Splitting is on single spaces, and an entry with fewer than four parts fails on the
            // indexing below. For "A B xx12 yy34" the row shows A, B and "xx12,yy34".
            val parts = entry.split(" ").toTypedArray()
            binding.provinceView.text = parts[0]
            binding.cityView.text = parts[1]
            binding.codeView.text = parts[2] + "," + parts[3]
            binding.layout.setOnClickListener(BindClickListener(parts, onItemClickListener))
        }

        private class BindClickListener constructor(private val parts: Array<String>, private val listener: LocationAdapter.OnItemClickListener?) : View.OnClickListener {
            override fun onClick(view: View) {
                // The first two characters of each code are skipped.
                val latitude = parts[2].substring(2)
                // Continuing the example, a tap passes "12" and "34" to the listener. A code
                // shorter than two characters throws here.
                val longitude = parts[3].substring(2)
                if (listener != null) {
                    listener.onItemClick(latitude, longitude)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(latitude: String, longitude: String)
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): LocationAdapter.ViewHolder {
        return LocationAdapter.ViewHolder(LocationAdapterBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: LocationAdapter.ViewHolder, i: Int) {
        viewHolder.bind(items[i], listener)
    }

    fun updateItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: LocationAdapter.OnItemClickListener) {
        listener = onItemClickListener
    }
}
