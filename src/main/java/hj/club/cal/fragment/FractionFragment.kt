/*
 * Drives a keypad screen that builds an arithmetic expression in the horizontal row layFunction.
 * The row holds FractionView operands and operator and bracket TextViews, and the result is shown
 * after "=". Every key goes to onClick, which either calls a digit helper or handles operators,
 * brackets, deletes, sign switching and clear inline. Fractions and accepted operators are also
 * recorded as HistoryStep entries in the shared CalcHistory, and evaluate takes the result from
 * it. The fields operatorState, newFractionNeeded and inputPending together decide whether a key
 * edits the current fraction, starts a new one or first collapses a shown result.
 */
package hj.club.cal.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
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

import com.finance.mortgagecal.R
import com.finance.mortgagecal.databinding.FragmentFractionBinding

import hj.club.cal.fraction.core.CalcHistory
import hj.club.cal.fraction.core.FractionNum
import hj.club.cal.fraction.core.HistoryStep
import hj.club.cal.fraction.core.SizeUtil
import hj.club.cal.fraction.widget.FractionView
import hj.club.cal.util.ScreenUtil
import hj.club.cal.util.SettingsStore

import kotlinx.android.synthetic.main.fragment_fraction.*

import java.math.BigDecimal

class FractionFragment : Fragment(), View.OnClickListener {

    lateinit var binding: FragmentFractionBinding;
    /**
     * The FractionView that digit, delete and sign keys edit. After evaluate it points at the
     * result view, and it is null only between the clear key's reset and the num0 click that
     * follows it.
     */
    private var currentFraction: FractionView? = null
    /**
     * When true, the next getOrCreateCurrentFraction call in operatorState 3, 4, 5 or 6 appends a
     * new FractionView instead of reusing currentFraction. Operators, brackets and clear set it;
     * fraction creation and evaluate reset it.
     */
    private var newFractionNeeded = true
    /**
     * True while a result from evaluate is on screen. finishCurrentFraction acts only then, and
     * equal, sonDel and parentDel return early, so a shown result is neither evaluated again nor
     * trimmed.
     */
    private var inputPending = false

    /**
     * Counts of brackets typed. rB refuses once closedBrackets reaches openBrackets, and equal
     * appends one ")" view for each unit of the difference.
     */
    private var openBrackets = 0
    private var closedBrackets = 0
    /**
     * Kind of the last input: 0 integer digit, 1 son digit, 2 parent digit, 3 arithmetic operator,
     * 4 "(", 5 ")", 6 clear. States 3 to 6 are the ones where a new fraction may be started, and
     * operators and equal refuse to follow 3, 4 or 6.
     */
    private var operatorState = 3
    /**
     * Text of the last token given to AppendView; it only keeps a bracket from being replaced as
     * if it were an operator.
     */
    private var lastOperator = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The inflater is non-null-asserted, so a null inflater throws here; binding is lateinit and
     * is first assigned here.
     */
    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentFractionBinding.inflate(inflater!!, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Setup runs in a fixed order: layout heights, then listeners, then the numClear click. The
     * listener must already be attached for performClick to reset all state and seed the row with
     * a fraction holding 0.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openBrackets = 0
        closedBrackets = 0
        adjustLayoutHeights()
        setButtonListeners()
        numClear.performClick()

        //check showed tips ,show tips on first start
        if (SettingsStore.getInt("fraction_tips",0) == 0) {
            fraction_tips_view.visibility = View.VISIBLE
            fraction_num_tips_view.visibility = View.VISIBLE
            fraction_parent_tips_view.visibility =
                View.VISIBLE
            fraction_son_tips_view.visibility = View.VISIBLE
            fraction_tips_view.setOnClickListener {
                fraction_tips_view.visibility = View.GONE
                fraction_num_tips_view.visibility = View.GONE
                fraction_parent_tips_view.visibility =
                    View.GONE
                fraction_son_tips_view.visibility = View.GONE
                //remember settings
                SettingsStore.putInt("fraction_tips",1)
            }
            fraction_num_tips_view.setOnClickListener {
                fraction_tips_view.visibility = View.GONE
                fraction_num_tips_view.visibility = View.GONE
                fraction_parent_tips_view.visibility =
                    View.GONE
                fraction_son_tips_view.visibility = View.GONE
                //remember settings
                SettingsStore.putInt("fraction_tips",1)
            }
            fraction_parent_tips_view.setOnClickListener {
                fraction_tips_view.visibility = View.GONE
                fraction_num_tips_view.visibility = View.GONE
                fraction_parent_tips_view.visibility =
                    View.GONE
                fraction_son_tips_view.visibility = View.GONE
                //remember settings
                SettingsStore.putInt("fraction_tips",1)
            }
            fraction_son_tips_view.setOnClickListener {
                fraction_tips_view.visibility = View.GONE
                fraction_num_tips_view.visibility = View.GONE
                fraction_parent_tips_view.visibility =
                    View.GONE
                fraction_son_tips_view.visibility = View.GONE
                //remember settings
                SettingsStore.putInt("fraction_tips",1)
            }
        } else {
            fraction_tips_view.visibility = View.GONE
            fraction_num_tips_view.visibility = View.GONE
            fraction_parent_tips_view.visibility = View.GONE
            fraction_son_tips_view.visibility = View.GONE
        }
    }

