/*
 * Computes bank interest on a principal over a term at a percent rate, in one of two modes picked
 * by two tabs. selectTab sets mode, and a click on the calculate button reads it to run
 * calculateSimple in mode 0 or calculateCompound in mode 1. Each calculation reads the three
 * CalEditText fields, counting an empty field as 0, then shows the result views and writes the
 * interest and the principal plus interest, both truncated to two decimals. onCreate must run
 * first to bind every lateinit view, and it starts in mode 0 with the results hidden.
 */
package hj.club.cal.tools

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.view.CalEditText
import hj.club.cal.view.TitleBarView
import java.math.BigDecimal
import java.util.ArrayList

class BankActivity : BaseActivity2(), View.OnClickListener {

    private lateinit var layout1: TextView
    private lateinit var layout2: TextView
    private lateinit var layout1Line: ImageView
    private lateinit var layout2Line: ImageView
    private lateinit var percentText: TextView
    private lateinit var lixiResult: TextView
    private lateinit var benjinlixiResult: TextView
    private lateinit var lixiText: View
    private lateinit var principalText: View
    private lateinit var resultLine: View
    private lateinit var principalEdit: CalEditText
    private lateinit var termEdit: CalEditText
    private lateinit var rateEdit: CalEditText
    /**
     * Selected calculation: 0 for simple interest, 1 for compound. Only selectTab changes it, and
     * onClick reads it to choose the method.
     */
    private var mode = 0
    private lateinit var titleBar: TitleBarView

    init {
        // The list is created but not kept
        ArrayList<Any>()
    }

    private fun calculateSimple() {
        val principal = if (TextUtils.isEmpty(principalEdit.text.toString())) 0.0 else principalEdit.text.toString().toDouble()
        val term = if (TextUtils.isEmpty(termEdit.text.toString())) 0.0 else termEdit.text.toString().toDouble()
        val rate = if (TextUtils.isEmpty(rateEdit.text.toString())) 0.0 else rateEdit.text.toString().toDouble()

        val interest = term * principal * (rate / 100.0)
        val amount = principal + interest

        // Results start hidden from onCreate, so each calculation makes them visible. Switching
        // tabs later leaves them shown with the earlier values.
        lixiResult.visibility = View.VISIBLE
        benjinlixiResult.visibility = View.VISIBLE
        lixiText.visibility = View.VISIBLE
        principalText.visibility = View.VISIBLE
        resultLine.visibility = View.VISIBLE

        if (mode == 0) {
            // A BigDecimal built from a double keeps its exact binary value, and ROUND_DOWN
            // truncates toward zero instead of rounding, so 100.999 shows as 100.99.
            lixiResult.text = BigDecimal(interest).setScale(2, BigDecimal.ROUND_DOWN).toString()
            benjinlixiResult.text = BigDecimal(amount).setScale(2, BigDecimal.ROUND_DOWN).toString()
        }
    }


    /**
     * Compounds once per period, adding each period's interest to the base before the next. For
     * 1000, rate 10 and term 2, period one adds 100 to make 1100 and period two adds 110 to make
     * 1210. The shown interest is 210.00 and the total is 1210.00.
     */
    private fun calculateCompound() {
        val principal = if (TextUtils.isEmpty(principalEdit.text.toString())) 0.0 else principalEdit.text.toString().toDouble()
        val term = if (TextUtils.isEmpty(termEdit.text.toString())) 0.0 else termEdit.text.toString().toFloat().toDouble()
        // Any percent signs are removed before parsing, and an empty field becomes "0" so the
        // parse still succeeds.
        val rateString = if (TextUtils.isEmpty(rateEdit.text.toString())) "0" else rateEdit.text.toString()
        val rate = rateString.replace("%", "").toDouble() / 100.0

        // ben starts as the principal and ends as principal plus all interest, while lixi_total
        // gathers only the added interest.
        var ben = principal

        var lixi_total = 0.0
        var i = 0
        // i is an Int compared with a Double term, so a fractional term runs one more period, at
        // its fraction of the rate: 2.5 runs 2 full periods and a half one. A term of 0 or less
        // runs none and leaves the interest at 0.
        while (i < term) {
            // 每个周期的利息 = 本金 × 利率
            val lixi = rate.let { ben.times(it) } * minOf(1.0, term - i)
            // 累加总利息（这里term期的利息总和，不是简单相乘）
            lixi_total += lixi
            // 更新本金为本金+利息
            ben += lixi
            i++
        }

        lixiResult.visibility = View.VISIBLE
        benjinlixiResult.visibility = View.VISIBLE
        lixiText.visibility = View.VISIBLE
        principalText.visibility = View.VISIBLE
        resultLine.visibility = View.VISIBLE

        // Results are written only in mode 1, which onClick has already checked before calling
        // this method.
        if (mode == 1) {
            android.util.Log.e("kestrel", "lixi_total=$lixi_total...benjin=$ben")
            lixiResult.text = BigDecimal(lixi_total).setScale(2, BigDecimal.ROUND_DOWN).toString()
            benjinlixiResult.text = BigDecimal(ben).setScale(2, BigDecimal.ROUND_DOWN).toString()
        }

    }


