/*
 * Shows one month's accounting records of a single type, expense or income, with the month's total
 * and a ranked list of the records. The type and time range arrive as intent extras. The list is
 * filled by observing a database query over that range. Tapping a record opens its single-record
 * details screen, with the record passed along.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import hj.club.cal.binding.AccountingMonthDetailsBinding as ActivityAccountingMonthDetailsBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import hj.club.cal.tools.BaseActivity2
import java.text.SimpleDateFormat

class AccountingMonthDetailsActivity : BaseActivity2() {

    lateinit var binding: ActivityAccountingMonthDetailsBinding

    private var adapter: AccountingListAdapter? = null

    private var accountings: MutableList<Accounting>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountingMonthDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras default to 0, which selects type 0 and a time range starting at the
        // epoch.
        val type = intent.getIntExtra("accounting_type_key", 0)
        val startTime = intent.getLongExtra("accounting_start_time_key", 0)
        val endTime = intent.getLongExtra("accounting_end_time_key", 0)

        val dateFormat = SimpleDateFormat("yyyy年MM月")

        binding.backButton.setOnClickListener { finish() }

        // The Long millisecond value is accepted by format as a Number, so no Date wrapper is
        // needed.
        binding.dateView.text = dateFormat.format(startTime)

        // Type 0 is expense, anything else is income
        if (type == 0) {
            binding.moneyTypeView.text = "本月总支出"
            binding.listTitleView.text = "单笔支出排行"
        } else {
            binding.moneyTypeView.text = "本月总收入"
            binding.listTitleView.text = "单笔收入排行"
        }

        // The adapter is given this one list instance at submitList below, and later results
        // refill it in place rather than submitting a new list.
        accountings = ArrayList()
        adapter = AccountingListAdapter()

        adapter!!.setOnItemClickListener(object : AccountingListAdapter.OnItemClickListener {
            override fun onItemClick(accounting: Accounting) {
                val intent = Intent(this@AccountingMonthDetailsActivity, AccountingSingleDetailsActivity::class.java)
                intent.putExtra("accounting_key", accounting)
                startActivity(intent)
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        adapter!!.submitList(accountings)

        // The lambda parameter shadows the field, which is why the field is reached through
        // this.accountings. The block reruns with each new query result while the activity's
        // lifecycle allows it.
        CalDatabase.getInstance().accountingDao().getAccountingsByTypeAndTime(type, startTime, endTime)
            .observe(this) { accountings ->
                var money = 0.0

                if (!accountings.isNullOrEmpty()) {
                    binding.noDataView.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE

                    for (accounting in accountings) {
                        money += accounting.money
                    }

                    this.accountings?.clear()
                    this.accountings?.addAll(accountings)
                } else {
                    binding.noDataView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }

                // Shows two decimals: records of 12.5 and 30 sum to 42.5 and show as 42.50, and an
                // empty result shows 0.00.
                binding.moneyView.text = String.format("%.2f", money)

                adapter?.setTotal(money)
                // The list was changed in place, so a full redraw is requested.
                adapter?.notifyDataSetChanged()
            }
    }
}
