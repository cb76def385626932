/*
 * Shows area codes, read from a comma-separated text asset, in a ListView. onCreate sets the
 * layout and makes the back button finish the activity. It then fills the parallel codes and names
 * lists from the asset and passes both to AreaCodeAdapter.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.finance.mortgagecal.R
import hj.club.cal.adapter.AreaCodeAdapter
import hj.club.cal.generated.ViewIds
import hj.club.cal.util.CurrencyUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class    AreaCodeActivity : BaseActivity2(), View.OnClickListener {
    /**
     * codes and names stay parallel: index i of each comes from the same line of the asset.
     */
    private val codes: MutableList<String> = ArrayList<String>()
    private val names: MutableList<String> = ArrayList<String>()
    private lateinit var adapter: AreaCodeAdapter

    private fun loadAreaCodes() {
        try {
            // CurrencyUtils.toTextFileName builds the asset name from the base "quhao".
            val inputStream = assets.open(CurrencyUtils.toTextFileName(this, "quhao"))
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                line?.let {
                    // The first field becomes the code and the second the name; for "a,b,c", "a"
                    // and "b" are kept and "c" is ignored.
                    val parts = it.split(",")
                    codes.add(parts[0])
                    names.add(parts[1])
                }
            }
        } catch (e: IOException) {
            // After an IOException the lists keep the lines already read, and the list shows just
            // those.
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_code)
        findViewById<FrameLayout>(R.id.back_button).setOnClickListener {
            finish()
        }
        // Must run before setData so the adapter gets the filled lists.
        loadAreaCodes()
        adapter = AreaCodeAdapter(this)
        adapter.setData(names, codes)
        val allCodeView = findViewById<ListView>(ViewIds.allCodeView)
        allCodeView.adapter = adapter
    }
}
