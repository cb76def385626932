/*
 * Converts an amount typed on a keypad into Chinese upper-case money characters. Every key tap
 * goes through onClick, which edits the CalEditText and then redraws resultView from
 * toChineseUpper. The copy button puts resultView's text on the clipboard. onViewCreated must have
 * looked up every view before any tap, because onClick dereferences them without checks.
 */
package hj.club.cal.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.view.CalEditText
import java.math.BigDecimal

class UpperFragment : Fragment(), View.OnClickListener {
    private var resultView: TextView? = null
    private var inputView: CalEditText? = null
    private var digitViews: Array<ImageView?>? = null
    private var clearView: ImageView? = null
    private var dotView: ImageView? = null
    private var clearAllView: ImageView? = null

    companion object {
        private val numberIds = intArrayOf(
            R.id.number_0,
            R.id.number_1,
            R.id.number_2,
            R.id.number_3,
            R.id.number_4,
            R.id.number_5,
            R.id.number_6,
            R.id.number_7,
            R.id.number_8,
            R.id.number_9

        )
        /**
         * Upper-case digit characters, indexed by digit value.
         */
        private val digitChars =
            arrayOf("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖")
        /**
         * Place units indexed by digit position, counted from the cent digit: 0 is cents, 2 is the
         * yuan place, and 6, 10 and 14 begin the larger four-digit groups.
         */
        private val unitChars =
            arrayOf("分", "角", "圆", "拾", "佰", "仟", "萬", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟")
    }

   /**
    * Rounds the amount half-up to whole cents, drops the sign and writes the digits from lowest to
    * highest, inserting each at the front. Zero cents start the walk at position 2, and a zero
    * cent digit alone starts it at 1. A zero writes one zero character only after a non-zero lower
    * digit, so runs collapse. Example: 1005.50 gives 100550 cents, starts at 1 and builds 伍角,
    * 伍圆伍角, 零, then 壹仟, giving 壹仟零伍圆伍角.
    */
   public fun toChineseUpper(numberOfMoney: BigDecimal): String {
        val sb = StringBuffer()
        /* -1, 0, or 1 as the value of this BigDecimal is negative, zero, or positive.  */
        val signum = numberOfMoney.signum()
        // Zero returns here because the digit loop would write nothing.
        if (signum == 0) {
            return "零圆" + getString(R.string.zheng_s)
        }
        val number = numberOfMoney.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP)
            .abs().toLong()
        val scale = number % 100
        var remaining = number
        var numIndex = 0
        var getZero = false
        // 判断小数部分是否为零
        if (scale <= 0) {
            numIndex = 2
            remaining = number / 100
            getZero = true
        }
        if (scale > 0 && scale % 10 <= 0) {
            numIndex = 1
            remaining = number / 10
            getZero = true
        }
        var zeroSize = 0
        while (true) {
            if (remaining <= 0) {
                break
            }
            val digit = (remaining % 10).toInt()
            if (digit > 0) {
                // A non-zero digit at position 9 or 13 after at least three zeros also writes the
                // group unit those zeros skipped, so 10000000.00 comes out as 壹仟萬圆 followed by the
                // zheng_s text.
                if (numIndex == 9 && zeroSize >= 3) {
                    sb.insert(0, unitChars[6])
                }
                if (numIndex == 13 && zeroSize >= 3) {
                    sb.insert(0, unitChars[10])
                }
                sb.insert(0, unitChars[numIndex])
                sb.insert(0, digitChars[digit])
                zeroSize = 0
                getZero = false
            } else {
                ++zeroSize
                if (!getZero) {
                    sb.insert(0, digitChars[digit])
                }
                if (numIndex == 2) {
                    if (remaining > 0) {
                        sb.insert(0, unitChars[numIndex])
                    }
                } else if ((numIndex - 2) % 4 == 0 && remaining % 1000 > 0) {
                    sb.insert(0, unitChars[numIndex])
                }
                getZero = true
            }
            remaining = remaining / 10
            ++numIndex
        }
        // 如果signum == -1，则说明输入的数字为负数，就在最前面追加特殊字符：负
        if (signum == -1) {
            sb.insert(0, "负")
        }
        // 输入的数字小数点后两位为"00"的情况，则要在最后追加 zheng_s
        if (scale <= 0) {
            sb.append(getString(R.string.zheng_s))
        }
        return sb.toString()
    }

    /**
     * Digit keys replace a lone "0". The dot is ignored if one is present and gets a leading "0"
     * on empty input. Clear drops the last character, turning a single character into "0".
     * Clear-all empties the input and shows the upper_tips hint. Empty input returns before
     * conversion, which keeps the hint; otherwise the text is parsed through a double and
     * converted.
     */
    override fun onClick(view: View) {
        for (i in 0..9) {
            if (view == digitViews!![i]) {
                if (inputView!!.text.toString() == "0") {
                    inputView!!.setText("")
                }
                inputView!!.append(i.toString())
            }
        }
        if (view === dotView) {
            if (inputView!!.text.toString().indexOf(".") > -1) {
                return
            }
            if (TextUtils.isEmpty(inputView!!.text)) {
                inputView!!.setText("0")
            }
            inputView!!.append(".")
        } else if (view === clearView) {
            if (inputView!!.text.length == 1) {
                inputView!!.setText("0")
            } else if (inputView!!.text.length > 0) {
                val input = inputView!!.text
                inputView!!.setText(input.subSequence(0, inputView!!.text.length - 1))
            }
        } else if (view === clearAllView) {
            inputView!!.setText("0")
            resultView!!.text = "0"
            inputView!!.setText("")
            resultView!!.text = getString(R.string.upper_tips)
        }
        if (TextUtils.isEmpty(inputView!!.text)) {
            return
        }
        if (TextUtils.isEmpty(inputView!!.text.toString())) {
            inputView!!.setText("0")
            resultView!!.text = "0"
        }
        resultView!!.text =
            toChineseUpper(BigDecimal.valueOf(inputView!!.text.toString().toDouble()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_upper_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputView = view.findViewById(R.id.input)
        resultView = view.findViewById<TextView>(R.id.result)
        // The limit of 2 matches the two cent digits that toChineseUpper keeps after rounding.
        inputView!!.setDecimalMaxBit(2)
        digitViews = arrayOfNulls<ImageView>(10)
        // Filled in numberIds order, so onClick's index i is the digit it appends.
        for (i in 0..9) {
            digitViews!![i] = view.findViewById<ImageView>(numberIds[i])
            digitViews!![i]!!.setOnClickListener(this)
        }
        clearView = view.findViewById<ImageView>(R.id.clear)
        clearAllView = view.findViewById<ImageView>(R.id.clearall)
        dotView = view.findViewById<ImageView>(R.id.dot)
        clearView!!.setOnClickListener(this)
        clearAllView!!.setOnClickListener(this)
        dotView!!.setOnClickListener(this)
        // Copies the converted text, or the hint, to the clipboard and confirms with a toast.
        requireView().findViewById<TextView>(ViewIds.copyButton).setOnClickListener {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

// Creates a new text clip to put on the clipboard
            val clip: ClipData = ClipData
                .newPlainText("text", resultView!!.text.toString())

// Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)

            Toast.makeText(requireContext(), requireContext().resources.getString(R.string.al_copy),Toast.LENGTH_SHORT).show();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
