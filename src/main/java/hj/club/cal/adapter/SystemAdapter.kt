/*
 * Backs a list of unit rows, each showing a unit name and its number. The constructor list is kept
 * as the full set, while the shown items start empty and are filled by replaceItems. Tapping a row
 * records it as selected, shows the full set without it, and tells the registered callback.
 */
package hj.club.cal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.finance.mortgagecal.R

class SystemAdapter(context: Context, data: MutableList<SystemAdapter.Item>) : BaseAdapter() {
    private val data: MutableList<Item>? = data
    private val items = ArrayList<Item>()
    private var selected: SystemAdapter.Item? = null
    private var callback: SystemAdapter.OnDataChangedListener? = null

    fun getSelected(): Item? {
        return selected
    }

    class Item(val name: String?, val unit: String, var number: String)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    fun getItems(): MutableList<Item> {
        return items
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val rowView: View
        val itemViewHolder: ViewHolder
        if (view == null) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.system_adapter_layout, viewGroup, false)
            itemViewHolder = ViewHolder()
            itemViewHolder.root = rowView.findViewById(R.id.root)
            itemViewHolder.title = rowView.findViewById(R.id.title)
            itemViewHolder.value = rowView.findViewById(R.id.value)
            rowView.tag = itemViewHolder
        } else {
            rowView = view
            itemViewHolder = view.tag as ViewHolder
        }
        itemViewHolder.title.text = items.get(i).unit
        // An empty number is displayed as 0 without changing the item itself.
        if (TextUtils.isEmpty(items.get(i).number)) {
            itemViewHolder.value.text = "0"
        } else {
            itemViewHolder.value.text = items.get(i).number
        }
        // Selecting an item shows the full list without the selected one.
        itemViewHolder.root.setOnClickListener {
            selected = items.get(i)
            items.clear()
            items.addAll((data)!!)
            // Item does not override equals, so this removes by identity. The row is dropped only
            // when the selected object is itself in the full set, not merely equal to one of its
            // entries.
            items.remove(getSelected())
            callback!!.onChanged()
            notifyDataSetChanged()
        }
        return rowView
    }

    inner class ViewHolder {
        lateinit var root: LinearLayout
        lateinit var title: TextView
        lateinit var value: TextView
    }

    interface OnDataChangedListener {
        fun onChanged()
    }

    fun replaceItems(list: MutableList<Item>?) {
        items.clear()
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    fun setCallback(onDataChangedListener: SystemAdapter.OnDataChangedListener?) {
        callback = onDataChangedListener
    }
}
