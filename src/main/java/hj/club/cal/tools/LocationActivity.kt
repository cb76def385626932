/*
 * Lets the user search a list of places read from a bundled text asset and return a chosen place's
 * coordinates to the caller. The whole list is loaded once in onCreate and shown through
 * LocationAdapter. Filtering runs only when the search button is pressed, and clearing the input
 * restores the full list. Tapping an item sets result code 12 with latitude and longitude as
 * doubles, then finishes.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.finance.mortgagecal.R
import hj.club.cal.adapter.LocationAdapter
import hj.club.cal.util.CurrencyUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class LocationActivity:BaseActivity2(),TextWatcher{

    private var resultList: RecyclerView? = null
    private var adapter: LocationAdapter? = null
    private var searchInput: EditText? = null
    private var resultTips: TextView? = null

    /**
     * Filled only by loadLocations, which onCreate calls once. The filter and the text watcher
     * both read this list and never change it.
     */
    private val locations = ArrayList<String>()

    /**
     * Each asset line becomes one entry. An IOException keeps the lines already added.
     */
    private fun loadLocations(){
        try{
            val filename = CurrencyUtils.toTextFileName(this,"longitude_latitude")
            val inputStream = assets.open(filename)
            val reader = BufferedReader(InputStreamReader(inputStream))

            while (true){
                val text = reader.readLine()
                if (text == null){
                    break
                }else{
                    locations.add(text)
                }
            }

        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    /**
     * Every line must contain at least one space, or fields[1] throws. A line matches if the input
     * and either of the first two fields, or their concatenation, contain one another. Example:
     * for fields "Hubei" and "Wuhan", the inputs "Wu", "HubeiWuhan" and "Wuhan City" all match.
     */
    private fun filterLocations(input: String){
        resultTips!!.visibility = View.VISIBLE
        val inputList = ArrayList<String>()
        for (location in locations){
            val fields = location.split(" ")
            if (input.contains(fields[0]) ||
                input.contains(fields[1]) ||
                fields[0].contains(input) ||
                fields[1].contains(input) ||
                (fields[0] + fields[1]).contains(input) ||
                input.contains(fields[0] + fields[1])){
                inputList.add(location)
            }
        }
        // With no matches, the list is hidden instead of emptied, so the adapter keeps its
        // previous items.
        if (inputList.size > 0){
            resultTips!!.text="查询到以下结果"
            resultList!!.visibility = View.VISIBLE
            adapter!!.updateItems(inputList)
            adapter!!.notifyDataSetChanged()
        }else{
            resultTips!!.text = "未查询到任何结果"
            resultList!!.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        findViewById<FrameLayout>(R.id.back_button).setOnClickListener{
            finish()
        }

        loadLocations()

        resultList = findViewById(R.id.location_view)
        adapter = LocationAdapter(this)
        adapter!!.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(latitude: String, longitude: String) {
                setResult(12, Intent().putExtra("latitude", latitude.toDouble()).putExtra("longitude", longitude.toDouble()))
                finish()
            }
        })
        // The full list is shown before any search.
        adapter!!.updateItems(locations)
        resultList!!.layoutManager = LinearLayoutManager(this)
        resultList!!.adapter = adapter

        searchInput = findViewById(R.id.search_content)
        searchInput!!.addTextChangedListener(this)

        resultTips = findViewById(R.id.result_tips)

        findViewById<TextView>(R.id.search_button).setOnClickListener { view: View ->

            val input = searchInput!!.text.toString().trim { it <= ' ' }
            // Blank input is ignored, which leaves the current list and tip as they were.
            if (TextUtils.isEmpty(input)) return@setOnClickListener
            filterLocations(input)
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Only an emptied field reacts here. Typing does not filter; the search waits for the button.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (TextUtils.isEmpty(s)){
            resultTips!!.visibility = View.GONE
            resultList!!.visibility = View.VISIBLE
            adapter!!.updateItems(locations)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
