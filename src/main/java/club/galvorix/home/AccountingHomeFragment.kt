/*
 * Shows one month of accounting records. setMonth turns any time into that month's first and last
 * millisecond, stores both in timeRange, and swaps the observed database query to that range. Each
 * result from the query is summed into expense (type 0) and income (every other type) and handed
 * to the adapter. The expense, income and statistics buttons pass timeRange on to detail screens,
 * and the month picker feeds its choice back into setMonth. setMonth needs the view, because it
 * writes to binding and observes with viewLifecycleOwner.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AccountingHomeBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import hj.club.cal.utils.TimeRange
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Accounting tab: one month's expense and income totals and its records by day.
 */
class AccountingHomeFragment : Fragment() {

    lateinit var binding: AccountingHomeBinding
    /**
     * Holds the shown month's bounds; the detail buttons and the picker read it with !!, which
     * holds because onViewCreated calls setMonth before any click can happen.
     */
    private val timeRange = TimeRange()
    private val adapter = AccountingAdapter()
    /**
     * The query for the shown month, kept so its observers can be removed when another month is
     * chosen.
     */
    private var accountings: LiveData<List<Accounting>>? = null
    /**
     * Non-null while the picker dialog is open; showDatePicker returns early then, so only one
     * dialog is open at a time.
     */
    private var datePicker: TimePickerView? = null
    private val dateFormat = SimpleDateFormat("yyyy年MM月")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountingHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dataRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dataRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : AccountingAdapter.OnItemClickListener {
            override fun onItemClick(accounting: Accounting?) {
                val intent = Intent(requireContext(), AccountingSingleDetailsActivity::class.java)
                intent.putExtra("accounting_key", accounting)
                startActivity(intent)
            }
        })
        binding.addNewButton.setOnClickListener {
            startActivity(Intent(requireContext(), AccountingEditActivity::class.java))
        }
        // Type 0 is expense here, matching the sum in setMonth; the income button passes 1.
        binding.payButton.setOnClickListener { showMonthDetails(0) }
        binding.incomeButton.setOnClickListener { showMonthDetails(1) }
        binding.statisticsButton.setOnClickListener {
            val intent = Intent(requireContext(), AccountingYearDetailsActivity::class.java)
            // Only the month's start is passed; the year screen takes the year from it.
            intent.putExtra("accounting_start_time_key", timeRange.getStartTime()!!)
            startActivity(intent)
        }
        binding.dateButton.setOnClickListener { showDatePicker() }
        setMonth(System.currentTimeMillis())
    }

    private fun showMonthDetails(type: Int) {
        val intent = Intent(requireContext(), AccountingMonthDetailsActivity::class.java)
        intent.putExtra("accounting_type_key", type)
        intent.putExtra("accounting_start_time_key", timeRange.getStartTime()!!)
        intent.putExtra("accounting_end_time_key", timeRange.getEndTime()!!)
        startActivity(intent)
    }

    /**
     * Shows the month holding time: from its first millisecond to its last.
     */
    private fun setMonth(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0)
        // Calendar.set with six fields leaves milliseconds as they were, so without this line the
        // start would carry the current millisecond.
        calendar.set(Calendar.MILLISECOND, 0)
        timeRange.setStartTime(calendar.timeInMillis)
        calendar.add(Calendar.MONTH, 1)
        // The DAO's BETWEEN includes both ends, so the end is the next month's start minus 1 ms. A
        // time on the 15th of a 31-day month gives the 1st at 00:00:00.000 through the 31st at
        // 23:59:59.999.
        timeRange.setEndTime(calendar.timeInMillis - 1)
        binding.dateTextView.text = dateFormat.format(time)
        // Without this the previous month's query would keep writing its totals into the same
        // views.
        accountings?.removeObservers(viewLifecycleOwner)
        accountings = CalDatabase.getInstance().accountingDao()
            .getAccountingsByTime(timeRange.getStartTime()!!, timeRange.getEndTime()!!)
        accountings!!.observe(viewLifecycleOwner) { accountings ->
            var pay = 0.0
            var income = 0.0
            for (accounting in accountings) {
                // Any type other than 0 counts as income.
                if (accounting.type == 0) pay += accounting.money else income += accounting.money
            }
            binding.payView.text = String.format("%.2f", pay)
            binding.incomeView.text = String.format("%.2f", income)
            binding.noDataView.visibility = if (accountings.isEmpty()) View.VISIBLE else View.GONE
            // Day headers depend on the row above, so every row is bound again.
            adapter.submitList(accountings) { adapter.notifyDataSetChanged() }
        }
    }

    private fun showDatePicker() {
        if (datePicker != null) {
            return
        }
        datePicker = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, _ ->
            setMonth(date.time)
        })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLayoutRes(R.layout.date_picker_layout) { view ->
                view.findViewById<TextView>(R.id.dialog_confirm_button).setOnClickListener {
                    // returnData fires the OnTimeSelectListener, which calls setMonth; clearing
                    // the field lets the next tap build a new dialog.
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
        // The picker opens on the month being shown.
        calendar.timeInMillis = timeRange.getStartTime()!!
        datePicker!!.setDate(calendar)
        datePicker!!.show()
    }
}
