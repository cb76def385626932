/*
 * Evaluates a fraction arithmetic expression held in this single shared object. addToken collects
 * infix tokens in typing order, inserting a multiplication sign before ( and rejecting empty
 * parentheses. toPostfix pops that input from the top, so it reads the expression right to left,
 * and fills the output stack using an operator stack with group markers. evaluate then reverses
 * the output, reduces it on a value stack and calls clear. evaluate needs toPostfix to have run
 * first, because only resetStacks creates the stacks it uses.
 */
package hj.club.cal.home.fraction

import java.util.Stack

/**
 * 表达式计算器类
 *
 * 本类提供了完整的分数表达式处理流程，包括：
 * 1. 存储由 Token 组成的输入队列
 * 2. 将中缀表达式转换为后缀表达式
 * 3. 根据后缀表达式计算结果
 *
 * 内部采用多个栈和队列数据结构实现转换及计算功能。
 */
object ExpressionEvaluator {
    // 运算符栈，用于中缀转后缀转换过程中保存运算符和括号
    private var operatorStack: Stack<Token>? = null
    // 输出队列，最终将表达式转换为后缀格式后的存储容器
    private var outputQueue: Stack<Token>? = null
    // 计算队列，用于在求值过程中暂存待处理的数据
    private var evalQueue: Stack<Token>? = null
    // 数值栈，用于辅助后缀表达式求值时存储中间结果
    private var valueStack: Stack<Token>? = null
    // 输入栈，中缀表达式中的 Token 通过此栈收集，经过管理后转换为后缀表达式
    private val inputStack: Stack<Token>

    init {
        // 初始化输入栈，用于存储用户输入的各个 Token
        inputStack = Stack()
    }

    /**
     * 根据运算符优先级处理中缀表达式转换为后缀表达式时的入栈逻辑
     *
     * 采用递归方式：
     * - 若栈为空或栈顶为右括号标记，则直接入栈；
     * - 若当前运算符的优先级大于等于栈顶运算符，则直接入栈；
     * - 若小于，则将栈顶运算符弹出送入输出队列，再递归尝试将当前运算符入栈。
     *
     * @param token 待入栈的运算符 Token
     */
    private fun pushOperator(token: Token) {
        // 运算符栈尚未初始化时不做处理
        if (operatorStack == null) return
        // 当运算符栈为空时，直接将运算符入栈
        if (operatorStack!!.empty()) operatorStack!!.push(token) else {
            // 查看栈顶（最近入栈的）运算符
            val top = operatorStack!!.peek()
            // 栈顶为右括号标记时，直接入栈
            if (top!!.getType() == Token.getOperatorType() && top!!.getOperator() == Operator.RB) operatorStack!!.push(token) else {
                // 如果当前运算符优先级大于等于栈顶运算符优先级，则直接入栈
                if (token!!.getOperator()!!.getPriority() >= top!!.getOperator()!!.getPriority()) operatorStack!!.push(token) else {
                    // 否则，将栈顶运算符弹出并加入输出队列，再递归调用以尝试入栈当前运算符
                    val popped = operatorStack!!.pop()
                    // Example reading 1+2*3 from the right: * is already stacked when + arrives,
                    // and + has priority 0, which is below 1, so * is output first, giving 3 2 *
                    // before 1 +.
                    outputQueue!!.push(popped)
                    // Recursion repeats until the stack is empty, a ) marker is on top, or the
                    // top's priority is not above the incoming one. Using >= keeps equal
                    // priorities stacked, which groups left to right because input is read
                    // backwards: 1-2-3 becomes (1-2)-3 = -4.
                    pushOperator(token)
                }
            }
        }
    }

    /**
     * 重置转换过程所使用的各个栈和队列
     *
     * 主要用于在每次转换前清空相关数据结构，确保不会受之前操作的影响。
     */
    private fun resetStacks() {
        // Runs at the start of toPostfix and from clear; evaluate's !! accesses depend on
        // evalQueue and valueStack created here.
        operatorStack = Stack()
        outputQueue = Stack()
        evalQueue = Stack()
        valueStack = Stack()
    }

