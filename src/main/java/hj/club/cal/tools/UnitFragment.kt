/*
 * Shows one typed amount converted into every unit listed in an asset file. loadConfig reads each
 * comma-separated line, pairs its two fields into adapter items that start at "0", and sets the
 * value to "1". The keypad edits valueView, and every text change (afterTextChanged) or adapter
 * selection change (onChanged) runs updateValues, which rescales the amount into each row and
 * hands the list back to the adapter. The adapter and the text watcher must be set up before
 * loadConfig runs, because it uses the adapter and its setText("1") is what first fills the
 * numbers.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.finance.mortgagecal.R
import hj.club.cal.adapter.SystemAdapter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.util.ArrayList

class UnitFragment : Fragment(), SystemAdapter.OnDataChangedListener, TextWatcher {
    private var names: List<String>? = null
    private var units: List<String>? = null
    private var adapter: SystemAdapter? = null
    private var listView: ListView? = null
    private var titleView: TextView? = null
    private var valueView: TextView? = null
    private var chooseView: LinearLayout? = null
    /**
     * Row list given to the adapter at construction; loadConfig only appends to it.
     */
    private val items: MutableList<SystemAdapter.Item> = ArrayList()


    /**
     * Order matters: index 0–9 is the digit that key types, and the last entry is the decimal
     * point.
     */
    private val numberIds = intArrayOf(
        R.id.number_0,
        R.id.number_1,
        R.id.number_2,
        R.id.number_3,
        R.id.number_4,
        R.id.number_5,
        R.id.number_6,
        R.id.number_7,
        R.id.number_8,
        R.id.number_9,
        R.id.dot

    )


    /**
     * Returns the second comma-separated field of each line of the asset. A null or empty name
     * gives an empty list, and an IOException is printed and returns the lines read so far. Each
     * line needs at least two fields.
     */
    private fun readSecondColumn(fileName: String?): List<String> {
        val lines = ArrayList<String>()
        if (!TextUtils.isEmpty(fileName)) {
            try {
                val assetManager = requireContext().assets
                val inputStream = assetManager.open(fileName!!)
                val reader = BufferedReader(InputStreamReader(inputStream))
                var line = reader.readLine()
                while (line != null) {
                    var fields = line.split(",");
                    lines.add(fields[1]);
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return lines
    }

    /**
     * Reads like readSecondColumn but keeps the first field; loadConfig pairs the two lists by
     * index.
     */
    private fun readFirstColumn(fileName: String?): List<String> {
        val lines = ArrayList<String>()
        if (!TextUtils.isEmpty(fileName)) {
            try {
                val assetManager = requireContext().assets
                val inputStream = assetManager.open(fileName!!)
                val reader = BufferedReader(InputStreamReader(inputStream))
                var line = reader.readLine()
                while (line != null) {
                    var fields = line.split(",");
                    lines.add(fields[0]);
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return lines
    }

    /**
     * Each row's number is value × that row's name ÷ the selected row's name, with both names
     * parsed as decimals, rounded half-up to 9 places and written without trailing zeros or an
     * exponent. With nothing selected, the first row is the reference. Example: value "2",
     * reference name "100", row name "1" gives 2 × 1 ÷ 100 = "0.02", and the reference row itself
     * gives "2".
     */
    private fun updateValues(value: String) {
        var selected = adapter?.getSelected();
        var choiceScale: String
        if (selected == null) {
            choiceScale = items.get(0).name!!
        } else {
            choiceScale = selected.name!!;

        }
        // Copies the list but not the items: each item's number is set in place before
        // replaceItems.
        var updateItems = ArrayList<SystemAdapter.Item>();
        updateItems.addAll(adapter!!.getItems());
        for (i in 0 until updateItems.size) {
            val item = updateItems[i];
            var curScale = item.name;
            // Read from their text, the numbers stay exact decimals (BigDecimal(Double) would carry
            // binary error into the 9 places shown).
            val bigDecimal = BigDecimal(value);
            val choiceObj = BigDecimal(choiceScale);
            val currentObj = BigDecimal(curScale!!);

            var result =
                bigDecimal.multiply(currentObj).divide(choiceObj, 9, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
            item.number = result;


        }
        adapter!!.replaceItems(updateItems)


    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Fires on keypad edits and on the setText calls in loadConfig and in the clear buttons.
     */
    override fun afterTextChanged(s: Editable) {
        updateValues(s.toString());
    }

    /**
     * The adapter reports a new selection: the title shows its unit and all rows are recomputed
     * against it.
     */
    override fun onChanged() {
        titleView!!.text = adapter!!.getSelected()!!.unit;
        updateValues(valueView!!.text.toString())
    }

     /**
      * Creates one item per line, each with number "0", then shows the first row's unit. Setting
      * "1" fires afterTextChanged, so every row gets its factor relative to the first row. Needs
      * adapter, titleView and valueView from onViewCreated.
      */
     fun loadConfig(fileName: String) {
         names = readFirstColumn(fileName);
        units = readSecondColumn(fileName);
        for (i in 0 until names!!.size) {
            val unit = units!![i];
            val name = names!![i];
            val item = SystemAdapter.Item(unit, name, "0");
            items.add(item);
            adapter!!.replaceItems(items);
        }
        titleView!!.text = items.get(0).unit;
        valueView!!.text = "1"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_unit_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val numberViews = arrayOfNulls<ImageView>(numberIds.size)
        for (index in numberIds.indices) {

            numberViews[index] = view.findViewById<ImageView>(numberIds[index])
            // The text is capped at 20 characters and a second "." is ignored. A lone "0" is
            // replaced by a digit but kept before a dot: "0" then "5" gives "5", while "0" then
            // "." gives "0.".
            numberViews[index]!!.setOnClickListener {
                var number = index.toString();
                if (numberIds[index] == R.id.dot) {
                    number = "."
                }
                val s = valueView!!.text.toString();
                if (s.length >= 20) {
                    return@setOnClickListener;
                }
                if (s.contains(".") && number == ".") {
                    return@setOnClickListener;
                }
                if ("0" == s && s.length == 1 && number != ".") {
                    valueView!!.text = number
                } else {
                    valueView!!.text = s + number
                }

            }
        }
        val back = view.findViewById<ImageView>(R.id.back)
        view.findViewById<ImageView>(R.id.clean_all).setOnClickListener {
            valueView!!.text = "0";
        }
        // One character becomes "0" instead of empty, so "7" gives "0" and "12" gives "1".
        back.setOnClickListener {
            val s = valueView!!.text.toString();
            if (s.length == 1) {
                valueView!!.text = "0";
            } else {
                valueView!!.text = s.substring(0, s.length - 1);
            }
        }
        listView = view.findViewById<ListView>(R.id.content_layout)
        adapter = SystemAdapter(requireContext(), items)
        adapter!!.setCallback(this)
        listView!!.adapter = adapter
        titleView = view.findViewById(R.id.title)
        valueView = view.findViewById(R.id.value)
        // Attached before loadConfig, so its setText("1") triggers the first calculation.
        valueView!!.addTextChangedListener(this)

        chooseView = view.findViewById(R.id.choose_view)
        chooseView!!.setOnClickListener {

            titleView!!.setTextColor(resources.getColor(R.color.item_ttile_color));
            valueView!!.setTextColor(resources.getColor(R.color.item_ttile_color));
        }

        // "config" names the asset file of unit rows; without it the list stays empty.
        if (arguments != null) {
            val config = requireArguments().getString("config");
            if (!TextUtils.isEmpty(config)) {
                loadConfig(config!!)
            }

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()


    }


}