    /**
     * 新建一个分式
     * */
    fun createFraction(fractionNum: FractionNum? = null): FractionView {
        // Called by getOrCreateCurrentFraction whenever a new operand starts. The view goes to the
        // end of the row, and its number becomes a new HistoryStep right away, before any digit is
        // typed into it.
        val fractionView = FractionView(activity)
        if (fractionNum != null) {
            fractionView.setFractionNum(fractionNum)
        }
        layFunction.addView(fractionView);
        val step = HistoryStep()
        step.setFraction(fractionView.getFractionNum())
        CalcHistory.add(step)
        scrollToEnd()
        return fractionView
    }


    /**
     * 结果显示后继续输入时，移除之前的算式，只保留结果分式
     * @param isAttachNext 为true时清空历史，并把结果分式存为历史的第一步
     * */
    private fun finishCurrentFraction(isAttachNext: Boolean) {
        // Every call site in this class passes true. With no result shown this is a no-op, so the
        // digit, operator and sign handlers can call it unconditionally.
        if (!inputPending) {
            return
        }
        //移除结果分式之前的所有视图
        val childCount = layFunction.childCount
        // Example: the row [1/2, +, 1/3, =, result] has 5 children, so the loop removes child 0
        // four times and leaves only the result. Index 0 is used each time because the remaining
        // children shift left after each removal.
        if (childCount > 1) {
            for (i in 0 until childCount - 1) {
                layFunction.removeView(
                    layFunction.getChildAt(0)
                )
            }
        }

        //结果分式恢复普通颜色
        if (currentFraction != null) {
            currentFraction!!.findViewById<TextView>(R.id.num).setTextColor(getResources().getColor(R.color.a5))
            currentFraction!!.findViewById<TextView>(R.id.son).setTextColor(getResources().getColor(R.color.a5))
            currentFraction!!.findViewById<TextView>(R.id.parentText).setTextColor(getResources().getColor(R.color.a5))
            currentFraction!!.findViewById<TextView>(R.id.symbol).setTextColor(getResources().getColor(R.color.a5))
            currentFraction!!.findViewById<ImageView>(R.id.fraction_divider_view)
                .setBackgroundResource(R.color.a5)
        }
        inputPending = false;
        // With true (an operator, a sign switch or a digit key), the result becomes step one of a
        // fresh history so the calculation goes on from the number shown; a digit is then
        // appended to the result fraction, which is still currentFraction.
        if (isAttachNext) {
            if (currentFraction != null) {
                //以结果分式作为新的历史起点
                CalcHistory.clear();
                val step = HistoryStep()
                step.setFraction(currentFraction!!.getFractionNum())
                CalcHistory.add(step)
            }
        }
    }