    /**
     * 将单个 Token 添加至输入栈中
     *
     * 该方法内部会对一些特殊情况进行处理：
     * 1. 当输入左括号时，如果前一个 Token 是数字或右括号，则需要插入乘号‘*’，以明确运算关系；
     * 2. 若输入右括号时，其前一个元素正好是一个左括号，则可能表示括号内为空，返回 false 表示无效输入；
     * 3. 在右括号的后面再输入左括号时也需要插入乘号，确保运算逻辑正确。
     *
     * @param token 用户输入生成的 Token
     * @return Boolean 表示 Token 是否成功入栈，若因语法错误则返回 false
     */
    fun addToken(token: Token): Boolean {
        // 处理左括号前是否需要添加乘号
        if (token.getOperator() == Operator.LB) {
            // With empty input a leading ( gets no sign, since nothing stands to its left.
            if (!inputStack.empty()) {
                if (inputStack.peek().getType() == Token.getNumberType()) {
                    // 例如输入 "2(" 时，自动补充乘号变为 "2*("
                    inputStack.push(Token().setOperator("*"))
                } else if (inputStack.peek().getOperator() == Operator.RB) {
                    // 例如在 ")" 后面输入 "(" 时，自动补充乘号
                    inputStack.push(Token().setOperator("*"))
                }
            }
        }

        // 空括号检查：例如输入 "()" 时应报错
        if (token.getOperator() == Operator.RB) {
            if (!inputStack.empty()) {
                // The rejected ) is not pushed, so the open ( stays and input can continue.
                if (inputStack.peek().getOperator() == Operator.LB) return false
            }
        }

        if (token.getOperator() == Operator.LB) {
            if (!inputStack.empty()) {
                if (inputStack.peek().getOperator() == Operator.RB) {
                    inputStack.push(Token().setOperator("*"))
                }
            }
        }

        // The last typed token ends up on top, which is where toPostfix starts reading.
        inputStack.push(token)
        return true
    }

    /**
     * 根据后缀表达式计算结果
     *
     * 算法步骤：
     * 1. 将输出队列内容逐个压入计算队列，准备计算；
     * 2. 按先进后出顺序取出计算队列中的 Token 进行处理：
     *    - 若为数字，则直接压入数值栈；
     *    - 若为运算符，则从数值栈中取出两个操作数，根据运算符完成计算，再将结果压入数值栈；
     * 3. 最终，数值栈顶即为计算结果。
     *
     * @return FractionNum 表示计算得到的分数结果
     */
    fun evaluate(): FractionNum {
        // 将输出队列内容转移到计算队列中，保证处理顺序正确
        while (!(outputQueue == null || outputQueue!!.isEmpty())) {
            // Moving the output onto evalQueue reverses it, so the first element toPostfix pushed,
            // the rightmost number, is popped first below.
            evalQueue!!.push(outputQueue!!.pop())
        }

        var result: FractionNum?

        while (!(evalQueue == null || evalQueue!!.isEmpty())) {
            val token = evalQueue!!.pop()

            if (token.getType() == Token.getNumberType()) {
                // 如果为数字 Token，则压入数值栈暂存
                valueStack!!.push(token)
            } else {
                // 运算符 Token：从数值栈中依次取出两个操作数进行计算
                val first = valueStack!!.pop()
                // The top value is the left operand and the one beneath it the right, because
                // numbers arrived right to left; for 1-2, first holds 1 and second holds 2, giving
                // -1.
                val second = valueStack!!.pop()
                first!!.getFraction()!!.normalize()
                second!!.getFraction()!!.normalize()

                // 根据不同的运算符执行相应计算
                when (token!!.getOperator()) {
                    Operator.ADD -> {
                        // The result is read back from first's fraction after the call and wrapped
                        // in a new number token; the call's return value is not used.
                        first!!.getFraction()!!.add(second!!.getFraction()!!)
                        valueStack!!.push(Token().setFraction(first!!.getFraction()!!))
                    }
                    Operator.SUB -> {
                        first!!.getFraction()!!.subtract(second!!.getFraction()!!)
                        valueStack!!.push(Token().setFraction(first!!.getFraction()!!))
                    }
                    Operator.MUL -> {
                        first!!.getFraction()!!.multiply(second!!.getFraction()!!)
                        valueStack!!.push(Token().setFraction(first!!.getFraction()!!))
                    }
                    Operator.DIV -> {
                        first!!.getFraction()!!.divide(second!!.getFraction()!!)
                        valueStack!!.push(Token().setFraction(first!!.getFraction()!!))
                    }
                    else -> {}
                }
            }
        }

        // 计算结束后，数值栈顶即为最终结果
        result = valueStack!!.peek().getFraction() as FractionNum
        // result was taken before this, and clearing empties the input and stacks so the next
        // expression starts fresh.
        clear()
        return result
    }