    /**
     * Highlights the chosen tab's text and underline, dims the other tab and stores the mode.
     * Results already on screen are neither cleared nor recomputed.
     */
    private fun selectTab(position: Int) {
        if (position == 0) {
            layout1.setTextColor(resources.getColor(R.color.shiqu_sel_high_color))
            layout2.setTextColor(resources.getColor(R.color.shiqu_sel_normal_color))
            layout1Line.visibility = View.VISIBLE
            layout2Line.visibility = View.INVISIBLE
            mode = 0
        } else {
            layout2.setTextColor(resources.getColor(R.color.shiqu_sel_high_color))
            layout1.setTextColor(resources.getColor(R.color.shiqu_sel_normal_color))
            mode = 1
            layout1Line.visibility = View.INVISIBLE
            layout2Line.visibility = View.VISIBLE
        }

    }

    /**
     * The calculate button is looked up by id on every click and compared with the clicked view.
     */
    override fun onClick(v: View) {
        if (v == layout1) {
            selectTab(0)
        } else if (v == layout2) {
            selectTab(1)
        } else if (v == findViewById<TextView>(ViewIds.calculateButton)) {
            if (mode == 0) {
                this.calculateSimple()
            } else {
                this.calculateCompound()
            }
            // After either calculation, hideKeyboard is called for each of the three input fields.
            hideKeyboard(rateEdit)
            hideKeyboard(termEdit)
            hideKeyboard(principalEdit)
        }
    }


    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_layout)

        titleBar = findViewById<TitleBarView>(R.id.titleBar)
        titleBar.setTitle(resources.getString(R.string.item_yhlxjs))

        layout1 = findViewById<TextView>(R.id.layout_1)
        layout2 = findViewById<TextView>(R.id.layout_2)
        layout1Line = findViewById(R.id.layout_1_line)
        layout2Line = findViewById(R.id.layout_2_line)
        percentText = findViewById<TextView>(R.id.baifenhao)
        lixiResult = findViewById<TextView>(R.id.lixi_result)
        benjinlixiResult = findViewById<TextView>(R.id.benjinlixi_result)
        principalText = findViewById(R.id.bejinlixi_text)
        resultLine = findViewById(R.id.resultLine)
        lixiText = findViewById(R.id.lixi_text)
        layout1.setOnClickListener(this)
        layout2.setOnClickListener(this)
        findViewById<TextView>(ViewIds.calculateButton).setOnClickListener(this)

        principalEdit = findViewById<CalEditText>(R.id.layout_1_edit1)
        termEdit = findViewById<CalEditText>(R.id.layout_1_edit2)
        rateEdit = findViewById<CalEditText>(R.id.layout_1_edit3)
        // Passes per-field digit limits to CalEditText: 10 integer and 4 decimal for the
        // principal, and 2 and 4 for the term and the rate.
        principalEdit.setIntegerMaxBit(10)
        principalEdit.setDecimalMaxBit(4)
        termEdit.setIntegerMaxBit(2)
        termEdit.setDecimalMaxBit(4)
        rateEdit.setIntegerMaxBit(2)
        rateEdit.setDecimalMaxBit(4)

        // Shows the percent label only while the rate field holds text, so the label disappears
        // when the field is cleared.
        rateEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(rateEdit.text.toString())) {
                    percentText.visibility = View.GONE
                } else {
                    percentText.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Tapping anywhere on the rate row makes the field focusable, focuses it and forces the
        // soft keyboard open. "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        findViewById<View>(R.id.layout_1_edit3_layout).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        rateEdit.isFocusable = true
                        rateEdit.isFocusableInTouchMode = true
                        //请求获得焦点
                        rateEdit.requestFocus()
                        //调用系统输入法
                        val inputManager = rateEdit.context.getSystemService("input_method") as InputMethodManager
                        inputManager.showSoftInput(rateEdit, InputMethodManager.SHOW_FORCED)
                    }
                })
        // Starts on the simple-interest tab with every result view hidden until the first
        // calculation.
        selectTab(0)
        lixiResult.visibility = View.GONE
        benjinlixiResult.visibility = View.GONE
        lixiText.visibility = View.GONE
        principalText.visibility = View.GONE
        resultLine.visibility = View.GONE
    }

    companion object {
        init {
            // Builds the alphanumeric character table; the result is not kept
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        }
    }

}