    /**
     * Expects CalcHistory to hold the whole expression. The result comes from CalcHistory after
     * initIndexToLast and is normalized in place. An exception from current() or normalize() is
     * thrown before any view is added here, and the equal handler catches it and shows the invalid
     * toast.
     */
    private fun evaluate() {
        CalcHistory.initIndexToLast()
        val result = CalcHistory.current()
        //手动规范化一下
        result.normalize()
        // A son equal to BigDecimal(0) makes setResultNum and setResultDen receive null before the
        // result is displayed.
        if (result.sonText() == BigDecimal(0)) {
            result.setResultNum(null)
            result.setResultDen(null)
        }
        // ①添加 等号
        val tvResult = TextView(activity)
        tvResult.setTextColor(getResources().getColor(R.color.a5))
        tvResult.setText("=")
        tvResult.setTextSize(SizeUtil.sp2px(activity, 12).toFloat())
        tvResult.setGravity(Gravity.CENTER)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tvResult.setLayoutParams(LinearLayout.LayoutParams(layoutParams))
        layFunction.addView(tvResult);

        // ②添加 结果
        val resultView = FractionView(activity)
        resultView.findViewById<TextView>(R.id.num).setTextColor(getResources().getColor(R.color.ap))
        resultView.findViewById<TextView>(R.id.son).setTextColor(getResources().getColor(R.color.ap))
        resultView.findViewById<TextView>(R.id.parentText).setTextColor(getResources().getColor(R.color.ap))
        resultView.findViewById<TextView>(R.id.symbol).setTextColor(getResources().getColor(R.color.ap))
        resultView.findViewById<ImageView>(R.id.fraction_divider_view)
            .setBackgroundResource(R.color.ap)
        if (result != null) {
            resultView.setFractionNum(result)
        }
        layFunction.addView(resultView);
        resultView.render()
        // The result becomes the active fraction. Setting inputPending makes equal and both delete
        // keys return until another key collapses the row through finishCurrentFraction.
        newFractionNeeded = false;
        currentFraction = resultView
        inputPending = true;
        scrollToEnd()
    }

    /**
     * 获取当前分式的数值
     * */
    private fun getCurrentFractionNum(): FractionNum {
        // This may create a new fraction as a side effect. In each handler, the first call of a
        // click decides which fraction all later calls in that click see.
        return getOrCreateCurrentFraction().getFractionNum()
    }

    //需要时新建分式，否则返回当前分式
    private fun getOrCreateCurrentFraction(): FractionView {
        val currentFraction: FractionView
        // New operands start only after an operator, a bracket or clear; in states 0, 1 and 2 the
        // fraction being typed is reused. Example: "+" sets state 3 and newFractionNeeded, so the
        // next digit creates a fraction, and the digit after that, in state 0, reuses it.
        if (operatorState == 3 || operatorState == 4 || operatorState == 5 || operatorState == 6) {
            if (newFractionNeeded) {
                currentFraction = createFraction()
                this.currentFraction = currentFraction// 设为活动公式
                newFractionNeeded = false
            } else {
                currentFraction = this.currentFraction!!
                // The reused fraction is recorded again if CalcHistory has been emptied, so an
                // edited operand is not missing from an empty history.
                if (CalcHistory.steps.isEmpty()) {
                    //历史为空时把当前分式存入历史
                    val step = HistoryStep()
                    step.setFraction(currentFraction.getFractionNum())
                    CalcHistory.add(step)
                }
            }
        } else {
            currentFraction = this.currentFraction!!
            if (CalcHistory.steps.isEmpty()) {
                //历史为空时把当前分式存入历史
                val step = HistoryStep()
                step.setFraction(currentFraction.getFractionNum())
                CalcHistory.add(step)
            }
        }
        return currentFraction
    }

    /**
     * Accepts either a full form (num, parent and son all set) or a lone integer part. For
     * example, num 1 and son 2 with no parent is rejected, so operators, brackets and equal stay
     * blocked until the parent is typed.
     */
    private fun isCurrentValid(): Boolean {
        //都填了
        if (currentFraction != null &&
            currentFraction!!.getFractionNum() != null &&
            currentFraction!!.getFractionNum().hasNum() &&
            currentFraction!!.getFractionNum().hasParent() &&
            currentFraction!!.getFractionNum().hasSon()
        ) {
            return true
        }
        //只填了整数部分
        return if (currentFraction!!.getFractionNum().hasNum() &&
            !currentFraction!!.getFractionNum().hasParent() &&
            !currentFraction!!.getFractionNum().hasSon()
        ) {
            true
        } else {
            false
        }
    }

    private fun adjustLayoutHeights() {
        // The full screen height is split 40/60: a 2000 px screen gives input_group 800 px and
        // button_layout 1200 px. The split uses the screen's height, not the fragment container's.
        val inputHeight = (ScreenUtil.getScreenHeight(activity) * 0.4f).toInt()
        //调整输入区高度
        val layoutParams = input_group.getLayoutParams()
        layoutParams.height = inputHeight
        input_group.setLayoutParams(layoutParams)

        //调整按钮区高度
        val buttonParams = button_layout.getLayoutParams() as LinearLayout.LayoutParams
        buttonParams.height = ScreenUtil.getScreenHeight(activity) - inputHeight
        button_layout.setLayoutParams(buttonParams)
    }

