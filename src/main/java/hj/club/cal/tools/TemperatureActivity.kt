/*
 * Runs a five-field temperature converter that takes input from an on-screen keypad instead of the
 * system keyboard. Keypad taps append to whichever field has focus. Each focus change moves the
 * single TextWatcher to that field and highlights its title, so only the field being typed in
 * starts a conversion. onTextChanged hands the focused field's text and index to convertFrom,
 * which picks a decimal scale from the input and calls one fill method to write the other four
 * fields, rounded half-up. Because the watcher is not attached to those four fields, their setText
 * calls do not start another conversion.
 */
package hj.club.cal.tools

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.finance.mortgagecal.R
import java.math.BigDecimal
import kotlin.math.max

/**
 * The activity is the focus listener for all five fields and is also the one TextWatcher that
 * onFocusChange moves between them.
 */
class TemperatureActivity: BaseActivity2(), View.OnFocusChangeListener, TextWatcher {
    /**
     * Each titleN labels contentN, and onFocusChange recolors the titles to mark the active field.
     */
    private lateinit var title1: TextView
    private lateinit var title2: TextView
    private lateinit var title3: TextView
    private lateinit var title4: TextView
    private lateinit var title5: TextView
    /**
     * The field order matches the index passed to convertFrom: content1 is Celsius (0), content2
     * Fahrenheit (1), content3 Kelvin (2), content4 Rankine (3) and content5 Réaumur (4).
     */
    private lateinit var content1: EditText
    private lateinit var content2: EditText
    private lateinit var content3: EditText
    private lateinit var content4: EditText
    private lateinit var content5: EditText
    /**
     * Starts empty and is filled by initNumberViews in numberViewIds order. Its size is the loop
     * bound in bindNumberKeys, so it must be filled before that method runs.
     */
    private var numberViews = emptyArray<TextView>()
    /**
     * Holds eleven key ids, the ten digits followed by the dot. The label text of each key is the
     * string that appendInput receives.
     */
    private val numberViewIds = intArrayOf(
        R.id.number_0,
        R.id.number_1,
        R.id.number_2,
        R.id.number_3,
        R.id.number_4,
        R.id.number_5,
        R.id.number_6,
        R.id.number_7,
        R.id.number_8,
        R.id.number_9,
        R.id.dot
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temperature)
        // The back button closes the screen.
        findViewById<FrameLayout>(R.id.back_button).setOnClickListener(View.OnClickListener {
            this@TemperatureActivity.finish()
        })
        // The call order matters. initNumberViews must run before bindNumberKeys, or numberViews
        // is still empty and no key gets a click listener.
        initNumberViews()
        initViews()
        bindNumberKeys()
    }

    private fun initNumberViews() {
        // The views are looked up by position, so numberViews[i] is the view for numberViewIds[i].
        numberViews = Array(numberViewIds.size) { position ->
            findViewById<TextView>(
                numberViewIds.get(
                    position
                )
            )
        }
    }

    private fun initViews() {
        title1 = findViewById<TextView>(R.id.item_title_1)
        content1 = findViewById<EditText>(R.id.item_content_1)
        // The focus listeners are attached before requestFocus further down, so focusing content1
        // goes through onFocusChange and gives that field the watcher.
        content1.onFocusChangeListener = this
        title2 = findViewById<TextView>(R.id.item_title_2)
        content2 = findViewById<EditText>(R.id.item_content_2)
        content2.onFocusChangeListener = this
        title3 = findViewById<TextView>(R.id.item_title_3)
        content3 = findViewById<EditText>(R.id.item_content_3)
        content3.onFocusChangeListener = this
        title4 = findViewById<TextView>(R.id.item_title_4)
        content4 = findViewById<EditText>(R.id.item_content_4)
        content4.onFocusChangeListener = this
        title5 = findViewById<TextView>(R.id.item_title_5)
        content5 = findViewById<EditText>(R.id.item_content_5)
        content5.onFocusChangeListener = this
        // The system keyboard is suppressed, so text reaches the fields only through the keypad
        // and the backspace and clear buttons.
        disableSoftInput(content1)
        disableSoftInput(content2)
        disableSoftInput(content3)
        disableSoftInput(content4)
        disableSoftInput(content5)
        content1.requestFocus()
        // Clearing every field starts no conversion, because onTextChanged ignores empty text.
        findViewById<TextView>(R.id.clean_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                content1.setText("")
                content2.setText("")
                content3.setText("")
                content4.setText("")
                content5.setText("")
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Backspace acts only on the focused field. If no field has focus, the tap does
                // nothing.
                if (content1.isFocused()) {
                    deleteLastChar(content1)
                } else if (content2.isFocused()) {
                    deleteLastChar(content2)
                } else if (content3.isFocused()) {
                    deleteLastChar(content3)
                } else if (content4.isFocused()) {
                    deleteLastChar(content4)
                } else if (content5.isFocused()) {
                    deleteLastChar(content5)
                }
            }
        })
    }

    // 屏蔽系统级软键盘
    private fun disableSoftInput(edit: EditText?) {
        // On API level 10 and below, TYPE_NULL is used to keep the keyboard away.
        if (Build.VERSION.SDK_INT <= 10) {
            edit!!.inputType = (InputType.TYPE_NULL)
        } else {
            try {
                // 通过反射调用 setShowSoftInputOnFocus(false)
                val cls = EditText::class.java
                // getMethod finds only public methods. Any failure here is caught and ignored, and
                // in that case the system keyboard may still appear on focus.
                val setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus", java.lang.Boolean.TYPE
                )
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(edit, false)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Only gaining focus is handled. Losing focus needs no work, because the next field's gain
     * removes the watcher from all the others.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (v.id == R.id.item_content_1) {
                title1.setTextColor(resources.getColor(R.color.title_bar_text_color))
                title2.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title3.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title4.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title5.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                // Exactly one field keeps the watcher. If another field kept it, the fill methods'
                // setText on that field would run convertFrom with that text but the focused
                // field's index, and the conversion would be wrong.
                content1.addTextChangedListener(this)
                content2.removeTextChangedListener(this)
                content3.removeTextChangedListener(this)
                content4.removeTextChangedListener(this)
                content5.removeTextChangedListener(this)
            } else if (v.id == R.id.item_content_2) {
                title1.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title2.setTextColor(resources.getColor(R.color.title_bar_text_color))
                title3.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title4.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title5.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                content1.removeTextChangedListener(this)
                content2.addTextChangedListener(this)
                content3.removeTextChangedListener(this)
                content4.removeTextChangedListener(this)
                content5.removeTextChangedListener(this)
            } else if (v.id == R.id.item_content_3) {
                title1.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title2.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title3.setTextColor(resources.getColor(R.color.title_bar_text_color))
                title4.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title5.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                content1.removeTextChangedListener(this)
                content2.removeTextChangedListener(this)
                content3.addTextChangedListener(this)
                content4.removeTextChangedListener(this)
                content5.removeTextChangedListener(this)
            } else if (v.id == R.id.item_content_4) {
                title1.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title2.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title3.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title4.setTextColor(resources.getColor(R.color.title_bar_text_color))
                title5.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                content1.removeTextChangedListener(this)
                content2.removeTextChangedListener(this)
                content3.removeTextChangedListener(this)
                content4.addTextChangedListener(this)
                content5.removeTextChangedListener(this)
            } else if (v.id == R.id.item_content_5) {
                title1.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title2.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title3.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title4.setTextColor(resources.getColor(com.qq.e.union.ks.R.color.black))
                title5.setTextColor(resources.getColor(R.color.title_bar_text_color))
                content1.removeTextChangedListener(this)
                content2.removeTextChangedListener(this)
                content3.removeTextChangedListener(this)
                content4.removeTextChangedListener(this)
                content5.addTextChangedListener(this)
            }
        }
    }

    /**
     * Returns the number of digits typed after the dot, never fewer than 2. For example, "12.345"
     * has its dot at index 2 and length 6, so the count is 3. "12" and "12." both give 2.
     */
    private fun decimalPlaces(s: String?): Int {
        val index: Int = s!!.indexOf(".")
        if (index < 0) {
            return 2
        }
        val count = s.length - index - 1
        return max(2, count)
    }

    /**
     * Runs only for the focused field because only that field holds the watcher. Empty text, such
     * as after a clear, converts nothing and leaves the other fields as they are.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Log.e("111111", "onTextChanged s=" + s)
        if (!TextUtils.isEmpty(s)) {
            if (content1.isFocused()) {
                convertFrom(0, s.toString())
            } else if (content2.isFocused()) {
                convertFrom(1, s.toString())
            } else if (content3.isFocused()) {
                convertFrom(2, s.toString())
            } else if (content4.isFocused()) {
                convertFrom(3, s.toString())
            } else if (content5.isFocused()) {
                convertFrom(4, s.toString())
            }
        }
    }

    private fun convertFrom(from: Int, s: String?) {
        val parts = s!!.split("\\.").toTypedArray()
        if (parts.size > 2) {
            return
        }
        // 输入不是有效数字（例如只有"."）时不转换
        val value: Double = s.toDoubleOrNull() ?: return
        // Each branch rewrites the other four fields but never the source field, so the text being
        // typed and its cursor stay untouched.
        when (from) {
            0 -> fillFromCelsius(value, decimalPlaces(s))
            1 -> fillFromFahrenheit(value, decimalPlaces(s))
            2 -> fillFromKelvin(value, decimalPlaces(s))
            3 -> fillFromRankine(value, decimalPlaces(s))
            4 -> fillFromReaumur(value, decimalPlaces(s))
        }
    }

    // C → F：F = 1.8C + 32,  F → C：C = (F − 32) / 1.8。
    private fun fillFromCelsius(celsius: Double, scale: Int) {
        // For example, C = 100 at scale 2 gives F "212.00", K "373.15", R "671.67" and Ré "80.00".
        // Rankine is derived from the computed Fahrenheit value.
        val fahrenheit = 1.8 * celsius + 32
        content2.setText(BigDecimal(fahrenheit).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content3.setText(BigDecimal(celsius + 273.15).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())      // K = C + 273.15
        content4.setText(BigDecimal(fahrenheit + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())   // R = F + 459.67
        content5.setText(BigDecimal(0.8 * celsius).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())         // Ré = 4/5 × C
    }

    private fun fillFromFahrenheit(fahrenheit: Double, scale: Int) {
        // For example, F = 212 gives C = 180/1.8 = 100, K = 671.67/1.8 = 373.15, R = 671.67 and Ré
        // = 180/2.25 = 80.
        val celsius = (fahrenheit - 32) / 1.8
        content1.setText(BigDecimal(celsius).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        val kelvin = (fahrenheit + 459.67) / 1.8
        content3.setText(BigDecimal(kelvin).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content4.setText(BigDecimal(fahrenheit + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content5.setText(BigDecimal((fahrenheit - 32) / 2.25).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
    }

    // C ↔ K：K = C + 273.15
    private fun fillFromKelvin(kelvin: Double, scale: Int) {
        // For example, K = 0 gives C = -273.15, F = -459.67, R = 0 and Ré = -218.52.
        content1.setText(BigDecimal((kelvin - 273.15)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content2.setText(BigDecimal(1.8 * kelvin - 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content4.setText(BigDecimal((kelvin * 1.8)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content5.setText(BigDecimal((kelvin - 273.15) * 0.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
    }

    // R ↔ F / K：R = F + 459.67,  K = R/1.8 =  C + 273.15
    private fun fillFromRankine(rankine: Double, scale: Int) {
        // Subtracting 32 and 459.67 turns Rankine into F − 32 before dividing. For example, R =
        // 671.67 gives C = 180/1.8 = 100, F = 212, K = 373.15 and Ré = 80.
        val celsius = (rankine - 32 - 459.67) / 1.8
        content1.setText(BigDecimal(celsius).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        val fahrenheit = rankine - 459.67
        content2.setText(BigDecimal(fahrenheit).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content3.setText(BigDecimal(rankine / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
        content5.setText(BigDecimal((fahrenheit - 32) / 2.25).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString())
    }

    // Ré ↔ C / F：C = 5/4 Ré,  F = 32 + 9/4 Ré
    private fun fillFromReaumur(reaumur: Double, scale: Int) {
        // For example, Ré = 80 gives C = 100, F = 80 × 2.25 + 32 = 212, K = 373.15 and R = 671.67.
        val celsius = 1.25 * reaumur
        content1.setText(BigDecimal(celsius).setScale(scale, BigDecimal.ROUND_HALF_UP).toString())
        val fahrenheit = reaumur * 2.25 + 32.0f
        content2.setText(BigDecimal(fahrenheit).setScale(scale, BigDecimal.ROUND_HALF_UP).toString())
        content3.setText(BigDecimal(celsius + 273.15).setScale(scale, BigDecimal.ROUND_HALF_UP).toString())
        content4.setText(BigDecimal(fahrenheit + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toString())
    }

    /**
     * Left empty because conversion happens in onTextChanged. This method and afterTextChanged
     * exist only to satisfy TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * When only one character is left, all five fields are cleared rather than just this one.
     * Emptying just the source field would be ignored by onTextChanged, and the other four would
     * keep showing values for the old input.
     */
    private fun deleteLastChar(editText: EditText) {
        val numStr: String = editText.text.toString()
        if (!TextUtils.isEmpty(numStr)) {
            if (numStr.length > 1) {
                editText.setText(numStr.substring(0, numStr.length - 1))
                // Moves the cursor back to the end, because setText resets the selection.
                editText.setSelection(editText.text.length)
            } else {
                content1.setText("")
                content2.setText("")
                content3.setText("")
                content4.setText("")
                content5.setText("")
            }
        }
    }

    /**
     * This is the loop index for bindNumberKeys, kept as a field and reset to 0 at the start of
     * each call.
     */
    private var numberViewCount: Int = 0

    //定义按钮监听
    private fun bindNumberKeys() {
        numberViewCount = 0
        while (numberViewCount < numberViews.size) {
            // Each key is looked up again by id, in the same order as numberViews. Each listener
            // captures its own numberView, so a tap appends that key's own label.
            val numberView = findViewById<TextView>(numberViewIds.get(numberViewCount))
            numberView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    appendInput(numberView.getText().toString())
                }
            })
            numberViewCount++
        }
    }

    /**
     * The input is always appended to the end. The setText call goes through the focused field's
     * watcher, so every accepted key converts at once. For example, "12" followed by "." becomes
     * "12.", which parses as 12.0. A second "." is rejected, but the cursor is still moved.
     */
    private fun appendInput(value: String) {
        if (content1.isFocused()) {
            //value must be appended to the end
            val old: String? = content1.getText().toString().trim { it <= ' ' }
            if (!(old!!.contains(".") && value == ".")) {
                content1.setText(old + value)
            }
            // setText resets the cursor, so it is moved back to the end to keep later appends and
            // backspace at the end of the text.
            content1.setSelection(content1.getText().length)
        }
        if (content2.isFocused()) {
            //value must be appended to the end
            val old: String? = content2.getText().toString().trim { it <= ' ' }
            if (!(old!!.contains(".") && value == ".")) {
                content2.setText(old + value)
            }
            content2.setSelection(content2.getText().length)
        }
        if (content3.isFocused()) {
            //value must be appended to the end
            val old: String? = content3.getText().toString().trim { it <= ' ' }
            if (!(old!!.contains(".") && value == ".")) {
                content3.setText(old + value)
            }
            content3.setSelection(content3.getText().length)
        }
        if (content4.isFocused()) {
            //value must be appended to the end
            val old: String? = content4.getText().toString().trim { it <= ' ' }
            if (!(old!!.contains(".") && value == ".")) {
                content4.setText(old + value)
            }
            content4.setSelection(content4.getText().length)
        }
        if (content5.isFocused()) {
            //value must be appended to the end
            val old: String? = content5.getText().toString().trim { it <= ' ' }
            if (!(old!!.contains(".") && value == ".")) {
                content5.setText(old + value)
            }
            content5.setSelection(content5.getText().length)
            return
        }
    }
}
