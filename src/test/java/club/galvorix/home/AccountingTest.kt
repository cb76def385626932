/*
 * Robolectric tests drive the accounting screens and check what reaches the accounting table and
 * what the screens show. Each test clears CalDatabase's static instance field first. It then seeds
 * rows through the dao or through the edit screen's buttons. waitFor runs pending main-looper work
 * and polls until background results appear. Assertions compare rows read straight from SQLite
 * with text in the views.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.finance.mortgagecal.R
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import java.text.SimpleDateFormat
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountingTest {
    /**
     * A getter rather than a stored value, so each use asks getInstance again after reset has
     * cleared the field.
     */
    private val dao get() = CalDatabase.getInstance().accountingDao()
    /**
     * Captured once per test object. JUnit builds a new object for each test, so each test sees
     * its own time.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun reset() {
        // Sets the private static instance field to null by reflection, so state held in it does
        // not carry into the next test. Renaming that field makes every test fail here.
        CalDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Up to 100 rounds of running queued main-looper tasks, checking, and sleeping 30 ms, which is
     * roughly three seconds. The last assert fails with "timed out" if the check never passes.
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
     * The id is the current highest plus 1, or 1 on an empty table. tips is empty, and time is
     * also used as updateTime. Dispatchers.IO keeps the dao calls off the test thread.
     */
    private fun insert(money: Double, name: String, time: Long, index: Int, type: Int) =
        runBlocking(Dispatchers.IO) { dao.insert(Accounting((dao.getLatestId() ?: 0) + 1, money, name, "", time, time, index, type)) }

    private fun stored(): List<Accounting> = runBlocking(Dispatchers.IO) {
        val list = ArrayList<Accounting>()
        // Reads the raw table by column position 0 to 7. The order must match both the table's
        // columns and Accounting's constructor.
        CalDatabase.getInstance().openHelper.readableDatabase.query("SELECT * FROM accounting ORDER BY id").use {
            while (it.moveToNext()) list.add(Accounting(it.getLong(0), it.getDouble(1), it.getString(2), it.getString(3),
                it.getLong(4), it.getLong(5), it.getInt(6), it.getInt(7)))
        }
        list
    }

    private fun home(): AccountingHomeFragment {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        val fragment = AccountingHomeFragment()
        // commitNow attaches the fragment synchronously, so its views exist when the function
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun RecyclerView.click(position: Int, id: Int = 0) {
        // A fixed 1000 × 4000 layout makes the RecyclerView create holders for the first rows,
        // which findViewHolderForAdapterPosition needs. An id of 0 clicks the whole row.
        measure(0, 0); layout(0, 0, 1000, 4000)
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
    }

    private fun edit(intent: Intent? = null) =
        Robolectric.buildActivity(AccountingEditActivity::class.java, intent).setup().get()

    private fun AccountingEditActivity.type(keys: String) = keys.forEach {
        // '.' maps to number_button_dot, and each digit maps to number_button_<digit> by resource
        // name, so "12.5" clicks four buttons.
        findViewById<View>(if (it == '.') R.id.number_button_dot
            else resources.getIdentifier("number_button_$it", "id", packageName)).performClick()
    }

    /**
     * Index 0 is the expense category page and index 1 the income page, as the tests use them.
     */
    private fun AccountingEditActivity.page(position: Int) =
        (supportFragmentManager.fragments[position].view!!.findViewById<RecyclerView>(R.id.recycler_view))

    @Test
    fun addExpenseAndIncomeWithCategoryDateAndNote() {
        var activity = edit()
        // Category position 2 on the expense page is expected to store name 服饰 with categoryIndex
        // 2.
        activity.page(0).click(2)
        activity.type("12.5")
        activity.binding.tipsView.setText("T恤")
        activity.binding.numberButtonConfirm.performClick()
        waitFor { stored().size == 1 }
        val expense = stored()[0]
        assertEquals(listOf(12.5, "服饰", "T恤", 0, 2), listOf(expense.money, expense.name, expense.tips, expense.type, expense.categoryIndex))
        assertEquals(SimpleDateFormat("yyyyMMdd").format(now), SimpleDateFormat("yyyyMMdd").format(expense.time))

        activity = edit()
        activity.binding.incomeButton.performClick()
        activity.page(1).click(0)
        // the stored type follows the chosen category, not the page left open
        activity.binding.payButton.performClick()
        activity.type("300")
        // Opens the date picker and taps the year wheel at y 2000, away from the current year. The
        // test then only requires the shown date to be something other than 今天 and to equal the
        // saved date.
        activity.binding.numberButtonDate.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        val year = picker.findViewById<WheelView>(R.id.year)
        val t = SystemClock.uptimeMillis()
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 2000f, 0))
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 2000f, 0))
        picker.findViewById<TextView>(R.id.dialog_confirm_button).performClick()
        val shown = activity.binding.numberButtonDateText.text.toString()
        activity.binding.numberButtonConfirm.performClick()
        waitFor { stored().size == 2 }
        val income = stored()[1]
        assertEquals(listOf(300.0, "工资", 1, 0), listOf(income.money, income.name, income.type, income.categoryIndex))
        assertTrue(shown != "今天")
        assertEquals(shown, SimpleDateFormat("yyyy-MM-dd").format(income.time))
    }

    @Test
    fun operatorBeforeAnyDigitIsIgnored() {
        val activity = edit()
        activity.binding.numberButtonAdd.performClick()
        // An operator pressed before any digit leaves the amount at "0.00", and the next digit
        // replaces it.
        assertEquals("0.00", activity.binding.moneyView.text.toString())
        activity.type("5")
        assertEquals("5", activity.binding.moneyView.text.toString())
    }

    @Test
    fun categoryChosenAfterRecreationIsSaved() {
        val controller = Robolectric.buildActivity(AccountingEditActivity::class.java).setup()
        // The category is chosen only after recreation, so the test checks that the new activity
        // instance still saves 水果 for position 1.
        controller.recreate()
        val activity = controller.get()
        activity.page(0).click(1)
        activity.type("7")
        activity.binding.numberButtonConfirm.performClick()
        waitFor { stored().size == 1 }
        assertEquals(listOf(7.0, "水果"), listOf(stored()[0].money, stored()[0].name))
    }

    @Test
    fun monthTotalsAndListByDay() {
        insert(20.0, "餐饮", now, 0, 0)
        insert(10.0, "水果", now, 1, 0)
        insert(100.0, "工资", now, 0, 1)
        // Forty days back always lands in an earlier calendar month, so this income stays out of
        // the current month's totals.
        insert(99.0, "工资", now - 40L * 24 * 3600 * 1000, 0, 1)
        val fragment = home()
        // Expenses this month are 20 + 10 = 30 and income is 100. The 99 from the earlier month is
        // excluded.
        waitFor { fragment.binding.payView.text == "30.00" }
        assertEquals("100.00", fragment.binding.incomeView.text)
        assertEquals(SimpleDateFormat("yyyy年MM月").format(now), fragment.binding.dateTextView.text)
        assertEquals(3, fragment.binding.dataRecyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, fragment.binding.noDataView.visibility)
    }

    @Test
    fun rankingByTypeWithShares() {
        insert(10.0, "水果", now, 1, 0)
        insert(30.0, "餐饮", now, 0, 0)
        insert(100.0, "工资", now, 0, 1)
        val fragment = home()
        fragment.binding.payButton.performClick()
        // Clicking the expense total starts the ranking screen, and the test builds that activity
        // from the captured intent.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val ranking = Robolectric.buildActivity(AccountingMonthDetailsActivity::class.java, intent).setup().get()
        waitFor { ranking.binding.moneyView.text == "40.00" }
        ranking.binding.recyclerView.measure(0, 0); ranking.binding.recyclerView.layout(0, 0, 1000, 4000)
        val first = ranking.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("30.00", first.findViewById<TextView>(R.id.money_view).text)
        // Only the two expenses are ranked, totaling 40. The first row holds the larger one, 30 /
        // 40 = 75.00%.
        assertEquals("75.00%", first.findViewById<TextView>(R.id.proportion_view).text)
        assertEquals(2, ranking.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun openOneRecordEditItWithoutRetypingThenDelete() {
        insert(25.0, "餐饮", now, 0, 0)
        val fragment = home()
        waitFor { fragment.binding.dataRecyclerView.adapter!!.itemCount == 1 }
        fragment.binding.dataRecyclerView.click(0, R.id.content_group)
        val single = Robolectric.buildActivity(AccountingSingleDetailsActivity::class.java,
            shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        assertEquals("餐饮", single.binding.nameView.text)
        assertEquals("25.00", single.binding.moneyView.text)

        single.binding.editButton.performClick()
        // The edit screen opens from the details screen's intent. Confirming without typing digits
        // must keep the stored amount at 25.
        val edit = edit(shadowOf(single).nextStartedActivity)
        edit.binding.tipsView.setText("午饭")
        edit.binding.numberButtonConfirm.performClick()
        waitFor { stored()[0].tips == "午饭" }
        assertEquals(25.0, stored()[0].money, 0.0)

        single.binding.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The delete confirmation is a DialogFragment found by the tag "delete". Confirming it
        // must both empty the table and finish the details screen.
        val dialog = single.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.confirm_button).performClick()
        waitFor { stored().isEmpty() && single.isFinishing }
    }

    @Test
    fun yearStatisticsPerMonth() {
        // Calendar months are zero-based, so 2 is March and 4 is May. set keeps the current time
        // of day.
        val march = Calendar.getInstance().apply { set(2023, 2, 5) }.timeInMillis
        insert(50.0, "餐饮", march, 0, 0)
        insert(200.0, "工资", march, 0, 1)
        insert(30.0, "出行", Calendar.getInstance().apply { set(2023, 4, 9) }.timeInMillis, 6, 0)
        val year = Robolectric.buildActivity(AccountingYearDetailsActivity::class.java,
            Intent().putExtra("accounting_start_time_key", march)).setup().get()
        // Yearly expense is 50 + 30 = 80 and income is 200, so the balance view shows 200 - 80 =
        // 120.
        waitFor { year.binding.payView.text == "80.00" }
        assertEquals("2023年", year.binding.dateView.text)
        assertEquals("120.00", year.binding.moneyView.text)
        val list = year.binding.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Row position 2 is March. It shows 50 spent, 200 earned and 150 left.
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(listOf("03月", "50.00", "200.00", "150.00"), listOf(R.id.month_view, R.id.pay_view, R.id.income_view,
            R.id.domain_view).map { row.findViewById<TextView>(it).text.toString() })
    }
}
