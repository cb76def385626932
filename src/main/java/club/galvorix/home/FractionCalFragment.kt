/*
 * Runs a fraction calculator keypad. Each key press edits the whole part, numerator or denominator
 * of the current FractionView, or appends an operator or parenthesis; the shared
 * ExpressionEvaluator gets the same items as tokens. The fields inputState, freshInput,
 * currentFraction, resultShown and the two parenthesis counters decide which keys are accepted and
 * whether the next digit starts a new fraction. On equal, open parentheses are closed, the tokens
 * are converted to postfix and evaluated, and the result is appended in the result colour with a
 * decimal line below it. Editing after a result collapses the row back to the result, and
 * onViewCreated simulates a clear press to create the first 0 fraction.
 */
package club.galvorix.home

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.finance.mortgagecal.R

import hj.club.cal.binding.FractionCalBinding
import hj.club.cal.generated.ViewIds
import hj.club.cal.home.fraction.ExpressionEvaluator
import hj.club.cal.home.fraction.FractionNum
import hj.club.cal.util.ScreenUtils
import hj.club.cal.home.fraction.Token
import hj.club.cal.home.fractioncal.view.FractionView
import hj.club.cal.util.SharedPrefs

import java.math.BigDecimal

/**
 * Fraction calculator screen. The visible expression lives as children of layFunction, and
 * ExpressionEvaluator holds the same expression as tokens. Every key handler has to keep
 * the two in step.
 */
class FractionCalFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView. resultDecimal is the only view read through it; every other view goes
     * through findCachedView.
     */
    lateinit var binding: FractionCalBinding
    /** 括号配对计数器 */
    private var openParenCount: Int = 0
    /**
     * Never rises above openParenCount: rB increments it only while it is lower, and equal raises
     * it to match.
     */
    private var closeParenCount: Int = 0

    /** 当前操作的 FractionView */
    private var currentFraction: FractionView? = null

    /** 是否已计算结果 */
    private var resultShown: Boolean = false
    /**
     * Created lazily by findCachedView and cleared in onDestroyView, so views from a destroyed
     * layout are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /** 输入状态：0=整数输入中, 1=son 输入中, 2=parent 输入中, 3=运算符之后, 4=左括号之后, 5=右括号之后, 6=清空之后 */
    private var inputState = 3
    /**
     * Read by activeFraction: a new FractionView is created only while this is true and inputState
     * is 3 to 6, and creating one sets it back to false.
     */
    private var freshInput = true  // 新的分数续接操作符，或者括号，新建fraction

    /**
     * Records the symbol most recently passed to appendOperator, parentheses included.
     * appendOperator reads it to decide whether the last child on screen may be replaced.
     */
    private var lastOperator = ""

    /** 返回当前可编辑的 FractionView，需要新的分数时新建 */
    private fun activeFraction(): FractionView {
        // A new fraction is made only after an operator, a parenthesis or a clear (states 3–6),
        // and only once per such key because freshInput is cleared here. Digit states 0–2 keep
        // editing currentFraction.
        if (freshInput && (inputState == 3 || inputState == 4 || inputState == 5 || inputState == 6)) {
            val view = addFractionView()
            currentFraction = view
            freshInput = false
            return view
        }
        val fraction = currentFraction
        if (fraction != null) {
            val evaluator = ExpressionEvaluator
            // When the evaluator has no tokens, the current fraction's FractionNum is added as its
            // first token, so evaluation has an operand matching the visible fraction.
            if (evaluator.getTokens().isEmpty()) {
                evaluator.addToken(Token().setFraction(fraction.fractionNum))
            }
        }
        // The clear press simulated in onViewCreated creates the first fraction, so
        // currentFraction is already set when the keypad is first used.
        return fraction!!
    }

    /** 获取当前操作的分数 */
    private fun currentNum(): FractionNum {
        // Every call goes through activeFraction, so the first call after an operator creates the
        // new fraction. Later calls in the same handler reuse it because freshInput is then false.
        return activeFraction().fractionNum
    }

    /**
     * Looks the id up in viewCache and, on a miss, in the fragment's root view, then stores what
     * it found. Returns null when the fragment has no view. A null lookup is stored too, but
     * because it is null it is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var hashMap = viewCache
        if (hashMap == null) {
            hashMap = HashMap()
            viewCache = hashMap
        }

        var view = hashMap[id]

        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            hashMap.put(id, view)
        }
        return view

    }

    /** 收起结果（返回到可编辑状态） */
    private fun collapseResult(resetTokens: Boolean) {
        // There is nothing to collapse unless showResult has run since the last edit.
        if (!resultShown) return
        // 只保留最后一个视图（结果）
        val scrollContainer = findCachedView(ViewIds.layFunction) as LinearLayout
        val childCount = scrollContainer.childCount
        if (childCount > 1) {
            // Removes the child at index 0, childCount − 1 times, so only the last child remains.
            // That child is the result FractionView added by showResult. Example: "1 + 2 = 3" has
            // five children; four removals leave "3".
            for (i in 0..<childCount - 1) {
                (findCachedView(ViewIds.layFunction) as? ViewGroup)?.removeView(
                    (findCachedView(ViewIds.layFunction) as LinearLayout).getChildAt(
                        0
                    )
                )
            }
        }
        // INVISIBLE keeps the decimal line's space in the layout, unlike the GONE used in
        // showResult.
        binding.resultDecimal.visibility = View.INVISIBLE
        // 恢复黑色
        currentFraction?.apply {
            findViewById<TextView>(ViewIds.numText).setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
            findViewById<TextView>(ViewIds.sonText).setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
            findViewById<TextView>(ViewIds.parentText).setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
            findViewById<TextView>(ViewIds.symbolText).setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
            findViewById<ImageView>(ViewIds.fractionLine).setBackgroundResource(R.color.black)
        }
        resultShown = false
        // With resetTokens true, as before an operator or a sign switch, the evaluator is reset so
        // that the result is its only token. With false the evaluator's tokens stay as they are.
        if (resetTokens) {
            currentFraction?.apply {
                ExpressionEvaluator.apply {
                    clear()
                    addToken(Token().setFraction(fractionNum))
                }
            }
        }
    }

    /** 执行计算并显示结果 */
    private fun showResult() {
        val evaluator = ExpressionEvaluator
        evaluator.toPostfix()
        val result = evaluator.evaluate()
        result.normalize()
        result.reduce()
        // A zero numerator clears both numerator and denominator, so the result carries no
        // fractional part.
        if (result.getNumerator() == BigDecimal.ZERO) {
            result.setNumerator(null)
            result.setDenominator(null)
        }

        val holder: LinearLayout = findCachedView(ViewIds.layFunction) as LinearLayout
        val equalView = TextView(activity)

        equalView.setTextColor(
            resources.getColor(
                R.color.black
            )
        )
        equalView.text = "="
        equalView.setTextColor(resources.getColor(com.finance.mortgagecal.R.color.cal_result_color))
        equalView.textSize = 30f
        equalView.gravity = Gravity.CENTER
        equalView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The "=" is added before the result view. Because collapseResult keeps only the last
        // child, it keeps the result and drops the "=".
        holder.addView(equalView)
        val view: FractionView = FractionView(requireActivity())
        // All four text parts and the fraction line get the result colour. collapseResult turns
        // them back to black once the result becomes editable again.
        view.findViewById<TextView>(ViewIds.numText).setTextColor(
            resources.getColor(
                com.finance.mortgagecal.R.color.cal_result_color
            )
        )
        view.findViewById<TextView>(ViewIds.sonText).setTextColor(
            resources.getColor(
                com.finance.mortgagecal.R.color.cal_result_color
            )
        )
        view.findViewById<TextView>(ViewIds.parentText).setTextColor(
            resources.getColor(
                com.finance.mortgagecal.R.color.cal_result_color
            )
        )
        view.findViewById<TextView>(ViewIds.symbolText).setTextColor(
            resources.getColor(
                com.finance.mortgagecal.R.color.cal_result_color
            )
        )
        view.findViewById<ImageView>(ViewIds.fractionLine).setBackgroundResource(com.finance.mortgagecal.R.color.cal_result_color)
        if (result != null) {
            view.fractionNum = result
        }
        val scrollContainer = findCachedView(ViewIds.layFunction) as LinearLayout
        scrollContainer.addView(view)
        view.updateViews()
        binding.resultDecimal.visibility = View.VISIBLE
        // The minus sign for the decimal line comes from isPositive, not from the parts used to
        // build the number.
        val negative = if (result.isPositive()) "" else "-"
        // With no fractional part, the fraction view alone shows the value, so the decimal line is
        // taken out of the layout.
        if (result.getNumerator() == null || result.getNumerator() == BigDecimal.ZERO) {
            binding.resultDecimal.visibility = View.GONE
        } else {
            // Value shown = getWholePart() + getNumerator() / getDenominator(), to 20 places with
            // half-up rounding and trailing zeros stripped. Example: 1, 1 and 4 give 1 + 0.25 =
            // "1.25". A null getWholePart() or getNumerator() counts as 0.
            var intPart = result.getWholePart() ?: BigDecimal(0)
            var decimalPart = result.getNumerator() ?: BigDecimal(0)
            var divisor = result.getDenominator()!!
            // A numerator that divides evenly by its denominator leaves no fraction to expand.
            // Example: numerator 4 and denominator 2 give remainder 0, so the decimal line is
            // hidden.
            if (decimalPart.remainder(divisor).toInt() == 0) {
                binding.resultDecimal.visibility = View.GONE
            } else {
                val decimalText = BigDecimal(intPart.toDouble())
                    .add(
                        BigDecimal(decimalPart.toDouble()).divide(
                            BigDecimal(divisor.toDouble()),
                            20,
                            BigDecimal.ROUND_HALF_UP
                        )
                    )
                    .stripTrailingZeros().toPlainString()

                binding.resultDecimal.text = negative + decimalText
            }
        }
        // The result view becomes currentFraction with freshInput false. A following digit or sign
        // switch therefore edits the result instead of starting a new fraction, and canOperate
        // checks the result's completeness.
        freshInput = false
        currentFraction = view
        resultShown = true
        scrollToEnd()
    }

    /** 在计算框中追加运算符 */
    fun appendOperator(operate: String) {
        // An empty operator is ignored and leaves lastOperator unchanged.
        if (operate.isEmpty()) {
            return
        }
        // In state 3, when neither lastOperator nor the new symbol is a parenthesis, the last
        // child of layFunction is removed first, so the new symbol takes its place on screen. The
        // evaluator's tokens are not changed by this removal.
        if (inputState == 3 && lastOperator != "(" && lastOperator != ")" && operate != "(" && operate != ")") {
            val scrollContainer = findCachedView(ViewIds.layFunction) as LinearLayout
            val childCount = scrollContainer.childCount
            if (childCount > 0) {
                (findCachedView(ViewIds.layFunction) as? ViewGroup)?.removeViewAt(childCount - 1)
            }
        }
        val scrollContainer = findCachedView(ViewIds.layFunction) as LinearLayout
        // lastOperator is set inside this builder, so it changes even when the evaluator rejects
        // the token below.
        val opView = TextView(activity).apply {
            text = operate
            textSize = ScreenUtils.dpToPx(context, 12).toFloat()
            setTextColor(context.resources.getColor(R.color.black))
            lastOperator = operate
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        val evaluator = ExpressionEvaluator
        // The symbol is shown only if addToken returns true. Otherwise the row is left as it was
        // and the invalid-expression toast appears.
        if (evaluator.addToken(Token().setOperator(operate))) {
            scrollContainer.addView(opView)
        } else {
            showInvalidToast()
        }
        scrollToEnd()
    }

    /** 新增一个 FractionView 到计算框，并将其 fractionNum 作为 Token 加入 evaluator */
    fun addFractionView(defaultNum: FractionNum? = null): FractionView {
        // When defaultNum is given, it replaces the view's own FractionNum before the token is
        // built from view.fractionNum.
        val view = FractionView(requireActivity()).apply {
            if (defaultNum != null) {
                fractionNum = defaultNum
            }
        }
        val scrollContainer = findCachedView(ViewIds.layFunction) as LinearLayout
        scrollContainer.addView(view)

        // 将 FractionView 的 FractionNum 作为 Token 加入计算器
        val evaluator = ExpressionEvaluator
        // The token is added right after the view, so tokens are added in the same order as the
        // fraction views are appended.
        evaluator.addToken(Token().setFraction(view.fractionNum))
        scrollToEnd()
        return view
    }

    /** 数字按键：追加整数位 */
    fun appendDigit(value: Int) {
        collapseResult(false)  // 解决结果后继续输入分子或者整数的时候，收起
        val result: FractionNum = currentNum()
        // 已有整数部分则追加，否则重新开始
        if (result.hasWhole()) {
            result.setWholeFromString(result.getWholePart().toString() + value)
        } else {
            result.setWholeFromString(value.toString())
        }
        // 更新视图显示
        activeFraction().refreshViews()
        // State 0 makes later digits extend this fraction and makes lB refuse input until an
        // operator is pressed.
        inputState = 0
        scrollToEnd()
    }

    /**
     * The operator, parenthesis and equal branches first require canOperate and an allowed
     * inputState. Digit and delete keys edit the current fraction directly.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            com.finance.mortgagecal.R.id.add -> {
                // A binary operator is refused while the current fraction is only partly entered,
                // and after an operator, "(" or a clear (states 3, 4, 6), so these keys cannot
                // place two operators in a row.
                if (!canOperate()) {
                    return
                }
                if (inputState == 3 || inputState == 6 || inputState == 4) {
                    return
                }
                // Collapsing with resetTokens true reduces both the screen and the evaluator to
                // the result. Example: "1 + 2 =" followed by × continues as "3 ×".
                collapseResult(true)
                appendOperator("+")

                // State 3 together with freshInput makes the next digit create a new fraction.
                inputState = 3
                freshInput = true
            }

            com.finance.mortgagecal.R.id.sub -> {
                if (!canOperate()) {
                    return
                }
                if (inputState == 3 || inputState == 6 || inputState == 4) {
                    return
                }
                collapseResult(true)
                // Same rules as add, with "-" as the symbol.
                appendOperator("-")

                inputState = 3
                freshInput = true
            }

            com.finance.mortgagecal.R.id.mul -> {
                if (!canOperate()) {
                    return
                }
                if (inputState == 3 || inputState == 6 || inputState == 4) {
                    return
                }
                collapseResult(true)
                appendOperator("×")

                inputState = 3
                freshInput = true
            }

            // The "×" and "÷" signs are both the text shown on screen and the operator strings
            // given to the evaluator.
            com.finance.mortgagecal.R.id.divide -> {
                if (!canOperate()) {
                    return
                }
                if (inputState == 3 || inputState == 6 || inputState == 4) {
                    return
                }
                collapseResult(true)
                appendOperator("÷")

                inputState = 3
                freshInput = true
            }

            com.finance.mortgagecal.R.id.lB -> {
                if (!canOperate()) {
                    return
                }
                // "(" is refused after ")" or while a number is being entered (states 0–2). It is
                // accepted after an operator, another "(" or a clear. The count goes up before
                // appendOperator runs, whatever the evaluator does with the token.
                if (inputState == 5 || inputState == 0 || inputState == 2 || inputState == 1) {
                    return
                }
                openParenCount++
                appendOperator("(")

                inputState = 4
                freshInput = true
            }

            com.finance.mortgagecal.R.id.rB -> {
                if (!canOperate()) {
                    return
                }
                // ")" is refused after "(" or an operator and is ignored once every "(" is closed.
                // Example: with 2 opened and 2 closed, pressing it does nothing.
                if (inputState == 4 || inputState == 3) {
                    return
                }
                if (closeParenCount < openParenCount) {
                    closeParenCount++
                    appendOperator(")")

                    inputState = 5
                    freshInput = true
                }
            }

            com.finance.mortgagecal.R.id.equal -> {
                if (!canOperate()) {
                    return
                }
                if (inputState == 3 || inputState == 6 || inputState == 4) {
                    return
                }
                // Pressing equal again while a result is shown does not append a second result.
                if (resultShown) {
                    return
                }

                // Unclosed parentheses are closed automatically before evaluating. Example: 2
                // opened and 1 closed add one ")", and closeParenCount becomes 2.
                val needClose = openParenCount - closeParenCount
                if (needClose > 0) {
                    for (i in 1..needClose) {
                        appendOperator(")")
                    }
                    closeParenCount += needClose
                }

                // Any exception thrown while evaluating or displaying is caught, shown as the
                // invalid-expression toast and logged under the fragment's tag.
                try {
                    showResult()
                } catch (e: Exception) {
                    showInvalidToast()
                    Log.e("FractionCalFragment", e.message.toString())
                }
            }

            com.finance.mortgagecal.R.id.numClear -> {
                openParenCount = 0
                closeParenCount = 0
                inputState = 6
                freshInput = true
                ExpressionEvaluator.clear()
                resultShown = false
                currentFraction = null
                (findCachedView(ViewIds.layFunction) as LinearLayout).removeAllViews()
                // appendDigit(0) runs with state 6 and freshInput true, so it creates a fresh
                // fraction holding 0 and leaves inputState at 0.
                appendDigit(0)
                binding.resultDecimal.visibility = View.INVISIBLE
            }

            com.finance.mortgagecal.R.id.numSymbolSwitch -> {
                // Collapsing with resetTokens true first makes the result the only token, so when
                // a result is shown the sign flip applies to it.
                collapseResult(true)
                val num = currentNum()
                num.setPositive(!num.isPositive())
                activeFraction().refreshViews()
            }

            com.finance.mortgagecal.R.id.parentDel -> {
                // Ignored while a result is shown, or when the fraction has neither a whole part
                // nor a denominator.
                if (!(currentNum().hasWhole() || currentNum().hasDenominator()) || resultShown) {
                    return
                }
                // With no denominator, this key clears the whole part instead, unless the
                // numerator and the whole part are both empty.
                if (currentNum().getDenominator() == null) {
                    if (currentNum().getNumerator() == null && currentNum().getWholePart() == null) {
                        return
                    }

                    currentNum().setWholeFromString(null)
                } else {
                    // Otherwise the last character of the denominator's string form is dropped,
                    // and a single digit clears it. Example: 124 becomes "12".
                    val str = java.lang.String.valueOf(currentNum().getDenominator())
                    if (str.length == 1) {
                        currentNum().setDenominator(null)
                    } else if (str.length > 1) {
                        currentNum().setDenominatorFromString((str.subSequence(
                            0,
                            str.length - 1
                        )).toString())
                    }
                }

                activeFraction().refreshViews()
            }

            com.finance.mortgagecal.R.id.sonDel -> {
                // Works like parentDel but on the numerator. Example: 35 becomes "3", and a
                // one-digit numerator becomes null.
                if (!(currentNum().hasWhole() || currentNum().hasNumerator()) || resultShown) {
                    return
                }
                if (currentNum().getNumerator() == null) {
                    if (currentNum().getDenominator() == null && currentNum().getWholePart() == null) {
                        return
                    }

                    currentNum().setWholeFromString(null)
                } else {
                    val str = java.lang.String.valueOf(currentNum().getNumerator())
                    if (str.length == 1) {
                        currentNum().setNumerator(null)
                    } else {
                        currentNum().setNumeratorFromString((str.subSequence(
                            0,
                            str.length - 1
                        )).toString())
                    }
                }

                activeFraction().refreshViews()
            }

            com.finance.mortgagecal.R.id.num0 -> {
                appendDigit(0)
            }

            // Whole-part keys num0–num9, numerator keys son0–son9 and denominator keys
            // parent0–parent9 each pass their digit to the matching append function.
            com.finance.mortgagecal.R.id.num1 -> appendDigit(1)
            com.finance.mortgagecal.R.id.num2 -> appendDigit(2)
            com.finance.mortgagecal.R.id.num3 -> appendDigit(3)
            com.finance.mortgagecal.R.id.num4 -> appendDigit(4)
            com.finance.mortgagecal.R.id.num5 -> appendDigit(5)
            com.finance.mortgagecal.R.id.num6 -> appendDigit(6)
            com.finance.mortgagecal.R.id.num7 -> appendDigit(7)
            com.finance.mortgagecal.R.id.num8 -> appendDigit(8)
            com.finance.mortgagecal.R.id.num9 -> appendDigit(9)
            com.finance.mortgagecal.R.id.son1 -> appendNumerator(1)
            com.finance.mortgagecal.R.id.son2 -> {
                appendNumerator(2)
            }

            com.finance.mortgagecal.R.id.son3 -> appendNumerator(3)
            com.finance.mortgagecal.R.id.son4 -> appendNumerator(4)
            com.finance.mortgagecal.R.id.son5 -> appendNumerator(5)
            com.finance.mortgagecal.R.id.son6 -> appendNumerator(6)
            com.finance.mortgagecal.R.id.son7 -> appendNumerator(7)
            com.finance.mortgagecal.R.id.son8 -> appendNumerator(8)
            com.finance.mortgagecal.R.id.son9 -> appendNumerator(9)
            com.finance.mortgagecal.R.id.son0 -> appendNumerator(0)
            com.finance.mortgagecal.R.id.parent1 -> appendDenominator(1)
            com.finance.mortgagecal.R.id.parent2 -> appendDenominator(2)
            com.finance.mortgagecal.R.id.parent3 -> appendDenominator(3)
            com.finance.mortgagecal.R.id.parent4 -> appendDenominator(4)
            com.finance.mortgagecal.R.id.parent5 -> appendDenominator(5)
            com.finance.mortgagecal.R.id.parent6 -> appendDenominator(6)
            com.finance.mortgagecal.R.id.parent7 -> appendDenominator(7)
            com.finance.mortgagecal.R.id.parent8 -> appendDenominator(8)
            com.finance.mortgagecal.R.id.parent9 -> appendDenominator(9)
            com.finance.mortgagecal.R.id.parent0 -> appendDenominator(0)
        }
    }

    /** parent 按键：追加/覆盖数字 */
    fun appendDenominator(digit: Int) {
        collapseResult(false)
        // Digits append to an existing denominator, but a 0 with no denominator yet is ignored, so
        // a denominator never starts with zero. Example: 1 then 0 gives 10; an empty denominator
        // then 0 stays empty.
        if (currentNum().hasDenominator()) {
            val denominator: String = "${currentNum().getDenominator()}${digit}"
            currentNum().setDenominatorFromString(denominator)
        } else if(digit != 0) {
            currentNum().setDenominatorFromString(digit.toString())
        }
        // State 2 is set even when the digit was ignored.
        inputState = 2
        activeFraction().refreshViews()
        scrollToEnd()
    }

    /** son 按键：追加/覆盖数字，没有整数部分时补 0 */
    fun appendNumerator(digit: Int) {
        collapseResult(false)
        // Numerator digits append the same way as denominator digits, but a leading 0 is accepted.
        if (currentNum().hasNumerator()) {
            currentNum().setNumeratorFromString("${currentNum().getNumerator()}${digit}")
        } else {
            currentNum().setNumeratorFromString(digit.toString())
        }

        // A numerator with no whole part gets whole part 0. canOperate then sees the whole part
        // set and waits only for a denominator. Example: son 3 on an empty fraction gives whole 0
        // and numerator 3.
        if (!currentNum().hasWhole()) {
            currentNum().setWholeFromString("0")
        }
        activeFraction().refreshViews()
        inputState = 1
        scrollToEnd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds the returned root to container.
        binding = FractionCalBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counters are reset here because the fragment object, and with it these fields, can
        // outlive its view.
        openParenCount = 0
        closeParenCount = 0
        // Listeners must be bound before the clear press that follows, because that press goes
        // through onClick to build the initial 0 fraction.
        bindClickListeners()
        (findCachedView(ViewIds.numClear) as ImageView).performClick()
        // The four tip views stay visible until one of them is tapped. A tap hides all four and
        // stores 1 under "fraction_tips", after which the else branch hides them on later views.
        if (SharedPrefs.getIntOr("fraction_tips", 0) == 0) {
            (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.fraction_tips_view) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.GONE
                    SharedPrefs.putInt("fraction_tips", 1)
                }
            })

            (findCachedView(ViewIds.fraction_num_tips_view) as TextView).setOnClickListener(object : View.OnClickListener {
                // Same handler as on fraction_tips_view, so tapping any of the four tips dismisses
                // them all.
                override fun onClick(v: View?) {
                    (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.GONE
                    SharedPrefs.putInt("fraction_tips", 1)
                }
            })

            (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.GONE
                    SharedPrefs.putInt("fraction_tips", 1)
                }
            })

            (findCachedView(ViewIds.fraction_son_tips_view) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.GONE
                    (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.GONE
                    SharedPrefs.putInt("fraction_tips", 1)
                }
            })
        } else {
            (findCachedView(ViewIds.fraction_tips_view) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.fraction_num_tips_view) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.fraction_parent_tips_view) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.fraction_son_tips_view) as TextView).visibility = View.GONE
        }
    }

    /**
     * Each key is cast to ImageView, so a key of another view type in the layout throws
     * ClassCastException here. Every key sends its click to onClick.
     */
    private fun bindClickListeners() {
        (findCachedView(ViewIds.numClear) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.numSymbolSwitch) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num0) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num1) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num2) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num3) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num4) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num5) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num6) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num7) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num8) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.num9) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.lB) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.rB) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son0) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son1) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son2) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son3) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son4) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son5) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son6) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son7) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son8) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.son9) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.sonDel) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent0) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent1) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent2) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent3) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent4) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent5) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent6) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent7) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent8) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parent9) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.parentDel) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.add) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.sub) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.mul) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.divide) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.equal) as ImageView).setOnClickListener(this)
    }

    /** 当前分数输入完整时才可以继续操作 */
    private fun canOperate(): Boolean {
        // Copied into a local so the null check can smart-cast. A fraction counts as complete when
        // the whole part, numerator and denominator are all set, or when only the whole part is
        // set. Example: whole 1, numerator 2 and no denominator give false.
        val currentFraction = currentFraction

        if (currentFraction?.fractionNum != null) {
            val fractionNum = currentFraction.fractionNum
            if (fractionNum.hasWhole()
                && fractionNum.hasDenominator()
                && fractionNum.hasNumerator()) {
                return true
            }
        }

        val fractionNum = currentFraction!!.fractionNum
        if (fractionNum.hasWhole()
            && !fractionNum.hasDenominator()
            && !fractionNum.hasNumerator()) {
            return true
        }

        return false
    }

    private fun showInvalidToast() {
        Toast.makeText(activity, "表达式不合法", Toast.LENGTH_SHORT).show()
    }

    /**
     * Each scroll runs in a posted runnable, so it happens after the newly added children are laid
     * out and the full row width is known.
     */
    fun scrollToEnd() {
        (findCachedView(ViewIds.expressionScroll) as HorizontalScrollView).post(object : Runnable {
            override fun run() {
                (findCachedView(ViewIds.expressionScroll) as HorizontalScrollView).fullScroll(View.FOCUS_RIGHT)
            }
        })
        (findCachedView(ViewIds.functionScroll) as HorizontalScrollView).post(object : Runnable {
            override fun run() {
                (findCachedView(ViewIds.functionScroll) as HorizontalScrollView).fullScroll(View.FOCUS_RIGHT)
            }
        })

    }

    /**
     * Empties the cache, so the next findCachedView looks each id up again in the current root.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared together with the view, so a recreated view is not given views from the
     * old layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()

    }

}
