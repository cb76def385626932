package hj.club.cal.home.fraction

/**
 * 表达式令牌类
 *
 * Token 类用来封装表达式中的每个基本元素。一个令牌既可以代表数字，也可以代表运算符或者括号。
 * 对于数字令牌（NUMBER_TYPE），将使用分数对象表示；
 * 对于运算符令牌（OPERATOR_TYPE），将使用对应的 Operator 枚举表示。
 *
 * 使用示例：
 * ```
 * val operatorToken = Token().setOperator("+")
 * ```
 */
class Token {
    companion object {
        // 数字令牌类型标识
        private const val NUMBER_TYPE = 0
        // 运算符令牌类型标识
        private const val OPERATOR_TYPE = 1

        /**
         * These getters expose the private type codes so callers can compare them against
         * getType() without the constants being public.
         */
        fun getNumberType(): Int = NUMBER_TYPE
        fun getOperatorType(): Int = OPERATOR_TYPE

        /**
         * 将字符串表示的运算符转换为 Operator 枚举值
         *
         * 支持的字符包括：
         * - "("    左括号
         * - ")"    右括号
         * - "+"    加法运算
         * - "-"    减法运算
         * - "*"    乘法运算（同 ×）
         * - "×"    乘法运算（UI友好符号）
         * - "÷"    除法运算（UI友好符号）
         *
         * @param op 运算符的字符串表示
         * @return 对应的 Operator 枚举值
         */
        fun parseOperator(op: String): Operator {
            // Any other string falls to null and the trailing !! throws NullPointerException, so
            // callers must pass only the seven listed symbols.
            return when (op) {
                "(" -> Operator.LB
                ")" -> Operator.RB
                "+" -> Operator.ADD
                "-" -> Operator.SUB
                "*" -> Operator.MUL
                "×" -> Operator.MUL
                "÷" -> Operator.DIV
                else -> null
            }!!
        }
    }

    // 表示令牌类型，取值为 NUMBER_TYPE 或 OPERATOR_TYPE
    private var type: Int = 0
    // 如果令牌为数字，则存储对应的分数对象
    private var fraction: FractionNum? = null
    // 如果令牌为运算符，则存储对应的运算符枚举
    private var operator: Operator? = null

    /**
     * 设置数字令牌
     *
     * 调用此方法将当前分数对象赋值给令牌，并将类型标识为数字类型。
     *
     * @param fractionNum 分数对象
     * @return 当前 Token 对象，便于链式调用
     */
    fun setFraction(fractionNum: FractionNum): Token {
        // The operator field is not cleared, so a token reused as a number keeps any earlier
        // operator; only type tells the two apart.
        fraction = fractionNum
        type = NUMBER_TYPE
        return this
    }

    /**
     * 设置运算符令牌
     *
     * 调用此方法将字符串表示的运算符转换为 Operator 枚举，
     * 同时将令牌类型设置为运算符类型。
     *
     * 支持的运算符字符：+，-，*，×，÷，(，)
     *
     * @param op 表示运算符的字符串
     * @return 当前 Token 对象，便于链式调用
     */
    fun setOperator(op: String): Token {
        // Throws before type is changed if op is not a supported symbol, so a failed call leaves
        // the token as it was.
        operator = parseOperator(op)
        type = OPERATOR_TYPE
        return this
    }

    /**
     * 返回令牌的类型（数字或运算符）
     *
     * @return NUMBER_TYPE 或 OPERATOR_TYPE
     */
    fun getType(): Int {
        return type
    }

    /**
     * 获取令牌的数字对象
     *
     * 当令牌类型为数字时，返回对应的分数对象；
     * 否则返回 null。
     *
     * @return FractionNum 对象或 null
     */
    fun getFraction(): FractionNum? {
        return fraction
    }

    /**
     * 获取令牌的运算符枚举值
     *
     * 当令牌类型为运算符时，返回对应的 Operator；
     * 否则返回 null。
     *
     * @return Operator 枚举值或 null
     */
    fun getOperator(): Operator? {
        return operator
    }
}