    private fun setButtonListeners() {
        // All keys share this fragment as listener, and onClick tells them apart by view id.
        numClear.setOnClickListener(this)
        numSymbolSwitch.setOnClickListener(this)
        num0.setOnClickListener(this)
        num1.setOnClickListener(this)
        num2.setOnClickListener(this)
        num3.setOnClickListener(this)
        num4.setOnClickListener(this)
        num5.setOnClickListener(this)
        num6.setOnClickListener(this)
        num7.setOnClickListener(this)
        num8.setOnClickListener(this)
        num9.setOnClickListener(this)
        lB.setOnClickListener(this)
        rB.setOnClickListener(this)

        son0.setOnClickListener(this)
        son1.setOnClickListener(this)
        son2.setOnClickListener(this)
        son3.setOnClickListener(this)
        son4.setOnClickListener(this)
        son5.setOnClickListener(this)
        son6.setOnClickListener(this)
        son7.setOnClickListener(this)
        son8.setOnClickListener(this)
        son9.setOnClickListener(this)
        sonDel.setOnClickListener(this)

        parent0.setOnClickListener(this)
        parent1.setOnClickListener(this)
        parent2.setOnClickListener(this)
        parent3.setOnClickListener(this)
        parent4.setOnClickListener(this)
        parent5.setOnClickListener(this)
        parent6.setOnClickListener(this)
        parent7.setOnClickListener(this)
        parent8.setOnClickListener(this)
        parent9.setOnClickListener(this)
        parentDel.setOnClickListener(this)
        add.setOnClickListener(this)
        sub.setOnClickListener(this)
        mul.setOnClickListener(this)
        divide.setOnClickListener(this)
        equal.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Unknown ids return. Keys that change operand text go through helpers that first collapse
        // a shown result, whereas the delete keys simply return while a result is pending.
        when (v.id) {
            //整数部分数字键
            R.id.num0 -> {
                appendDigit(0);
            }
            R.id.num1 -> {
                appendDigit(1)
            }
            R.id.num2 -> {
                appendDigit(2)
            }

            R.id.num3 -> {
                appendDigit(3)
            }

            R.id.num4 -> {
                appendDigit(4)
            }
            R.id.num5 -> {
                appendDigit(5)
            }

            R.id.num6 -> {
                appendDigit(6)
            }
            R.id.num7 -> {
                appendDigit(7)
            }
            R.id.num8 -> {
                appendDigit(8)
            }
            R.id.num9 -> {
                appendDigit(9)
            }
            R.id.numClear -> {
                // Resets brackets, state, history and the row, then clicks num0 so a fresh
                // fraction holding 0 is created at once. That click sets operatorState to 0, so
                // state 6 lasts only inside this handler.
                openBrackets = 0
                closedBrackets = 0;
                operatorState = 6;
                newFractionNeeded = true;
                CalcHistory.clear()
                inputPending = false;
                currentFraction = null; // 当前编辑的分式
                layFunction.removeAllViews();

                //新建一个分式
                num0.performClick()
            }
            R.id.numSymbolSwitch -> {
                // Flips isSymbolMode on the current fraction, or on a newly created one when a new
                // operand is due (for example right after "+"). operatorState is left unchanged.
                finishCurrentFraction(true);
                val numObject = getCurrentFractionNum()
                numObject.setSymbolMode(!numObject.isSymbolMode)
                getOrCreateCurrentFraction().update()
            }

            R.id.lB -> {
                if (!isCurrentValid()) {
                    return
                }
                // "(" may follow only an operator, another "(", or state 6, and is ignored after a
                // digit or ")". The isCurrentValid check above sees the previous fraction here,
                // because no new one exists yet.
                if (operatorState != 5 && operatorState != 0 && operatorState != 2 && operatorState != 1) {
                    openBrackets++
                    AppendView("(")
                    operatorState = 4
                    newFractionNeeded = true
                }
            }

            R.id.rB -> {
                if (!isCurrentValid()) {
                    return
                }
                // ")" needs a preceding operand or ")" (not state 3 or 4) and an unclosed "(". For
                // example, with openBrackets 2 and closedBrackets 2 it is ignored.
                if (operatorState == 4 || operatorState == 3) {
                    return
                }
                if (closedBrackets >= openBrackets) {
                    return
                }
                closedBrackets++
                AppendView(")")
                operatorState = 5
                newFractionNeeded = true
            }
            //分子数字键
            R.id.son0 -> {
                appendSonDigit(0);
            }
            R.id.son1 -> {
                appendSonDigit(1);
            }
            R.id.son2 -> {
                appendSonDigit(2);
            }
            R.id.son3 -> {
                appendSonDigit(3);
            }
            R.id.son4 -> {
                appendSonDigit(4);
            }
            R.id.son5 -> {
                appendSonDigit(5);
            }
            R.id.son6 -> {
                appendSonDigit(6);
            }
            R.id.son7 -> {
                appendSonDigit(7);
            }
            R.id.son8 -> {
                appendSonDigit(8);
            }
            R.id.son9 -> {
                appendSonDigit(9);
            }
            R.id.sonDel -> {
                // When a new operand is due, this first getCurrentFractionNum call itself creates
                // an empty fraction. The check then finds no num and no son and returns, leaving
                // that empty fraction in the row.
                if (!getCurrentFractionNum().hasNum() && !getCurrentFractionNum().hasSon()) {
                    return;
                }
                if (inputPending) {
                    return;
                }
                // With sonText null, the whole integer part is cleared in one press. Otherwise the
                // last character of sonText's string is dropped: "12" becomes "1", and a single
                // "1" becomes null.
                if (getCurrentFractionNum().sonText() == null) {
                    getCurrentFractionNum().setNum(null)
                } else {
                    val s = getCurrentFractionNum().sonText().toString()
                    if (s.length == 1) {
                        getCurrentFractionNum().setSon(null)
                    } else {
                        val son = s.subSequence(0, s.length - 1)
                        getCurrentFractionNum().setSon(son.toString())
                    }
                }
                getOrCreateCurrentFraction().update()
            }

            //分母数字键
            R.id.parent0 -> {
                appendParentDigit(0);
            }
            R.id.parent1 -> {
                appendParentDigit(1);
            }
            R.id.parent2 -> {
                appendParentDigit(2);
            }
            R.id.parent3 -> {
                appendParentDigit(3);
            }
            R.id.parent4 -> {
                appendParentDigit(4);
            }
            R.id.parent5 -> {
                appendParentDigit(5);
            }
            R.id.parent6 -> {
                appendParentDigit(6);
            }
            R.id.parent7 -> {
                appendParentDigit(7);
            }
            R.id.parent8 -> {
                appendParentDigit(8);
            }
            R.id.parent9 -> {
                appendParentDigit(9);
            }
            R.id.parentDel -> {
                // Works like sonDel on the parent text: "25" becomes "2" and a single character
                // clears it. It returns when parent is null or a result is shown.
                if (getCurrentFractionNum().parent == null) {
                    return
                }
                if (inputPending) {
                    return
                }
                val s = getCurrentFractionNum().parent.toString()
                if (s.length == 1) {
                    getCurrentFractionNum().setParent(null)
                } else if (s.length > 1) {
                    val parent = s.subSequence(0, s.length - 1)
                    getCurrentFractionNum().setParent(parent.toString())
                }
                getOrCreateCurrentFraction().update()
            }

            R.id.add -> {
                // Operators need a valid current fraction and are ignored right after another
                // operator, after "(", or in state 6. After a shown result,
                // finishCurrentFraction(true) first reduces the row and history to the result, so
                // the operator continues from it.
                if (!isCurrentValid()) {
                    return
                }
                if (operatorState != 3 &&
                    operatorState != 6 &&
                    operatorState != 4
                ) {
                    finishCurrentFraction(true)
                    AppendView("+")
                    operatorState = 3
                    newFractionNeeded = true
                }
            }
            R.id.sub -> {
                // Same guards and flow as add; mul and divide below differ only in the token they
                // append.
                if (!isCurrentValid()) {
                    return;
                }
                if (operatorState != 3 &&
                    operatorState != 6 &&
                    operatorState != 4
                ) {
                    finishCurrentFraction(true)
                    AppendView("-")
                    operatorState = 3
                    newFractionNeeded = true
                }
            }
            R.id.mul -> {
                if (!isCurrentValid()) {
                    return;
                }
                if (operatorState != 3 &&
                    operatorState != 6 &&
                    operatorState != 4
                ) {
                    finishCurrentFraction(true)
                    AppendView("×")
                    operatorState = 3
                    newFractionNeeded = true
                }
            }
            R.id.divide -> {
                if (!isCurrentValid()) {
                    return;
                }
                if (operatorState != 3 &&
                    operatorState != 6 &&
                    operatorState != 4
                ) {
                    finishCurrentFraction(true)
                    AppendView("÷")
                    operatorState = 3
                    newFractionNeeded = true
                }
            }
            R.id.equal -> {
                // Accepted only after an operand or ")", and only once per result because of the
                // inputPending return.
                if (!isCurrentValid()) {
                    return
                }
                if (operatorState != 3 &&
                    operatorState != 6 &&
                    operatorState != 4
                ) {
                    if (inputPending) {
                        return
                    }
                    //补齐未闭合的括号
                    val closeCount = openBrackets - closedBrackets
                    if (closeCount > 0) {
                        var i = 1
                        while (i <= closeCount) {
                            AppendView(")")
                            i++
                        }
                        closedBrackets += closeCount
                    }
                    try {
                        evaluate()
                    } catch (e: Exception) {
                        showInvalidToast()
                        Log.e("test", e.message.toString())
                    }
                }
            }
            else -> return
        }
    }

