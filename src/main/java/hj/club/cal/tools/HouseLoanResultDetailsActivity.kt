/*
 * Shows a month-by-month repayment table for a house loan, with two switchable schedules built
 * from string arrays passed in the launching intent. onCreate reads those arrays and the loan
 * model, binds the list to displayedRows and starts LoadDataTask. That task fills
 * equalInstallmentRows and equalPrincipalRows in the background, then copies the selected one into
 * displayedRows. The tab buttons set selectedTab and copy the matching list again, so whichever of
 * onClick and onPostExecute runs last decides what the list shows.
 */
package hj.club.cal.tools

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.finance.mortgagecal.R
import hj.club.cal.adapter.HouseLoanResultAdapter
import hj.club.cal.generated.ViewIds
import hj.club.cal.model.Item

class HouseLoanResultDetailsActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Fills equalInstallmentRows with one row per month; expects exactly 12 fields and otherwise leaves
     * the list empty. Index 0 is the fixed monthly payment, 5 and 6 are the annual rates in
     * percent.
     */
    private fun buildEqualInstallmentRows(result1: ArrayList<String>?){
        if (result1 == null || result1.size != 12) {
            return
        }
        var totalLeftLoan = result1[3].toDouble()
        var comLoan = result1[8].toDouble()
        var proLoan = result1[9].toDouble()
        val comLeft = result1[10].toDouble()
        val proLeft = result1[11].toDouble()

        val totalMonth = result1[7].toInt()
        // left1 and left2 hold, as strings, the amount to take off each balance before the next
        // month's interest; they start null and are read as 0 in the first month.
        var left1: String? = null
        var left2:String? = null
        for (i in 0 until totalMonth) {
            val item = Item()
            item.code = (i + 1).toString()
            item.label = "%.2f".format(result1[0].toDouble())
            // A loanModel of 0 or 1 uses one balance and one rate; any other value takes the
            // combined branch, with separate balances from indices 8 and 9.
            when (loanModel) {
                0 -> {
                    // 商贷
                    left1 = left1?.ifEmpty { "0" }?:"0"
                    val curLeft = totalLeftLoan - left1.toDouble()
                    // Monthly interest is the balance times the annual percent divided by 1200: a
                    // balance of 100000 at 4.9 gives 408.33, and if index 0 were 530.33 the
                    // principal part stored in text would be 122.00.
                    val curLoan = curLeft*result1[5].toDouble()/1200.0
                    item.detail = "%.2f".format(curLoan)
                    item.text = "%.2f".format(result1[0].toDouble()-curLoan)
                    // The balance is reduced only after curLeft is taken, so curLeft for month i
                    // equals index 3 minus all principal parts from the earlier months.
                    totalLeftLoan -= left1.toDouble()
                    left1 = "${result1[0].toDouble()-curLoan}"
                    // extra is index 4 minus the payments made through this month; 100 rows in,
                    // with index 0 at 530.33, it subtracts 53033.00.
                    item.extra = "%.2f".format(result1[4].toDouble() - result1[0] .toDouble()* (i+1))
                }
                1 -> {
                    //公积金
                    left1 = left1?.ifEmpty { "0" }?:"0"
                    val curLeft = totalLeftLoan - left1.toDouble()
                    val curLoan = curLeft*result1[6].toDouble()/1200.0
                    item.detail = "%.2f".format(curLoan)
                    item.text = "%.2f".format(result1[0].toDouble()-curLoan).toString()
                    totalLeftLoan -= left1.toDouble()
                    left1 = "${result1[0].toDouble()-curLoan}"
                    item.extra = "%.2f".format(result1[4].toDouble() - result1[0] .toDouble()* (i+1))
                }
                else -> {
                    //组合贷款
                    // 商贷
                    left1 = left1?.ifEmpty { "0" }?:"0"
                    left2 = left2?.ifEmpty { "0" }?:"0"
                    val curLoan1 = (comLoan - left1.toDouble())*result1[5].toDouble()/1200.0
                    val curLoan2 = (proLoan - left2.toDouble())*result1[6].toDouble()/1200.0
                    item.detail = "%.2f".format(curLoan1+curLoan2)
                    item.text = "%.2f".format(result1[0].toDouble()-(curLoan1+curLoan2))
                    comLoan -= left1.toDouble()
                    proLoan -= left2.toDouble()
                    // Each part's next deduction is its own figure at index 10 or 11, less that
                    // part's interest for this month.
                    left1 ="${comLeft-curLoan1}"
                    left2 = "${proLeft-curLoan2}"
                    item.extra = "%.2f".format(result1[4].toDouble() - result1[0] .toDouble()* (i+1))
                }
            }
            equalInstallmentRows.add(item)
        }
    }

    /**
     * Fills equalPrincipalRows with one row per month; like buildEqualInstallmentRows, it returns with no rows
     * unless there are exactly 12 fields.
     */
    private fun buildEqualPrincipalRows(result2: List<String>?){
        if (result2 == null || result2.size != 12) {
            return
        }
        var totalLoan = result2[4].toDouble()
        // A month count of 0 leaves the list empty, so the division by totalMonth below is never
        // reached.
        val totalMonth = result2[7].toInt()
        for (i in 0 until totalMonth) {
            val item = Item()
            item.code = "${(i+1)}"
            // Each month's amount drops by index 1 from index 0: with index 0 at 1000 and index 1
            // at 2, the third row (i = 2) shows 996.00, and detail shows that minus index 3
            // divided by the month count.
            item.label = "%.2f".format(result2[0].toDouble()-result2[1].toDouble()*i)
            item.text = "%.2f".format(result2[3].toDouble()/totalMonth)
            item.detail = "%.2f".format(result2[0].toDouble()-result2[1].toDouble()*i-result2[3].toDouble()/totalMonth)
            // totalLoan starts from index 4 and loses each month's amount, so extra is what
            // remains after this row.
            totalLoan -= (result2[0].toDouble() - result2[1].toDouble() *i)
            item.extra = "%.2f".format(totalLoan)
            equalPrincipalRows.add(item)
        }
    }
    private lateinit var adapter: HouseLoanResultAdapter
    /**
     * The adapter reads this list, which is only refilled by clearing it and copying one of the
     * two schedule lists.
     */
    private val displayedRows: ArrayList<Item> = ArrayList<Item>()
    private val equalInstallmentRows: MutableList<Item> = ArrayList<Item>()
    private val equalPrincipalRows: MutableList<Item> = ArrayList<Item>()
    private var selectedTab = TAB_EQUAL_INSTALLMENT
    private var result1: ArrayList<String>? = null
    private var result2: ArrayList<String>? = null
    private var loanModel = 0

    // Builds both schedules off the UI thread, then shows the selected one.
    inner class LoadDataTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            buildEqualInstallmentRows(result1)
            buildEqualPrincipalRows(result2)
            return null
        }

        override fun onPostExecute(aVoid: Void?) {

            // Copies whichever schedule selectedTab names when the task ends, because an earlier
            // tab click may have copied a still-empty list.
            if (selectedTab == TAB_EQUAL_INSTALLMENT) {
                displayedRows.clear()
                displayedRows.addAll(equalInstallmentRows)
                adapter.notifyDataSetChanged()
            } else {
                displayedRows.clear()
                displayedRows.addAll(equalPrincipalRows)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_loan_result_details)
        result1 = intent.getStringArrayListExtra("result_1")
        result2 = intent.getStringArrayListExtra("result_2")
        // Default 0 selects the single commercial-loan branch in buildEqualInstallmentRows.
        loanModel = intent.getIntExtra("loan_model", 0)
        findViewById<FrameLayout>(R.id.backbtn).setOnClickListener(View.OnClickListener { finish() })
        // The adapter must exist before performClick below, because onClick calls
        // notifyDataSetChanged on this lateinit field.
        adapter = HouseLoanResultAdapter(this, displayedRows)
        val listView = findViewById<ListView>(R.id.content_list_view)
        listView.adapter = adapter
        findViewById<TextView>(ViewIds.resultButton1).setOnClickListener(this)
        findViewById<TextView>(ViewIds.resultButton2).setOnClickListener(this)
        // Clicking the first tab in code sets its colors and selectedTab before the load starts;
        // the rows it copies stay empty until onPostExecute.
        findViewById<TextView>(ViewIds.resultButton1).performClick()
        LoadDataTask().execute()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.result_button_1 -> {
                selectedTab = TAB_EQUAL_INSTALLMENT
                val leftBut = ViewIds.resultButton1
                findViewById<TextView>(leftBut).setTextColor(resources.getColor(com.qq.e.union.ks.R.color.white))
                val rightBut = ViewIds.resultButton2
                findViewById<TextView>(rightBut).setTextColor(resources.getColor(R.color.middle_black))
                findViewById<TextView>(leftBut).setBackgroundResource(R.drawable.house_loan_text_bg_left)
                findViewById<TextView>(rightBut).setBackgroundResource(R.drawable.house_loan_text_bg_right_d)
                displayedRows.clear()
                displayedRows.addAll(equalInstallmentRows)
                adapter.notifyDataSetChanged()
            }

            R.id.result_button_2 -> {
                selectedTab = TAB_EQUAL_PRINCIPAL
                val rightBut = ViewIds.resultButton2
                val leftBut = ViewIds.resultButton1
                findViewById<TextView>(rightBut).setTextColor(resources.getColor(com.qq.e.union.ks.R.color.white))
                findViewById<TextView>(leftBut).setTextColor(resources.getColor(R.color.middle_black))
                findViewById<TextView>(rightBut).setBackgroundResource(R.drawable.house_loan_text_bg_right)
                findViewById<TextView>(leftBut).setBackgroundResource(R.drawable.house_loan_text_bg_left_d)
                displayedRows.clear()
                displayedRows.addAll(equalPrincipalRows)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Values compared against selectedTab; 0 is its starting value.
     */
    private companion object {
        private const val TAB_EQUAL_INSTALLMENT = 0
        private const val TAB_EQUAL_PRINCIPAL = 1
    }
}
