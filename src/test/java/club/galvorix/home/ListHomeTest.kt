package club.galvorix.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.finance.mortgagecal.R
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.ListItem
import hj.club.cal.util.SharedPrefs
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListHomeTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: ListHomeFragment

    @Before
    fun open() {
        // Sets the private static instance to null so getInstance opens a new database instead of
        // the one left by a previous test.
        CalDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        fragment = ListHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { items().size == 3 }
    }

    /**
     * Makes up to 100 rounds of idling the main looper and sleeping 30 ms, about 3 seconds of real
     * time, then fails with "timed out". The real sleep is needed because work on other threads is
     * not driven by idle.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(30)
        }
        assertTrue("timed out", check())
    }

    /**
     * Returns the list last submitted to the ListItemAdapter, which is what the screen shows, not
     * what the database holds.
     */
    private fun items(): List<ListItem> = (fragment.binding.dataRecyclerView.adapter as ListItemAdapter).currentList

    /**
     * Runs the query on the IO dispatcher and blocks until it returns the first column of the
     * first row as a Long. It serves both checkstatus values and COUNT(*).
     */
    private fun stored(sql: String): Long = runBlocking(Dispatchers.IO) {
        CalDatabase.getInstance().openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getLong(0) }
    }

    private fun row(id: Long, viewId: Int = R.id.content_group): View {
        val list = fragment.binding.dataRecyclerView
        // Measures and lays out the list at 1000×4000 px so it binds view holders. Without this,
        // findViewHolderForAdapterPosition has nothing to return and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(items().indexOfFirst { it.id == id })!!.itemView.findViewById(viewId)
    }

    private fun clickInDialog(fm: FragmentManager, tag: String, vararg ids: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // Looks the dialog up by tag and clicks each id in order, then idles so the dialog's
        // actions run.
        ids.forEach { (fm.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun seededItemsShowOnTheirDay() {
        assertEquals("记事：1", fragment.binding.textCountView.text)
        assertEquals("待办：2", fragment.binding.checkCountView.text)
        assertEquals(View.GONE, fragment.binding.noDataView.visibility)
    }

    @Test
    fun addNoteAndTodoOnAnotherDay() {
        // tap the day after tomorrow in the month grid (rows of 44dp under a 32dp week bar, weeks from Sunday)
        val calendar = fragment.binding.calendarView
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0)
        calendar.layout(0, 0, 700, calendar.measuredHeight)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Cell index in a Sunday-first grid. Example: a month starting on Wednesday (DAY_OF_WEEK
        // 4) puts day 10 at cell 3 + 9 = 12, which is column 5, row 1. A day in the next month
        // continues past this month's last day.
        val cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1 +
            if (day.get(Calendar.MONTH) != first.get(Calendar.MONTH)) first.getActualMaximum(Calendar.DAY_OF_MONTH) else 0
        val density = activity.resources.displayMetrics.density
        // With the example cell 12: x = 100 × 5.5 = 550 px and y = density × (32 + 44 × 1.5) = 98
        // dp in pixels.
        val x = 700f / 7 * (cell % 7 + 0.5f)
        val y = density * (32 + 44 * (cell / 7 + 0.5f))
        val t = SystemClock.uptimeMillis()
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up 50 ms apart at the same point form a tap on that day.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // The chosen day has no items, so the list empties and the no-data view shows.
        waitFor { items().isEmpty() }
        assertEquals(View.VISIBLE, fragment.binding.noDataView.visibility)

        for (text in listOf("买菜", "交电费")) {
            fragment.binding.addNewButton.performClick()
            val edit = Robolectric.buildActivity(ListItemEditActivity::class.java,
                shadowOf(activity).nextStartedActivity).setup().get()
            if (text == "买菜") edit.binding.modeTextButton.performClick()
            edit.binding.contentView.setText(text)
            edit.binding.confirmButton.performClick()
            waitFor { edit.isFinishing }
        }
        waitFor { items().size == 2 }
        assertEquals(listOf("买菜" to 0, "交电费" to 1), items().map { it.content to it.type })
        // The new item's createTime falls on the tapped day of the year.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), Calendar.getInstance().apply { timeInMillis = items()[0].createTime }.get(Calendar.DAY_OF_YEAR))
        assertEquals("记事：1", fragment.binding.textCountView.text)
        assertEquals("待办：1", fragment.binding.checkCountView.text)
    }

    @Test
    fun longPressTogglesTodoDoneButNotNote() {
        row(2).performLongClick()
        row(1).performLongClick()
        waitFor { stored("SELECT checkstatus FROM list WHERE id = 2") == 1L }
        waitFor { items().first { it.id == 2L }.checkStatus == 1 }
        assertEquals(0L, stored("SELECT checkstatus FROM list WHERE id = 1"))
        row(2).performLongClick()
        waitFor { stored("SELECT checkstatus FROM list WHERE id = 2") == 0L }
    }

    @Test
    fun displaySettingsCutNotesAndTodos() {
        fragment.binding.settingButton.performClick()
        // Turns on both display modes in the dialog tagged settings and confirms, which stores
        // both hide preferences.
        clickInDialog(fragment.childFragmentManager, "settings", R.id.text_mode_open_button, R.id.check_mode_open_button,
            R.id.confirm_button)
        assertTrue(SharedPrefs.getBoolean("list_item_text_hide_key") && SharedPrefs.getBoolean("list_item_check_hide_key"))
        assertEquals(2, (row(1, R.id.content_view) as TextView).maxLines)
        assertEquals(1, (row(2, R.id.content_view) as TextView).maxLines)
    }

    @Test
    fun deleteAnItem() {
        row(1).performClick()
        val edit = Robolectric.buildActivity(ListItemEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        edit.binding.deleteButton.performClick()
        // Deleting asks for confirmation in the dialog tagged exit, and the row is removed from
        // the table only after that confirm.
        clickInDialog(edit.supportFragmentManager, "exit", R.id.confirm_button)
        waitFor { items().size == 2 }
        assertEquals(0L, stored("SELECT COUNT(*) FROM list WHERE id = 1"))
    }
}
