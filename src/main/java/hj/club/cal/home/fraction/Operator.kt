package hj.club.cal.home.fraction

/**
 * 分数计算器运算符枚举
 *
 * 本枚举封装了计算时可用的运算符类型，主要区分运算符优先级。
 * 加减法为基本运算，优先级为0；乘除法优先级为1；括号优先级为2。
 * 通过设置明确的优先级，能够正确实现中缀表达式转后缀表达式以及后续的求值操作。
 */
enum class Operator(private val priority: Int) {
    /**
     * SUB and ADD share priority 0 and MUL and DIV share 1, so within a pair the order of
     * declaration carries no meaning.
     */
    SUB(0),  // 减法
    ADD(0),  // 加法
    MUL(1),  // 乘法
    DIV(1),  // 除法
    LB(2),   // 左括号
    RB(2);   // 右括号

    /**
     * 获取当前运算符的优先级
     * @return 运算符的优先级整数值
     */
    fun getPriority(): Int {
        return priority
    }
}
