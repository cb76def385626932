/*
 * Shows one year of records summed per month. setYear finds the year holding a time, observes all
 * records from that year's first to its last millisecond, and on each result adds each record's
 * money to its month's expense or income slot, then fills twelve rows and the year totals. The
 * year comes from the start time in the intent, or from now when that is missing, and the year
 * picker feeds new choices back into setYear.
 */
package club.galvorix.home

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AccountingYearDetailsBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import hj.club.cal.tools.BaseActivity2
import java.util.Calendar

/**
 * One year's expense, income and balance per month, with the year totals above.
 */
class AccountingYearDetailsActivity : BaseActivity2() {

    lateinit var binding: AccountingYearDetailsBinding
    private val adapter = AccountingYearAdapter()
    private var accountings: LiveData<List<Accounting>>? = null
    private var datePicker: TimePickerView? = null
    /**
     * The shown year; the picker opens on it.
     */
    private var year = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountingYearDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.dateButton.setOnClickListener { showDatePicker() }
        setYear(intent.getLongExtra("accounting_start_time_key", System.currentTimeMillis()))
    }

    private fun setYear(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        year = calendar.get(Calendar.YEAR)
        // clear() resets every field, time of day and milliseconds included, so the set below
        // gives midnight on 1 January exactly.
        calendar.clear()
        calendar.set(year, 0, 1)
        val start = calendar.timeInMillis
        calendar.add(Calendar.YEAR, 1)
        binding.dateView.text = "${year}年"
        accountings?.removeObservers(this)
        // BETWEEN includes both ends, so the end is next year's start minus 1 ms.
        accountings = CalDatabase.getInstance().accountingDao().getAccountingsByTime(start, calendar.timeInMillis - 1)
        // The calendar is captured and reused inside the observer only to read each record's
        // month; the range bounds were already taken from it.
        accountings!!.observe(this) { accountings ->
            val pays = DoubleArray(12)
            val incomes = DoubleArray(12)
            for (accounting in accountings) {
                calendar.timeInMillis = accounting.time
                val month = calendar.get(Calendar.MONTH)
                // Any type other than 0 counts as income.
                if (accounting.type == 0) pays[month] += accounting.money else incomes[month] += accounting.money
            }
            // Rows carry month numbers 1 to 12, so months without records still get a row of
            // zeros.
            adapter.submitList((0 until 12).map { AccountingStatistics(it + 1, pays[it].toFloat(), incomes[it].toFloat()) })
            binding.payView.text = String.format("%.2f", pays.sum())
            binding.incomeView.text = String.format("%.2f", incomes.sum())
            // Balance is income minus expense: 500 in and 320 out shows 180.00, and it goes
            // negative when expense is larger.
            binding.moneyView.text = String.format("%.2f", incomes.sum() - pays.sum())
        }
    }

    private fun showDatePicker() {
        if (datePicker != null) {
            return
        }
        datePicker = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            setYear(date.time)
        })
            .setType(booleanArrayOf(true, false, false, false, false, false))
            .setLayoutRes(R.layout.date_picker_layout) { view ->
                view.findViewById<TextView>(R.id.dialog_confirm_button).setOnClickListener {
                    // returnData fires the listener, which calls setYear; clearing the field lets
                    // a new dialog be built next time.
                    datePicker!!.returnData()
                    datePicker!!.dismiss()
                    datePicker = null
                }
                view.findViewById<TextView>(R.id.dialog_cancel_button).setOnClickListener {
                    datePicker!!.dismiss()
                    datePicker = null
                }
            }
            .isDialog(true)
            .setOutSideCancelable(false)
            .build()
        val calendar = Calendar.getInstance()
        // Only year, month and day are set; the time of day stays as now, which does not change
        // the year the picker shows.
        calendar.set(year, 0, 1)
        datePicker!!.setDate(calendar)
        datePicker!!.show()
    }
}
