/*
 * Shows one accounting record, passed in as a parcelable extra, and lets the user edit or delete
 * it. Editing opens an edit screen with request code 1. When that screen returns result code 2,
 * the record it sends back replaces the held one and the views are redrawn. Deleting asks for
 * confirmation in a dialog, removes the record on an IO coroutine, then returns result code 2 and
 * closes. Leaving with the back button also returns result code 2, carrying the current record.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.finance.mortgagecal.R
import hj.club.cal.binding.AccountingSingleDetailsBinding as ActivityAccountingSingleDetailsBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import hj.club.cal.tools.BaseActivity2
import hj.club.cal.tools.TipsDialogFragment
import hj.club.cal.utils.AccountingTypeProvider
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountingSingleDetailsActivity : BaseActivity2() {

    lateinit var binding: ActivityAccountingSingleDetailsBinding

    /**
     * Set in onCreate and replaced after an edit; refreshViews relies on it being non-null.
     */
    private var accounting: Accounting? = null

    /**
     * EEEE adds the full weekday name, written in the device's default locale.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 EEEE")

    /**
     * categoryIndex indexes the expense type list for type 0 and the income type list otherwise.
     * It must lie within that list's range, or the lookup throws.
     */
    private fun refreshViews() {
        if (accounting!!.type == 0) {
            binding.iconView.setImageResource(AccountingTypeProvider.getInstance().getExpenseTypes()[accounting!!.categoryIndex].iconLightResource)
            binding.typeView.text = "支出"
        } else {
            binding.iconView.setImageResource(AccountingTypeProvider.getInstance().getIncomeTypes()[accounting!!.categoryIndex].iconLightResource)
            binding.typeView.text = "收入"
        }
        binding.nameView.text = accounting!!.name
        binding.dateView.text = dateFormat.format(accounting!!.time)
        if (!TextUtils.isEmpty(accounting!!.tips)) {
            binding.tipsView.text = accounting!!.tips
        } else {
            binding.tipsView.text = "无"
        }
        binding.moneyView.text = String.format("%.2f", accounting!!.money)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edit screen returns the updated accounting with result code 2
        if (requestCode == 1 && resultCode == 2) {
            accounting = data?.getParcelableExtra<Accounting>("accounting_key")
            if (accounting != null) {
                refreshViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountingSingleDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        accounting = intent.getParcelableExtra("accounting_key")

        // Without a record there is nothing to show, and refreshViews would fail on the null.
        if (accounting == null) {
            finish()
            return
        }

        // Sends back the record as it stands after any edits, so the caller gets the latest
        // version.
        binding.backButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("accounting_key", accounting)
            setResult(2, intent)
            finish()
        }

        binding.editButton.setOnClickListener {
            val intent = Intent(this, AccountingEditActivity::class.java)
            intent.putExtra("accounting_key", accounting)
            startActivityForResult(intent, 1)
        }

        binding.deleteButton.setOnClickListener {
            val dialog = TipsDialogFragment()
            dialog.setTitle("删除")
            dialog.setMessage("删除后将无法恢复，请确认是否删除？")
            dialog.setConfirmBackgroundRes(R.drawable.click_button_bg_1)
            dialog.setCancelBackgroundRes(R.drawable.click_button_bg_2)
            dialog.setConfirmButton("删除", object : TipsDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    // The delete runs off the main thread, and the step that sets the result and
                    // finishes switches back to Main because it touches the activity.
                    lifecycleScope.launch(Dispatchers.IO) {
                        CalDatabase.getInstance().accountingDao().delete(accounting!!)
                        withContext(Dispatchers.Main) {
                            // No data intent is attached here, unlike with the back button,
                            // because the record no longer exists.
                            setResult(2)
                            finish()
                        }
                    }
                }
            })
            dialog.setCancelButton("取消", DeleteCancelListener(dialog))
            dialog.show(supportFragmentManager, "delete")
        }

        refreshViews()
    }
}
