/*
 * Stores a mixed number as separate BigDecimal parts plus two sign flags, and does arithmetic in
 * place on the receiver. add, multiply and divide also rewrite their argument. Each operation
 * first calls absorbWhole to fold the whole part into an improper fraction. It then combines
 * numerators and denominators, and simplify splits the result back into mixed form through
 * normalizeSign, toMixedNumber and reduce. subtract flips the argument's normalSign and adds;
 * divide turns the divisor into its reciprocal and multiplies.
 */
package hj.club.cal.home.fraction

import android.util.Log
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Mixed number whole + numerator/denominator, kept as a magnitude. The value is negative when
 * positive != normalSign. Null parts mean not entered. The arithmetic uses !!, so every part must
 * be set first, e.g. by normalize.
 */
class FractionNum {
    /**
     * 整数部分
     * 假定一带分数
     * 2又7/30
     * 这里整数部分就写为'2'，分子和分母写为7和30
     */
    private var wholePart: BigDecimal? = null
    private var numerator: BigDecimal? = null
    private var denominator: BigDecimal? = null
    /**
     * Sign reference flag: reduce resets it to true, and subtract toggles it on the subtrahend.
     */
    private var normalSign = true
    private var positive = true

    /**
     * Example: 2 7/30 becomes 67/30 with whole 0. With a zero numerator, 3 0/1 becomes 3/1.
     */
    private fun absorbWhole() {
        reduce()
        if (numerator == BigDecimal(0)) {
            numerator = wholePart
            wholePart = BigDecimal(0)
            denominator = BigDecimal(1)
        } else {
            numerator = wholePart!! * denominator!! + numerator!!
            wholePart = BigDecimal(0)
        }
    }


    /**
     * 分数相加
     */
    fun add(num: FractionNum) {
        absorbWhole()
        num.absorbWhole()
        // Moves a negative sign into the numerator and realigns the flags. The argument only gets
        // its numerator negated, so its flags stay as they were.
        if (positive != normalSign) {
            numerator = numerator!! * BigDecimal(-1)
            positive = !positive
        }
        if (num.positive != num.normalSign) {
            num.numerator = num.numerator!! * BigDecimal(-1)
        }

        // Example 1/4 + 1/6: lcm 12 gives 3/12 + 2/12 = 5/12. The argument is left rescaled to the
        // common denominator.
        val lcm = FractionMath.lcm(denominator!!, num.denominator!!)
        numerator = lcm / denominator!! * numerator!!
        denominator = lcm
        num.numerator = lcm / num.denominator!! * num.numerator!!
        num.denominator = lcm
        numerator = numerator!! + num.numerator!!
        simplify()
    }

    /**
     * 规范符号
     * 分子为负时翻转正负：整数为0则对分子取反，否则把整数部分并入分子
     */
    fun normalizeSign() {
        if (numerator!! < BigDecimal(0)) {
            // In the add path absorbWhole has set whole to BigDecimal(0), whose string is "0", so
            // -1/12 becomes 1/12 and the sign moves to the flag.
            if (wholePart.toString() == "0") {
                numerator = numerator!!.negate()
                positive = !positive
            } else {
                numerator = wholePart!! * denominator!! + numerator!!
                positive = !positive
            }
        }
    }

    /**
     * 除法
     * 强制检验除数分子不能为0
     */
    fun divide(divisor: FractionNum) {
        divisor.absorbWhole()
        // A zero divisor only logs the error, leaving this value unchanged.
        if (divisor.numerator == BigDecimal(0)) {
            Log.e("error", "除数不能为 '0' ")
            return
        }
        // Swapping the parts forms the reciprocal, e.g. 1 1/2 → 3/2 → 2/3. The divisor object
        // keeps that reciprocal afterwards.
        val temp = divisor.denominator
        divisor.denominator = divisor.numerator
        divisor.numerator = temp!!
        multiply(divisor)
    }

    fun getWholePart(): BigDecimal? {
        return wholePart
    }

    fun isPositive(): Boolean {
        return positive
    }

    fun getDenominator(): BigDecimal? {
        return denominator
    }

    fun getNumerator(): BigDecimal? {
        return numerator
    }

    /**
     * FractionView uses this to hide the minus sign.
     */
    fun isSignUnchanged(): Boolean {
        return normalSign == positive
    }

    /**
     * 初始化默认值
     */
    fun normalize() {
        // Default parts whole 0, numerator 0 and denominator 1 make the !! arithmetic usable; a
        // whole-only entry becomes whole 0/1.
        if (wholePart == null) wholePart = BigDecimal(0)
        if (numerator == null) numerator = BigDecimal(0)
        if (denominator == null) denominator = BigDecimal(1)
    }

    fun isProper(): Boolean {
        // A zero numerator counts as not proper, so toMixedNumber runs. It then gets remainder 0
        // and quotient 0 and changes nothing.
        return numerator!! < denominator!! && numerator != BigDecimal(0) //分子小于分母且分子不为0
    }