    private fun showInvalidToast() {
        // Shown when CalcHistory rejects a step in AppendView, or when evaluate throws during
        // equal.
        Toast.makeText(
            activity, "表达式不合法", Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * The token's TextView joins the row only when CalcHistory.add accepts its operator step;
     * otherwise the invalid toast shows and the row is left as it was. lastOperator is set either
     * way.
     */
    fun AppendView(operate: String) {
        if (operate.isEmpty()) {
            return
        }
        //上一个是运算符时，移除它，由新运算符替换
        if (operatorState == 3 && lastOperator != "(" && lastOperator != ")" && operate != "(" && operate != ")") {
            val childCount = layFunction.childCount
            if (childCount > 0) {
                layFunction.removeViewAt(childCount - 1)
            }

        }
        val tvSeparator = TextView(activity)

        tvSeparator.setText(operate)
        tvSeparator.setTextSize(SizeUtil.sp2px(activity, 12).toFloat())
        tvSeparator.setTextColor(getResources().getColor(R.color.a5))
        lastOperator = operate
        tvSeparator.setGravity(Gravity.CENTER)
        tvSeparator.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        )
        //历史 加一个符号 添加失败 -> 一次运算不合法
        val step = HistoryStep()
        step.setOperator(operate)
        if (CalcHistory.add(step)) {
            layFunction.addView(tvSeparator)
        } else {
            showInvalidToast()
        }

        scrollToEnd()
    }

    //让view滚动到最后一个
    fun scrollToEnd() {
        // Posted rather than run at once, so the scroll happens after the handler that added views
        // has returned.
        scrollView.post {
            scrollView
                .fullScroll(HorizontalScrollView.FOCUS_RIGHT)
        }
    }

    fun appendDigit(digit: Int) {
        // Appends to the integer part as text: num "1" followed by digit 2 gives "12". When a new
        // operand is due, the first getCurrentFractionNum call creates the fraction.
        finishCurrentFraction(true);
        if (getCurrentFractionNum().hasNum()) {
            getCurrentFractionNum().setNum(getCurrentFractionNum().num + digit.toString())
        } else {
            getCurrentFractionNum().setNum(digit.toString())
        }
        getOrCreateCurrentFraction().update()
        operatorState = 0;
        scrollToEnd()
    }

    fun appendSonDigit(digit: Int) {
        // Appends to the son text: "3" followed by 4 gives "34". A son digit typed on a fresh
        // fraction gives num "0" and son "5" for digit 5.
        finishCurrentFraction(true);
        if (getCurrentFractionNum().hasSon()) {
            getCurrentFractionNum().setSon(getCurrentFractionNum().sonText().toString() + digit.toString())
        } else {
            getCurrentFractionNum().setSon(digit.toString())
        }
        //没有整数部分就补0，整数部分也要可见
        if (!getCurrentFractionNum().hasNum()) {
            getCurrentFractionNum().setNum("0");
        }
        getOrCreateCurrentFraction().update()
        operatorState = 1
        scrollToEnd()

    }

    fun appendParentDigit(digit: Int) {
        // A 0 typed while parent is empty is dropped, so parent0 then parent5 gives "5".
        // operatorState still becomes 2 even when the 0 is dropped.
        finishCurrentFraction(true);
        if (getCurrentFractionNum().hasParent()) {
            getCurrentFractionNum().setParent(getCurrentFractionNum().parent + digit.toString())
        } else {
            if (digit != 0) {
                //分母不能以0开头
                getCurrentFractionNum().setParent(digit.toString())
            }

        }
        operatorState = 2;
        //确定加不加一个新的公式结构
        getOrCreateCurrentFraction().update()
        scrollToEnd()
    }
}