    /**
     * 清空计算器中所有存储的数据与状态
     *
     * 该方法会清空输入栈以及内部计算过程中使用的各个栈和队列，
     * 为重新计算做好准备。
     */
    fun clear() {
        inputStack.clear()
        resetStacks()
    }

    /**
     * 将中缀表达式转换为后缀表达式
     *
     * 本方法利用栈结构处理表达式中的括号与运算符优先级：
     * 1. 从输入栈中弹出 Token：
     *    - 若为数字，直接加入输出队列；
     *    - 若为运算符，则检查优先级，当优先级为 2（处理括号）时进行特殊处理；
     * 2. 最后将运算符栈中剩余的 Token 按顺序加入输出队列。
     */
    fun toPostfix() {
        resetStacks()

        // 遍历输入栈，处理每个 Token
        while (!inputStack.empty()) {
            // The last typed token comes first, so the scan runs right to left; this is why )
            // opens a group and ( closes it below.
            val token = inputStack.pop()

            // 如果为数字，则直接加入输出队列
            if (token!!.getType() == Token.getNumberType()) {
                outputQueue!!.push(token)
            } else {
                // 处理运算符 Token：括号部分优先级为2，其它运算符优先级较低
                if (token!!.getOperator()!!.getPriority() != 2) {
                    // 非括号运算符交由 pushOperator 按优先级处理
                    pushOperator(token)
                } else {
                    // 当遇到右括号时，向运算符栈中压入一个特殊的 ")" 标记
                    if (token!!.getOperator() == Operator.RB)
                        // A new ) token acts as the group marker; pushOperator stacks on top of it
                        // without comparing priority, so operators inside never pop past it.
                        operatorStack!!.push(Token().setOperator(")"))
                    else {
                        // 当遇到左括号时，不断将栈顶元素弹出直到遇到特殊的 RB 标记，
                        // 并将弹出的运算符加入输出队列
                        while (!operatorStack!!.empty()) {
                            val top = operatorStack!!.pop()
                            // Operators inside the group go to output and the marker is dropped;
                            // an unmatched ( simply drains the whole stack.
                            if (top!!.getOperator() == Operator.RB) break else outputQueue!!.push(top)
                        }
                    }
                }
            }
        }
        // 将运算符栈中剩余的所有 Token 全部弹出加入输出队列
        while (!operatorStack!!.empty()) {
            // Operators seen first, the rightmost ones, sit deepest and come out last, so they are
            // applied last; 2*3+4 ends with * then +.
            outputQueue!!.push(operatorStack!!.pop())
        }
    }

    /**
     * 返回当前输入栈的内容
     *
     * @return Stack<Token> 返回输入栈，该栈内存储中缀表达式的各个 Token
     */
    fun getTokens(): Stack<Token> {
        // The live input stack is returned, not a copy, so the caller's changes alter what
        // toPostfix reads.
        return inputStack
    }
}