    /**
     * 约简,简化分式
     * 计算分子和分母的最大公约数
     * 将分子分母同时除以最大公约数
     */
    fun simplify() {
        // Returns early only when both parts are null; the steps below need both set.
        if (!hasNumerator() && !hasDenominator()) return
        // The sign goes to the flag first, so a negative improper fraction is split too.
        normalizeSign()
        toMixedNumber()
        reduce()
    }

    /**
     * 假分数转换为带分数
     * 分子除以分母，商并入整数部分，余数作为新的分子
     */
    fun toMixedNumber() {
        if (isProper()) return
        // Example 5/5 adds 1 to the whole part and leaves 0/1.
        if (numerator == denominator) {
            numerator = BigDecimal(0)
            denominator = BigDecimal(1)
            wholePart = wholePart!! + BigDecimal(1)
        } else {
            // Example 17/5 with whole 0: remainder 2 and quotient 3 give 3 2/5.
            val remainder: BigDecimal = numerator!! % denominator!!
            val quotient: BigDecimal = numerator!!.divideToIntegralValue(denominator!!)
            wholePart = quotient + wholePart!!
            numerator = remainder
        }

    }



    /**
     * 分数相乘
     * 如果乘积的分子为0
     * 分母设置为1
     */
    fun multiply(num: FractionNum) {
        absorbWhole()
        num.absorbWhole()
        // The result is flagged positive when both operands' positive flags match; normalSign is
        // not combined here.
        positive = positive == num.positive
        numerator = numerator!! * num.numerator!!
        /*当前分子不为0*/
        if (numerator != BigDecimal(0)) {
            denominator = denominator!! * (num.denominator!!)
            simplify()
        } else {
            denominator = BigDecimal(1)
        }
    }

    fun hasWhole(): Boolean {
        return wholePart != null
    }

    fun hasDenominator(): Boolean {
        return denominator != null
    }

    /**
     * 简化分式
     */
    fun reduce() {
        // For whole-number parts the gcd divides exactly, so the rounding mode does not change
        // them.
        val gcd: BigDecimal = FractionMath.gcd(numerator!!, denominator!!)
        numerator = numerator!!.divide(gcd, RoundingMode.HALF_EVEN)
        denominator = denominator!!.divide(gcd, RoundingMode.HALF_EVEN)
        // A negative whole part is made positive and its sign moved to the flag, e.g. -3 becomes 3
        // with positive toggled.
        if (wholePart!! < BigDecimal(0)) {
            positive = !positive
            wholePart = wholePart!!.times(BigDecimal(-1))
        }

        /*分子是否等于分母*/
        if (denominator!! == numerator) {
            denominator = BigDecimal(1)
            numerator = BigDecimal(0)
            wholePart = wholePart!! + BigDecimal(1)
        }
        // Example 6/3 reduces to 2/1, so the whole part gains 2 and the fraction resets to 0/1.
        if (numerator!!.rem(denominator!!) == BigDecimal(0)) {
            wholePart = wholePart!!.plus((numerator!! / denominator!!))
            denominator = BigDecimal(1)
            numerator = BigDecimal(0)
        }

        // Collapses the two flags so that normalSign is true and positive alone carries the sign.
        if (normalSign == positive) {
            normalSign = true
            positive = true
        } else {
            normalSign = true
            positive = false
        }

    }

    fun setWholePart(wholePart: BigDecimal?) {
        this.wholePart = wholePart
    }

    fun setPositive(positive: Boolean) {
        this.positive = positive
    }

    /**
     * BigDecimal(String) throws NumberFormatException for non-numeric text; null marks the part as
     * not entered.
     */
    fun setWholeFromString(whole: String?) {
        if (whole == null) {
            wholePart = null
        } else {
            wholePart = BigDecimal(whole)
        }
    }

    fun setDenominator(denominator: BigDecimal?) {
        this.denominator = denominator
    }

    fun setDenominatorFromString(denominator: String?) {
        if (denominator == null) this.denominator = null else this.denominator = BigDecimal(denominator)
    }

    fun setNumerator(numerator: BigDecimal?) {
        this.numerator = numerator
    }

    fun setNumeratorFromString(numerator: String?) {
        if (numerator == null) this.numerator = null else this.numerator = BigDecimal(numerator)
    }

    fun hasNumerator(): Boolean {
        return numerator != null
    }

    fun subtract(subtrahend: FractionNum) {
        // Example 1/4 − 1/3: the subtrahend's numerator becomes -1, giving 3/12 − 4/12 = -1/12.
        // simplify stores that as 1/12 with positive false. The subtrahend is left modified.
        subtrahend.normalSign = !subtrahend.normalSign
        add(subtrahend)
    }

}
