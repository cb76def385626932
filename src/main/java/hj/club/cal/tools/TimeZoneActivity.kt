/*
 * Lists city names with their area codes, read from a comma-separated text asset. loadCities fills
 * two parallel lists line by line, so index i of cityNames belongs to index i of cityCodes.
 * onCreate calls it before handing both lists to AreaCodeAdapter, so they are already filled when
 * the ListView first binds. The class is registered as a click listener type, but its onClick
 * handles no ids.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.finance.mortgagecal.R
import hj.club.cal.adapter.AreaCodeAdapter
import hj.club.cal.util.CurrencyUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class TimeZoneActivity : BaseActivity2(), View.OnClickListener {
    private lateinit var areaCodeAdapter: AreaCodeAdapter
    private val cityNames: MutableList<String> = ArrayList()
    private val cityCodes = ArrayList<String>()
    /**
     * Each line is split on commas. The first field becomes the name and the second the code, so
     * "Beijing,010" adds "Beijing" and "010", and any further fields are dropped. An IOException
     * is printed and leaves the lists holding only the lines read before the failure.
     */
    private fun loadCities() {
        try {
            // The asset name comes from CurrencyUtils.toTextFileName for the key "shiqu", not from a fixed
            // path.
            val fileName = CurrencyUtils.toTextFileName(this, "shiqu")
            val inputStream = assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                val parts = line!!.split(",").toTypedArray()
                cityNames.add(parts[0])   // 城市名称
                cityCodes.add(parts[1])  // 区号
            }
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private lateinit var codeListView: ListView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_zone)

        val backButton = findViewById<FrameLayout>(R.id.back_button);
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish();
            }
        })

        loadCities()

        codeListView = findViewById<ListView>(R.id.all_code_view);

        val result_tips = findViewById<TextView>(R.id.result_tips)

        areaCodeAdapter = AreaCodeAdapter(this)
        // The adapter receives both lists together, so they must stay the same length and in the
        // same order.
        areaCodeAdapter.setData(cityNames,cityCodes)
        codeListView.adapter = areaCodeAdapter
    }


    /**
     * The when has no branches, so clicks reaching this listener have no effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
        }
    }

}
