/*
 * Feeds a list widget with rows that pair a city name with a code, taken by index from two
 * parallel lists handed in through setData. Rows are inflated once and then reused through a
 * holder stored in the view's tag.
 */
package hj.club.cal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.finance.mortgagecal.R

class AreaCodeAdapter(private val context: Context) : BaseAdapter() {
    private var cities: List<String>? = null
    private var codes: List<String>? = null

    inner class ViewHolder {
        lateinit var cityView: TextView
        lateinit var codeView: TextView
    }

    /**
     * Stores both lists by reference and does not refresh the list view. The count follows codes,
     * so cities must hold at least as many entries, and setData must run before the list first
     * asks for its size.
     */
    fun setData(cityList: List<String>?, codeList: List<String>?) {
        cities = cityList
        codes = codeList
    }

    override fun getCount(): Int {
        return codes!!.size
    }

    override fun getItem(i: Int): Any {
        return codes!![i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val rowView: View
        val itemViewHolder: ViewHolder
        if (view == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.area_code_adapter_layout, null)
            itemViewHolder = ViewHolder()
            itemViewHolder.codeView = rowView.findViewById(R.id.code_view)
            itemViewHolder.cityView = rowView.findViewById(R.id.city_view)
            rowView.tag = itemViewHolder
        } else {
            rowView = view
            // A recycled row already carries the holder set at inflation, so the view lookups are
            // not repeated.
            itemViewHolder = view.tag as ViewHolder
        }
        itemViewHolder.codeView.text = codes!![i]
        itemViewHolder.cityView.text = cities!![i]
        return rowView
    }
}
