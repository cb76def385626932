/*
 * Lets the user create or edit one accounting record: pick a category on one of two pager pages,
 * type an amount on a keypad that allows one pending addition or subtraction, pick a date, then
 * save to the database and return the record as the activity result. Keypad state lives in three
 * strings (first operand, operator, second operand). inputDigit, applyOperator and the back and
 * confirm buttons change them, and updateMoneyText draws them. When started with a record under
 * "accounting_key", onCreate preloads its note, page, category, date and amount, and saving
 * updates that record instead of inserting a new one. The confirm button's label also serves as
 * state: "=" means a typed second operand must be evaluated first, and any other label means a
 * press validates and saves.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AccountingEditBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Accounting
import hj.club.cal.tools.BaseActivity2
import hj.club.cal.util.ScreenUtils
import hj.club.cal.utils.AccountingType
import hj.club.cal.utils.AccountingTypeProvider
import hj.club.cal.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class AccountingEditActivity : BaseActivity2() {
    lateinit var binding: AccountingEditBinding
    private var selectedCategory: AccountingType? = null //选中的类型
    /**
     * Holds the typed first operand, and after "=" or a chained operator it holds the computed
     * result; this is the amount that gets saved.
     */
    private var firstNumber: String? = null //第一个数字
    private var secondNumber: String? = null //第二个数字
    private var operator: String? = null //运算符
    private var accountingRecord: Accounting? = null //编辑过来的记录
    /**
     * Epoch milliseconds, set in onCreate before any button can be pressed, so the later non-null
     * assertions on it hold.
     */
    private var selectedDate: Long? = null //选中的日期
    /**
     * Non-null only while a picker is open; showDatePicker checks it so a second tap does not open
     * another picker.
     */
    private var datePicker: TimePickerView? = null //日期选择器
    /**
     * Formats a date only, so refreshDateText compares calendar days in the default time zone and
     * ignores the time of day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountingEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A null record means a new entry; a non-null one switches saving from insert to update.
        accountingRecord = intent.getParcelableExtra("accounting_key")
        binding.backButton.setOnClickListener { finish() }
        val fragments: ArrayList<Fragment> = ArrayList()
        // A recreated screen gets back the pages the pager restored, so the listeners below reach them.
        val expenseFragment = supportFragmentManager.fragments.filterIsInstance<AccountingTypeFragment>().firstOrNull() ?: AccountingTypeFragment()
        val incomeFragment = supportFragmentManager.fragments.filterIsInstance<AccountTypeFragment>().firstOrNull() ?: AccountTypeFragment()
        // Picking an expense category clears the income page's selection (and the income listener
        // below does the reverse), so selectedCategory always comes from the page tapped last.
        expenseFragment.setListener(object : OnAccountingTypeSelectedListener {
            override fun onCategorySelected(category: AccountingType) {
                selectedCategory = category
                incomeFragment.updateAccountingType(null)
            }
        })
        incomeFragment.setOnTypeSelectedListener(object : OnAccountingTypeSelectedListener {
            override fun onCategorySelected(category: AccountingType) {
                selectedCategory = category
                expenseFragment.setSelectedType(null)
            }
        })
        fragments.add(expenseFragment)
        fragments.add(incomeFragment)
        // Returns the instances built above: position 0 is the expense page and 1 is the income
        // page, which matches the record type values.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Moves the underline between the two tab buttons to show which page is active.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.payDividerView.visibility = View.VISIBLE
                    binding.incomeDividerView.visibility = View.INVISIBLE
                } else {
                    binding.payDividerView.visibility = View.INVISIBLE
                    binding.incomeDividerView.visibility = View.VISIBLE

                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding.payButton.setOnClickListener {
            binding.viewPager.setCurrentItem(0)
        }

        binding.incomeButton.setOnClickListener {
            binding.viewPager.setCurrentItem(1)
        }
        bindButtonListeners()
        // When editing, the record's type picks both the page and the list that categoryIndex
        // indexes into; for example, type 1 with index 2 selects the third income type.
        if (accountingRecord != null) {
            binding.tipsView.setText(accountingRecord!!.tips ?: "")
            binding.viewPager.setCurrentItem(accountingRecord!!.type)
            if (accountingRecord!!.type == 0) {
                val expenseTypes = AccountingTypeProvider.getInstance().getExpenseTypes()
                selectedCategory = expenseTypes.get(accountingRecord!!.categoryIndex)
                expenseFragment.setSelectedType(selectedCategory)
            } else {
                val incomeTypes = AccountingTypeProvider.getInstance().getIncomeTypes()
                selectedCategory = incomeTypes.get(accountingRecord!!.categoryIndex)
                incomeFragment.updateAccountingType(selectedCategory)
            }
            selectedDate = accountingRecord!!.time
            // Shows the stored amount with two decimals, for example 12.5 as "12.50". firstNumber
            // stays null, so the keypad starts empty and the loaded amount is kept unless a new
            // one is typed.
            val decimalFormat  = DecimalFormat("#0.00")
            binding.moneyView.text = decimalFormat.format(accountingRecord!!.money)
        }else{
            // A new record defaults to the current moment, which refreshDateText then shows as
            // today.
            selectedDate = System.currentTimeMillis()
            binding.moneyView.text = "0.00"
        }
        refreshDateText()
    }

    /**
     * Stores and redraws only when appendDigitToNumber returned a new non-empty value, so a
     * rejected key leaves the display unchanged.
     */
    private fun appendFirstDigit(input: String) {
        val updatedNumber = appendDigitToNumber(firstNumber, input)
        if (!TextUtils.isEmpty(updatedNumber) && updatedNumber != firstNumber) {
            firstNumber = updatedNumber
            updateMoneyText()
        }
    }

    /**
     * Shows the expression as typed, for example "12+3", and falls back to "0.00" only when all
     * three parts are empty.
     */
    private fun updateMoneyText() {
        if (TextUtils.isEmpty(firstNumber) && TextUtils.isEmpty(secondNumber) && TextUtils.isEmpty(
                operator
            )
        ) {
            binding.moneyView.text = "0.00"
        } else {
            binding.moneyView.text = "${firstNumber}${operator ?: ""}${secondNumber ?: ""}"
        }
    }

    /**
     * Also relabels confirm: it becomes "=" once a second operand exists, so the next confirm
     * press evaluates instead of saving.
     */
    private fun appendSecondDigit(digit: String) {
        val updatedNumber = appendDigitToNumber(secondNumber, digit)
        if (!TextUtils.isEmpty(updatedNumber) && updatedNumber != secondNumber) {
            secondNumber = updatedNumber
            updateMoneyText()
        }
        if (TextUtils.isEmpty(secondNumber)) {
            binding.numberButtonConfirm.text = "完成"
        } else {
            binding.numberButtonConfirm.text = "="

        }

    }

    /**
     * A digit goes to the second operand only after an operator is pending; before that, every
     * digit extends the first operand.
     */
    private fun inputDigit(input: String) {
        if (TextUtils.isEmpty(firstNumber)) {
            appendFirstDigit(input)
        } else if (TextUtils.isEmpty(operator)) {
            appendFirstDigit(input)
        } else {
            appendSecondDigit(input)
        }
    }

    /**
     * With no pending operator, an operator is set only when a first operand exists. The add and
     * subtract buttons always pass a non-empty op.
     */
    private fun applyOperator(op: String) {
        if (TextUtils.isEmpty(operator)) {
            if (!TextUtils.isEmpty(firstNumber)) {
                operator = op
                updateMoneyText()
            }
        } else {
            // With no second operand yet, another operator replaces the pending one, for example
            // "12+" followed by "-" gives "12-".
            if (TextUtils.isEmpty(secondNumber)) {
                if (op != operator) {
                    operator = op
                    updateMoneyText()
                }
            } else {
                // Chaining: "12+3" followed by "-" evaluates to "15" and continues as "15-". If
                // evaluation fails, all three parts are cleared.
                val result = calculateResult()
                if (!TextUtils.isEmpty(result)) {
                    secondNumber = null
                    firstNumber = result
                    operator = op
                } else {
                    secondNumber = null
                    firstNumber = null
                    operator = null
                }
                updateMoneyText()
            }
            // The second operand is empty at this point in every branch, so confirm goes back to
            // its save label.
            binding.numberButtonConfirm.text = "完成"
        }
    }

    /**
     * BigDecimal keeps decimal sums exact, for example "0.1"+"0.2" gives "0.3". Any operator other
     * than "+" subtracts. A parse failure yields "", which callers treat as failure. Results may
     * be negative, such as "3-5" giving "-2".
     */
    private fun calculateResult(): String {
        return try {
            if (operator == "+") {
                BigDecimal(firstNumber).add(BigDecimal(secondNumber)).toPlainString()
            } else {
                BigDecimal(firstNumber).subtract(BigDecimal(secondNumber)).toPlainString()
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns either the extended string or the input unchanged, and callers treat an unchanged
     * value as a rejected key.
     */
    private fun appendDigitToNumber(number: String?, digit: String): String? {
        if (TextUtils.isEmpty(number)) {
            // a number cannot start with the decimal point
            if (digit == binding.numberButtonDot.text.toString()) {
                return number
            }
        } else {
            // Stops growing once the magnitude exceeds 100000000, so any further key is ignored.
            if (abs(number!!.toFloat()) > 100000000) {
                return number
            } else if (number!!.indexOf(binding.numberButtonDot.text.toString()) > -1) {
                if (digit != binding.numberButtonDot.text.toString()) {
                    val split = number.split(binding.numberButtonDot.text.toString())
                    if (split.get(1).length < 2) {
                        return "${number}${digit}"
                    } else {
                        return number
                    }
                } else {
                    return number
                }
            } else if (number != "0") {
                return "${number}${digit}"
            } else if (digit == binding.numberButtonDot.text.toString()) {
                return "${number}${digit}"

            } else {
                return digit

            }
        }
        // Reached only for an empty number with a non-point key, which starts the number with that
        // digit.
        return digit
    }

    /**
     * The same day as now shows the today label at 16dp; any other day shows the yyyy-MM-dd text
     * at 10dp to fit the button.
     */
    private fun refreshDateText() {
        val currentDateString = dateFormat.format(System.currentTimeMillis())
        val selectedDateString = dateFormat.format(selectedDate)
        if (selectedDateString.equals(currentDateString)) {
            binding.numberButtonDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            binding.numberButtonDateText.text = "今天"
        } else {
            binding.numberButtonDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            binding.numberButtonDateText.text = selectedDateString
        }

    }

    private fun bindButtonListeners() {
        binding.numberButton0.setOnClickListener { inputDigit("0") }
        binding.numberButton1.setOnClickListener { inputDigit("1") }
        binding.numberButton2.setOnClickListener { inputDigit("2") }
        binding.numberButton3.setOnClickListener { inputDigit("3") }
        binding.numberButton4.setOnClickListener { inputDigit("4") }
        binding.numberButton5.setOnClickListener { inputDigit("5") }
        binding.numberButton6.setOnClickListener { inputDigit("6") }
        binding.numberButton7.setOnClickListener { inputDigit("7") }
        binding.numberButton8.setOnClickListener { inputDigit("8") }
        binding.numberButton9.setOnClickListener { inputDigit("9") }
        // Passes the button's own label, so the point checks in appendDigitToNumber compare
        // against the same text.
        binding.numberButtonDot.setOnClickListener { inputDigit(binding.numberButtonDot.text.toString()) }
        binding.numberButtonAdd.setOnClickListener { applyOperator("+") }
        binding.numberButtonSub.setOnClickListener { applyOperator("-") }
        // Deletes from the end of the expression: characters of the second operand first, then the
        // operator, then characters of the first operand.
        binding.numberButtonBack.setOnClickListener {
            if (!TextUtils.isEmpty(secondNumber)) {
                if (secondNumber!!.length > 1) {
                    secondNumber = secondNumber!!.substring(0, secondNumber!!.length - 1)
                } else {
                    secondNumber = null
                    // Once the second operand is gone there is nothing to evaluate, so confirm
                    // goes back to saving.
                    binding.numberButtonConfirm.text = "完成"
                }
                updateMoneyText()
            } else if (!TextUtils.isEmpty(operator)) {
                operator = null
                updateMoneyText()
            } else if (!TextUtils.isEmpty(firstNumber)) {
                if (firstNumber!!.length > 1) {
                    firstNumber = firstNumber!!.substring(0, firstNumber!!.length - 1)
                } else {
                    firstNumber = null
                }
                updateMoneyText()
            }
        }
        binding.numberButtonConfirm.setOnClickListener {
            // Evaluates and keeps the result as a plain first operand, for example "8-10" becomes
            // "-2" with no operator.
            if (binding.numberButtonConfirm.text.toString() == "=") {
                val result = calculateResult()
                if (!TextUtils.isEmpty(result)) {
                    secondNumber = null
                    firstNumber = result
                    operator = null
                } else {
                    secondNumber = null
                    firstNumber = null
                    operator = null
                }
                updateMoneyText()
                binding.numberButtonConfirm.text = "完成"
            } else {
                // A new record needs a typed amount. An edited one can be saved with only its
                // category, note or date changed.
                if (TextUtils.isEmpty(firstNumber) && accountingRecord == null) {
                    ToastUtils.show(this, "请输入金额")
                    return@setOnClickListener
                }
                // An edited record keeps its loaded amount unless a new one is typed.
                if (firstNumber != null && firstNumber!!.toFloat() == 0f) {
                    ToastUtils.show(this, "金额不能为0")
                    return@setOnClickListener
                }
                if (selectedCategory == null) {
                    ToastUtils.show(this, "请选择类型")
                    return@setOnClickListener
                }
                // The stored type follows the list the category came from: 0 is expense and 1 is
                // income.
                var type = 0
                // A category found in the income list gives type 1, and any other gives type 0.
                if (AccountingTypeProvider.getInstance().getIncomeTypes().contains(selectedCategory)) {
                    type = 1
                }
                // Database work runs on the IO dispatcher, and the UI steps return to the main
                // thread below.
                lifecycleScope.launch(Dispatchers.IO) {
                    if (accountingRecord != null) {
                        if (firstNumber != null) {
                            // The amount is saved as an absolute value, so a keypad result of "-2"
                            // is stored as 2.
                            val number = abs(BigDecimal(firstNumber).toDouble())
                            accountingRecord!!.money = number
                        }
                        accountingRecord!!.name = selectedCategory!!.title
                        accountingRecord!!.tips = binding.tipsView.text.toString()
                        accountingRecord!!.time = selectedDate!!
                        accountingRecord!!.categoryIndex = selectedCategory!!.position
                        accountingRecord!!.type = type
                        val accountingDao =
                            CalDatabase.getInstance().accountingDao()
                        accountingDao.update(accountingRecord!!)

                    } else {
                        // Same absolute-value rule as for edits, applied to the required typed
                        // amount.
                        val number = abs(BigDecimal(firstNumber).toDouble())
                        val accountingDao =
                            CalDatabase.getInstance().accountingDao()
                        // The new id is the latest id plus one, or 1 when getLatestId returns
                        // null; selectedDate fills two constructor arguments.
                        val latestId = accountingDao.getLatestId()
                        accountingRecord = Accounting(
                            (latestId ?: 0L) + 1,
                            number,
                            selectedCategory!!.title,
                            binding.tipsView.text.toString(),
                            selectedDate!!,
                            selectedDate!!,
                            selectedCategory!!.position,
                            type
                        )
                        accountingDao.insert(accountingRecord!!)
                    }
                    // Back on the main thread, returns the saved record under "accounting_key"
                    // with result code 2, then closes.
                    withContext(Dispatchers.Main) {
                        val data = Intent()
                        data.putExtra("accounting_key", accountingRecord)
                        setResult(2, data);
                        finish()
                    }
                }
            }
        }
        binding.numberButtonDate.setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * Builds a fresh picker on each opening, preset to selectedDate; the buttons in its custom
     * layout close it and clear the field.
     */
    private fun showDatePicker() {
        if (datePicker != null) {
            return
        }
        // Fires when confirm calls returnData: it stores the chosen day's milliseconds and
        // refreshes the date label.
        datePicker = TimePickerBuilder(this,
            OnTimeSelectListener { date: Date, v: View ->
                selectedDate = date.time
                refreshDateText()
            })
            .setLayoutRes(R.layout.date_picker_layout) { view ->
                val linearLayout = view.findViewById<LinearLayout>(R.id.date_picker_group)
                val confirmButton = view.findViewById<TextView>(R.id.dialog_confirm_button)
                val cancelButton = view.findViewById<TextView>(R.id.dialog_cancel_button)
                val layoutParams = linearLayout.layoutParams
                // Sizes the dialog content to seven eighths of the screen width, for example 945
                // px on a 1080 px screen.
                layoutParams.width = ScreenUtils.getScreenWidth(this) * 7 / 8
                linearLayout.layoutParams = layoutParams
                confirmButton.setOnClickListener {
                    // Delivers the selection to the listener above before dismissing, then clears
                    // the field so the next tap can build a new picker.
                    datePicker!!.returnData()
                    datePicker!!.dismiss()
                    datePicker = null
                }
                cancelButton.setOnClickListener {
                    datePicker!!.dismiss()
                    datePicker = null
                }
            }
            .setLineSpacingMultiplier(2.5f,)
            .isDialog(true)
            .isCenterLabel(true)
            .setOutSideCancelable(false)
            .build()
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(selectedDate!!)
        datePicker!!.setDate(calendar)
        datePicker!!.show()
    }


    /**
     * Shared callback that both category fragments use to report a tap; the activity supplies its
     * implementations in onCreate.
     */
    interface OnAccountingTypeSelectedListener {
        // 当类型被选中时的回调方法
        fun onCategorySelected(category: AccountingType)
    }
}
