/*
 * Builds the history list in a vertical RecyclerView, feeding it strings read from SharedPrefs
 * under the "history" key.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.finance.mortgagecal.R
import hj.club.cal.adapter.HistoryAdapter
import hj.club.cal.util.SharedPrefs

/**
 * History screen: the saved "history" entries, newest first; the back button finishes the activity.
 */
class HistoryActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val backButton = findViewById<FrameLayout>(R.id.backbtn)
        backButton.setOnClickListener {
            finish()
        }
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(this)
        // reversed() puts the stored list's last element first; each string is wrapped in a
        // HistoryRecord, and toMutableList hands the adapter a MutableList.
        rv.adapter = HistoryAdapter(this, SharedPrefs.getStringList("history").reversed().map { HistoryAdapter.HistoryRecord(it) }.toMutableList())
    }
}
