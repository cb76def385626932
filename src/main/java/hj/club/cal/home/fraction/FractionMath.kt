/*
 * Euclidean greatest common divisor and least common multiple over BigDecimal values, used to
 * reduce fractions and to find common denominators.
 */
package hj.club.cal.home.fraction

import java.math.BigDecimal

object FractionMath {

    /**
     * 求最大公约数
     * 利用欧几里得算法，辗转相除法
     * 当被除数是除数的倍数，返回余数0，最大公约数为除数
     */
    fun gcd(num1: BigDecimal, num2: BigDecimal): BigDecimal {
        var dividend: BigDecimal = num1.abs()
        var divisor: BigDecimal = num2.abs()
        // Example gcd(12, 18): (12,18) → (18,12) → (12,6) → (6,0), which returns 6. gcd(n, 0)
        // returns |n|.
        while (divisor != BigDecimal(0)) {
            val rem: BigDecimal = dividend % divisor
            dividend = divisor
            divisor = rem
        }
        return dividend
    }

    /**
     * 最小公倍数
     */
    fun lcm(num1: BigDecimal, num2: BigDecimal): BigDecimal {
        // Example lcm(4, 6) = 24 / 2 = 12. The sign follows num1 * num2, because the inputs are
        // not made absolute here.
        return num1 * num2 / gcd(num1, num2)
    }
}
