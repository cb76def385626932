/*
 * Runs a scientific calculator keypad. One click listener records each key in tokens, checks it
 * against the previous token in validateKeyPress (showHint posts errors and usage hints to the tip
 * view and clears acceptingInput to refuse a key), then appends it through appendToInput. On "=",
 * function names are cut to single letters and the inner Calculator evaluates the text with an
 * operator stack and a number stack whose priorities rise with parenthesis depth, then shows,
 * stores and saves the result. The freshInput, canEdit and acceptingInput flags decide whether a
 * key starts over, continues from a result or is refused.
 */
package hj.club.cal.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.util.KeySoundPlayer;
import hj.club.cal.util.ScreenUtils;
import hj.club.cal.util.SharedPrefs;
import hj.club.cal.view.CalKxButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class KxFragment extends Fragment {
    /**
     * Holds the display area; adjustLayoutHeights gives it 40% of the screen height and gives the
     * key layout the rest.
     */
    private FrameLayout inputGroup;
    /**
     * The shortened expression with every "-" turned into "-1×", so each minus multiplies a 1 into
     * what follows: "5-3" is evaluated as "5-1×3" = 2, and a minus at the start or after "("
     * becomes the sign of that 1, as in "(-5)" → "(-1×5)".
     */
    public String convertedExpression;
    /**
     * π, computed as four times atan(1); used to convert degrees to radians, for arccot, and in
     * the radian-mode tan and cot checks.
     */
    public double piValue = Math.atan(1.0) * 4.0;
    private EditText inputView;
    private TextView memoryView;
    private TextView tipView;
    /**
     * Indexed by digit value, so pressKeys can click digitButtons[c - '0'] for a character c.
     */
    private CalKxButton[] digitButtons = new CalKxButton[10];
    private CalKxButton divideButton, multiplyButton, subtractButton, addButton, equalsButton, dotButton, leftParenButton, rightParenButton;
    private CalKxButton sinButton, cosButton, tanButton, cotButton, logButton, lnButton, sqrtButton, squareButton, constantEButton, piButton, factorialButton, percentButton, reciprocalButton;
    private CalKxButton backspaceButton, clearButton, fractionButton, extraButton, inverseButton, angleModeButton;
    /**
     * True makes sin, cos, tan and cot read their argument in degrees and makes the inverse
     * functions return degrees; the DEG/RAD key flips it and turning on 2nd forces it back to
     * true.
     */
    public boolean degreeMode = true;
    /**
     * When true, the sin, cos, tan and cot keys append their "arc" forms; toggled by the "2nd"
     * key.
     */
    public boolean secondMode = false;
    /**
     * True when the next key starts a new expression: appendToInput then replaces the display
     * instead of appending, and a 0 key just shows "0". Set after "=" and after every reset of the
     * display.
     */
    public boolean freshInput = true;
    /**
     * The display text as it was when "=" was pressed; quoted in error messages and written to the
     * memory view with the result.
     */
    public String expression;
    /**
     * acceptingInput is cleared by showHint when validateKeyPress finds an error, which keeps that
     * key out of tokens and the display; the listener sets it back at the end of every click.
     * canEdit is false from "=" until the next key decides whether to keep or clear the display.
     */
    public boolean acceptingInput = true, canEdit = true;
    /**
     * The last formatted result; pressing + - × ÷ or % right after "=" starts the new expression
     * from this text, and the clear key empties it.
     */
    public String resultText;

    /**
     * Display text plus "&" and the time in milliseconds, in the form saved to the history list.
     */
    private String historyEntry;
    /**
     * True only while pressKeys is clicking buttons, so replayed keys play no key sound and their
     * result is not spoken.
     */
    private boolean simulatingPress = false;
    /**
     * Key texts in entry order: one per accepted key (a function adds its name and then "("), and
     * one per character when a result or kept display is re-recorded. validateKeyPress scans them
     * for open parentheses and decimal points; at 500 entries the listener refuses every key
     * except backspace and "=".
     */
    String[] tokens = new String[500];
    /**
     * Number of used slots in tokens; the next key is written at this index.
     */
    int tokenCount = 0;
    private KeySoundPlayer keySoundPlayer;

    /**
     * Counts the digits of the number at the end of the display, walking back past digits and '.'
     * until any other character, and returns false once 15 digits are seen. "1+123456789012345"
     * holds 15, so a 16th digit is refused, while fourteen digits still allow one more.
     */
    private boolean hasRoomForDigit() {
        String text = inputView.getText().toString();
        Log.i("asdf", "slength = " + text);
        int digitCount = 0;
        for (int i = text.length() - 1; i >= 0; --i) {
            if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                digitCount++;
                if (digitCount >= 15) {
                    return false;
                }
            } else if (text.charAt(i) == '.') {
                continue;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * True when the text holds an operator, a parenthesis, !, √, ^, % or one of the letters s c t
     * p g l; evaluate uses it to echo a bare number such as "12.5" instead of parsing it.
     */
    private boolean containsOperator(String expression) {
        for (int i = 0; i < expression.length(); i++) {
            if ("+-×÷()sctpgl!√^%".indexOf(expression.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up every view through getView(), so it can only run once onCreateView has returned a
     * view; onViewCreated calls it before bindListeners.
     */
    private void bindViews() {
        inputView = this.getView().findViewById(R.id.input);
        memoryView = this.getView().findViewById(R.id.mem);
        tipView = this.getView().findViewById(R.id.tip);
        angleModeButton = this.getView().findViewById(R.id._drg);
        digitButtons[0] = this.getView().findViewById(R.id.zero);
        digitButtons[1] = this.getView().findViewById(R.id.one);
        digitButtons[2] = this.getView().findViewById(R.id.two);
        digitButtons[3] = this.getView().findViewById(R.id.three);
        digitButtons[4] = this.getView().findViewById(R.id.four);
        digitButtons[5] = this.getView().findViewById(R.id.five);
        digitButtons[6] = this.getView().findViewById(R.id.six);
        digitButtons[7] = this.getView().findViewById(R.id.seven);
        digitButtons[8] = this.getView().findViewById(R.id.eight);
        digitButtons[9] = this.getView().findViewById(R.id.nine);
        divideButton = this.getView().findViewById(R.id.divide);
        multiplyButton = this.getView().findViewById(R.id.mul);
        subtractButton = this.getView().findViewById(R.id.sub);
        addButton = this.getView().findViewById(R.id.add);
        equalsButton = this.getView().findViewById(R.id.equal);
        sinButton = this.getView().findViewById(R.id.sin);
        cosButton = this.getView().findViewById(R.id.cos);
        tanButton = this.getView().findViewById(R.id.tan);
        cotButton = this.getView().findViewById(R.id.cot);
        logButton = this.getView().findViewById(R.id.log);
        lnButton = this.getView().findViewById(R.id.ln);
        sqrtButton = this.getView().findViewById(R.id.sqrt);
        squareButton = this.getView().findViewById(R.id.square);
        factorialButton = this.getView().findViewById(R.id.factorial);
        backspaceButton = this.getView().findViewById(R.id.bksp);
        leftParenButton = this.getView().findViewById(R.id.left);
        rightParenButton = this.getView().findViewById(R.id.right);
        dotButton = this.getView().findViewById(R.id.dot);
        percentButton = this.getView().findViewById(R.id.bai);
        constantEButton = this.getView().findViewById(R.id.e);
        reciprocalButton = this.getView().findViewById(R.id.fenzhiyi);
        inverseButton = this.getView().findViewById(R.id.fan);

        piButton = this.getView().findViewById(R.id.pi);

        fractionButton = this.getView().findViewById(R.id.fraction);
        clearButton = this.getView().findViewById(R.id.c);
        extraButton = this.getView().findViewById(R.id.pai);
        inputGroup = this.getView().findViewById(R.id.input_group);
        // Sizes the display and key areas from the screen height, then picks a font size for the
        // current text.
        adjustLayoutHeights(1);
        updateTextSize();

    }

    /**
     * Writes one key's text to the display after expanding it: function names gain "arc" in 2nd
     * mode, a point may gain a leading zero, and π, e and z are swapped for number text. Function
     * keys then click "(" through the listener, so that parenthesis is validated and recorded as a
     * token of its own.
     */
    private void appendToInput(String strInput) {
        if (TextUtils.isEmpty(strInput)) {
            return;
        }

        // Only the display text changes here; the token the listener recorded stays "sin", "cos",
        // "tan" or "cot".
        if (secondMode && (strInput.equalsIgnoreCase("sin") || strInput.equalsIgnoreCase("cos")
                || strInput.equalsIgnoreCase("tan") || strInput.equalsIgnoreCase("cot"))) {
            strInput = "arc" + strInput;
        }
        String strCurrent = inputView.getText().toString();
        if (strInput.equals(".")) {
            if (strCurrent.equals("0") || freshInput) {
                strInput = "0.";
            }

        }
        // A point right after "0", at a fresh start or after an operator gets a leading zero: "5+"
        // followed by "." becomes "5+0.".
        if (strInput.equals(".")) {
            if (strCurrent.equals("0") || freshInput || ("+÷×-".indexOf(strCurrent.charAt(strCurrent.length() - 1)) >= 0)) {
                strInput = "0.";
            }
        }
        // A fresh expression replaces the display; a leading +, ÷ or × is given a left operand of
        // 0, so "×" shows "0×". A minus is left alone so it can start a negative number.
        if (freshInput) {
            if ("+÷×".indexOf(strInput) >= 0) {
                strInput = "0" + strInput;
            }
            inputView.setText(strInput);
        } else {
            inputView.append(strInput);
        }
        // π and e are stored as decimal text and the replacement runs over the whole display, so
        // no π or e character ever reaches the evaluator.
        if (strInput.indexOf('π') >= 0) {
            inputView.setText(inputView.getText().toString().replaceAll("π", "3.141592654"));
        }
        if (strInput.indexOf('e') >= 0) {
            inputView.setText(inputView.getText().toString().replaceAll("e", "2.718281828"));
        }
        // z turns into "1÷", leaving the display waiting for the divisor.
        if (strInput.indexOf('z') >= 0) {
            inputView.setText(inputView.getText().toString().replaceAll("z", "1÷"));
        }
        freshInput = false;
        // performClick runs the listener again before this call returns, so "(" is checked against
        // the function token and added both to tokens and to the display; backspace relies on this
        // name-plus-"(" pair.
        if (strInput.equals("sin") || strInput.equals("cos") || strInput.equals("tan") || strInput.equals("cot") || strInput.equals("ln") || strInput.equals("log")) {
            //如果是这几个函数，点击之后执行左括号点击事件（添加左括号）
            leftParenButton.performClick();
        }
        // In 2nd mode the name has become an arc form, which gets its "(" the same way.
        if (strInput.equals("arcsin") || strInput.equals("arccos") || strInput.equals("arctan") || strInput.equals("arccot")) {
            leftParenButton.performClick();
        }
    }

    /**
     * Swaps the operator at the end of the display for op and overwrites the last token with it,
     * so "5+" followed by × becomes "5×" with the token list still ending in a single operator.
     */
    private void replaceOperator(String op) {
        String text = inputView.getText().toString();
        text = text.substring(0, text.length() - 1) + op;
        inputView.setText(text);
        // With no tokens the operator is simply stored at index 0.
        if (tokenCount > 0) {
            tokenCount--;
        }
        tokens[tokenCount++] = op;
    }

    /**
     * Types a key string by clicking the matching buttons, so every character goes through the
     * same validation as a touch. Characters other than digits, + - × ÷ % . = ( ) are skipped.
     */
    private void pressKeys(String keysToPress) {
        simulatingPress = true;
        // Anything after the first "=" is dropped: "12+3=45" is replayed as "12+3=".
        if (keysToPress.indexOf("=") >= 0) {
            keysToPress = keysToPress.substring(0, keysToPress.indexOf("=") + 1);
        }
        for (int i = 0; i < keysToPress.length(); i++) {
            char c = keysToPress.charAt(i);
            if ('0' <= c && c <= '9') {
                digitButtons[c - '0'].performClick();
            } else if (c == '+') {
                addButton.performClick();
            } else if (c == '-') {
                subtractButton.performClick();
            } else if (c == '÷') {
                divideButton.performClick();
            } else if (c == '×') {
                multiplyButton.performClick();
            } else if (c == '%') {
                percentButton.performClick();
            } else if (c == '.') {
                dotButton.performClick();
            } else if (c == '=') {
                equalsButton.performClick();
            } else if (c == '(') {
                leftParenButton.performClick();
            } else if (c == ')') {
                rightParenButton.performClick();
            }
        }
        simulatingPress = false;
    }

    /**
     * Returns true when every character of strInput belongs to what an expression can show:
     * digits, point, operators, function letters, parentheses, π, z and %. Result lines hold "="
     * and a line break and error lines hold quotes, so both fail; an empty string passes.
     */
    private boolean isValidExpression(String strInput) {
        String text = inputView.getText().toString();
        // A display of just "0" counts as nothing to act on, so "=" does nothing and backspace
        // resets to "0".
        if (strInput.equals("0") && text.equals("0")) {
            return false;
        }
        int i;
        for (i = 0; i < strInput.length(); i++) {
            if (strInput.charAt(i) == '0' || strInput.charAt(i) == '1' || strInput.charAt(i) == '2' || strInput.charAt(i) == '3' || strInput.charAt(
                    i) == '4' || strInput.charAt(i) == '5' || strInput.charAt(i) == '6' || strInput.charAt(i) == '7' || strInput.charAt(
                    i) == '8' || strInput.charAt(i) == '9' || strInput.charAt(i) == '.' || strInput.charAt(i) == '-' || strInput.charAt(
                    i) == '+' || strInput.charAt(i) == '×' || strInput.charAt(i) == '÷' || strInput.charAt(
                    i) == '√' || strInput.charAt(i) == '^' || strInput.charAt(i) == 's' || strInput.charAt(
                    i) == 'i' || strInput.charAt(i) == 'n' || strInput.charAt(i) == 'c' || strInput.charAt(
                    i) == 'o' || strInput.charAt(i) == 't' || strInput.charAt(i) == 'a' || strInput.charAt(
                    i) == 'e' || strInput.charAt(i) == 'E' || strInput.charAt(i) == 'l' || strInput.charAt(
                    i) == 'g' || strInput.charAt(i) == '(' || strInput.charAt(i) == ')' || strInput.charAt(
                    i) == '!' || strInput.charAt(i) == 'π' || strInput.charAt(i) == 'z' || strInput.charAt(
                    i) == 'a' || strInput.charAt(i) == 'r' || strInput.charAt(i) == 'p' || strInput.charAt(i) == '%') {

            } else {
                break;
            }
        }
        // The loop stops at the first character outside the set, so i reaches the length only when
        // all characters passed.
        return i == strInput.length();
    }

    /**
     * The last character is normally the '(' added after a function, so characters 2 to 4 from the
     * end are checked. It returns 3 for sin, cos, tan, log or cot, 6 for their "arc" forms, 2 for
     * ln, and 1 otherwise. Backspace then removes the name together with its parenthesis: "5+sin("
     * becomes "5+", and "5+arcsin(" becomes "5+" too.
     */
    private int trailingFunctionLength(String inputText) {

        // An "arc" name with its three letters and "(" needs at least seven characters: in
        // "arcsin(" the "arc" starts seven from the end.
        if (inputText.length() > 6 && inputText.startsWith("arc", inputText.length() - 7)) {
            return 6;
        }
        // The three letters sit just before the final character, at length-4 to length-2; "cos"
        // and "cot" are told apart by the letter at length-2.
        if (inputText.length() > 3) {
            if (((inputText.charAt(inputText.length() - 2) == 'n') && (inputText.charAt(inputText.length() - 3) == 'i') && (inputText.charAt(inputText.length() - 4) == 's'))
                    || ((inputText.charAt(inputText.length() - 2) == 's') && (inputText.charAt(inputText.length() - 3) == 'o') && (inputText.charAt(inputText.length() - 4) == 'c'))
                    || ((inputText.charAt(inputText.length() - 2) == 'n') && (inputText.charAt(inputText.length() - 3) == 'a') && (inputText.charAt(inputText.length() - 4) == 't'))
                    || ((inputText.charAt(inputText.length() - 2) == 'g') && (inputText.charAt(inputText.length() - 3) == 'o') && (inputText.charAt(inputText.length() - 4) == 'l'))
                    || ((inputText.charAt(inputText.length() - 2) == 't') && (inputText.charAt(inputText.length() - 3) == 'o') && (inputText.charAt(inputText.length() - 4) == 'c'))) {
                return 3;
            }
        }
        // Checks for "ln" at length-3 and length-2.
        if (inputText.length() > 2) {
            if ((inputText.charAt(inputText.length() - 2) == 'n') && (inputText.charAt(inputText.length() - 3) == 'l')) {
                return 2;
            }
        }
        // Anything else, including a name whose "(" already has input after it, is removed one
        // character at a time.
        return 1;
    }

    /**
     * Classifies the previous token and the new key, decides from a table of allowed successions
     * whether the key may follow, runs extra checks for a second decimal point, an unmatched ")"
     * and an incomplete "=", and passes the verdict and any usage hint to showHint. It can also
     * change the display: on "=" after a digit it closes open parentheses itself.
     */
    private void validateKeyPress(String lastKey, String curKey) {
        int error = ERROR_NONE;
        // "#" stands for an empty token list: the first key may be anything but ")", "^" or "%".
        if (lastKey.compareTo("#") == 0) {
            if ((curKey.compareTo(")") == 0) || (curKey.compareTo("^") == 0) || (curKey.compareTo("%") == 0)) {
                error = ERROR_FIRST_OPERATOR;
            }
        } else {
            // Types are found by substring search, so multi-letter keys such as "sin" or "log"
            // land in the function group, and keys outside every list, such as "=" or "DEG", stay
            // KEY_TYPE_UNKNOWN and match no rule in the table.
            int lastType = KEY_TYPE_UNKNOWN, curType = KEY_TYPE_UNKNOWN;
            if (lastKey.compareTo("(") == 0) {
                lastType = KEY_TYPE_LEFT_PAREN;
            } else if (lastKey.compareTo(")") == 0) {
                lastType = KEY_TYPE_RIGHT_PAREN;
            } else if (lastKey.compareTo(".") == 0) {
                lastType = KEY_TYPE_POINT;
            } else if ("0123456789".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_NUMBER;
            } else if ("+-×÷".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_OPERATOR;
            } else if ("√^".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_OP_INTER;
            } else if ("sincostancotlogln!".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_FUNCTION;
            } else if ("πez".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_SPECIAL;
            } else if ("%".indexOf(lastKey) != -1) {
                lastType = KEY_TYPE_PERCENT;
            }

            if (curKey.compareTo("(") == 0) {
                curType = KEY_TYPE_LEFT_PAREN;
            } else if (curKey.compareTo(")") == 0) {
                curType = KEY_TYPE_RIGHT_PAREN;
            } else if (curKey.compareTo(".") == 0) {
                curType = KEY_TYPE_POINT;
            } else if ("0123456789".indexOf(curKey) != -1) {
                curType = KEY_TYPE_NUMBER;
            } else if ("+-×÷".indexOf(curKey) != -1) {
                curType = KEY_TYPE_OPERATOR;
            } else if ("√^".indexOf(curKey) != -1) {
                curType = KEY_TYPE_OP_INTER;
            } else if ("sincostancotlogln!".indexOf(curKey) != -1) {
                curType = KEY_TYPE_FUNCTION;
            } else if ("πez".indexOf(curKey) != -1) {
                curType = KEY_TYPE_SPECIAL;
            } else if ("%".indexOf(curKey) != -1) {
                curType = KEY_TYPE_PERCENT;
            }

            // Each case lists the key types that may not follow the previous one; a match sets
            // that case's error code.
            switch (lastType) {
                case KEY_TYPE_LEFT_PAREN:
                    // After "(", a minus is allowed so a negative number can open the group, while
                    // ")", other operators, √, ^ and % are refused: "(+" fails but "(-" passes.
                    if ((curType == KEY_TYPE_RIGHT_PAREN) || ((curType == KEY_TYPE_OPERATOR) && (curKey.compareTo("-") != 0)) || (curType == KEY_TYPE_OP_INTER) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_LEFT_PAREN;
                    }
                    break;
                case KEY_TYPE_RIGHT_PAREN:
                    // After ")" only an operator, √, ^ or another ")" is accepted, so "(2)3" and
                    // "(2)(" are refused.
                    if ((curType == KEY_TYPE_LEFT_PAREN) || curType == KEY_TYPE_POINT || curType == KEY_TYPE_FUNCTION || curType == KEY_TYPE_SPECIAL || curType == KEY_TYPE_NUMBER || curType == KEY_TYPE_PERCENT) {
                        error = ERROR_RIGHT_PAREN;
                    }
                    break;
                case KEY_TYPE_NUMBER:
                    // A number may not run straight into "(", a function or a constant, as in "2("
                    // or "2sin"; another digit is refused only when the number already has 15
                    // digits.
                    if ((curType == KEY_TYPE_LEFT_PAREN) || (curType == KEY_TYPE_FUNCTION) || (curType == KEY_TYPE_SPECIAL) || ((curType == KEY_TYPE_NUMBER) && hasRoomForDigit() == false)) {
                        error = ERROR_NUMBER;
                    }
                    break;
                case KEY_TYPE_POINT: // .
                    // A point may be followed by a digit, ")", √ or ^; a second point right after
                    // it is reported as a repeated point rather than as a bad successor.
                    if ((curType == KEY_TYPE_LEFT_PAREN) || (curType == KEY_TYPE_FUNCTION) || (curType == KEY_TYPE_SPECIAL) || (curType == KEY_TYPE_OPERATOR) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_POINT;
                    }
                    if (curType == KEY_TYPE_POINT) {
                        error = ERROR_POINT_REPEAT;
                    }
                    break;
                case KEY_TYPE_OPERATOR: // +-
                    // Two operators in a row, or an operator followed by ")", √, ^ or %, are
                    // refused; when the display already ends in + - × ÷ the listener swaps the
                    // operator before this check runs.
                    if ((curType == KEY_TYPE_RIGHT_PAREN) || (curType == KEY_TYPE_OPERATOR) || (curType == KEY_TYPE_OP_INTER) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_OPERATOR;
                    }
                    break;
                case KEY_TYPE_OP_INTER: // √^
                    // After √ or ^ the next key must start an operand: a digit, a point, "(" or a
                    // constant.
                    if ((curType == KEY_TYPE_RIGHT_PAREN) || (curType == KEY_TYPE_OPERATOR) || (curType == KEY_TYPE_OP_INTER) || (curType == KEY_TYPE_FUNCTION) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_OP_INTER;
                    }
                    break;
                case KEY_TYPE_FUNCTION:
                    // After a function name the same operand-starting keys are allowed, which
                    // includes the "(" that appendToInput clicks for it.
                    if ((curType == KEY_TYPE_RIGHT_PAREN) || (curType == KEY_TYPE_OPERATOR) || (curType == KEY_TYPE_OP_INTER) || (curType == KEY_TYPE_FUNCTION) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_FUNCTION;
                    }
                    break;
                case KEY_TYPE_SPECIAL: // πez
                    // A constant acts as a finished number, so "(", a point, another constant, a
                    // function or % right after it is refused.
                    if ((curType == KEY_TYPE_LEFT_PAREN) || (curType == KEY_TYPE_POINT) || (curType == KEY_TYPE_SPECIAL) || (curType == KEY_TYPE_FUNCTION) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_NUMBER;
                    }
                    break;
                case KEY_TYPE_PERCENT: // %
                    // After % a digit, "(", √, ^ or a second % is refused.
                    if ((curType == KEY_TYPE_LEFT_PAREN) || (curType == KEY_TYPE_OP_INTER) || (curType == KEY_TYPE_NUMBER) || (curType == KEY_TYPE_PERCENT)) {
                        error = ERROR_OP_INTER;
                    }
                    break;
                case KEY_TYPE_UNKNOWN:
            }
        }

        // Counts the points in the number being typed: the count restarts at every operator,
        // function or parenthesis token, so only points after the last such token remain. Tokens
        // "1",".","5" then "." count 1 and are refused; "1",".","5","+","2" count 0.
        if ((error == ERROR_NONE) && (curKey.compareTo(".") == 0)) {
            int pointCount = 0;
            for (int i = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo(".") == 0) {
                    pointCount++;
                }
                if ((tokens[i].compareTo("sin") == 0) || (tokens[i].compareTo("cos") == 0) || (tokens[i].compareTo("tan") == 0) || (tokens[i].compareTo("cot") == 0)
                        || (tokens[i].compareTo("log") == 0) || (tokens[i].compareTo("ln") == 0) || (tokens[i].compareTo("!") == 0)
                        || (tokens[i].compareTo("√") == 0) || (tokens[i].compareTo("^") == 0) || (tokens[i].compareTo("÷") == 0) || (tokens[i].compareTo("×") == 0) || (tokens[i].compareTo("-") == 0)
                        || (tokens[i].compareTo("+") == 0) || (tokens[i].compareTo("(") == 0) || (tokens[i].compareTo(")") == 0)) {
                    pointCount = 0;
                }
            }
            if (pointCount + 1 > 1) {
                error = ERROR_POINT_REPEAT;
            }
        }
        // Sums "(" as +1 and ")" as -1 over all tokens; with nothing open a ")" is refused, so
        // "(2)" cannot take another ")".
        if ((error == ERROR_NONE) && (curKey.compareTo(")") == 0)) {
            int leftParenCount = 0;
            for (int i = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo("(") == 0) {
                    leftParenCount++;
                }
                if (tokens[i].compareTo(")") == 0) {
                    leftParenCount--;
                }
            }
            if (leftParenCount == 0) {
                error = ERROR_NEED_LEFT_PAREN;
            }
        }
        int missingRightParen = 0;
        // Before "=", open parentheses are counted the same way. If the display ends in a digit
        // they are closed on the display only, "sin(30" becoming "sin(30)"; otherwise the number
        // still missing is reported and, since the key is refused, nothing is evaluated.
        if ((error == ERROR_NONE) && (curKey.compareTo("=") == 0)) {
            int leftParenCount = 0;
            for (int i = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo("(") == 0) {
                    leftParenCount++;
                }
                if (tokens[i].compareTo(")") == 0) {
                    leftParenCount--;
                }
            }
            if (leftParenCount > 0) {
                String inputText = inputView.getText().toString();
                if ((inputText.length() > 0) && ("0123456789".indexOf(inputText.substring(inputText.length() - 1)) > -1)) {
                    for (int i = 0; i < leftParenCount; i++) {
                        inputText += ")";
                    }
                    inputView.setText(inputText);
                    leftParenCount = 0;
                } else {
                    missingRightParen = leftParenCount;
                    error = ERROR_NEED_RIGHT_PAREN;
                }
            }
            // With parentheses balanced, "=" right after a function, √, ^, ! or an operator is
            // refused because the last operand is missing.
            if (leftParenCount == 0) {
                if ("√^sincostancotlogln!".indexOf(lastKey) != -1) {
                    error = ERROR_OP_INTER;
                }
                if ("+-×÷".indexOf(lastKey) != -1) {
                    error = ERROR_OPERATOR;
                }
            }
        }

        // Keys with a usage note get a hint code whether or not an error was found; every other
        // key leaves it unknown.
        int function = FUNCTION_UNKNOWN;
        if (curKey.compareTo("MC") == 0) {
            function = FUNCTION_MC;
        } else if (curKey.compareTo("C") == 0) {
            function = FUNCTION_C;
        } else if (curKey.compareTo("DRG") == 0) {
            function = FUNCTION_ANGLE;
        } else if (curKey.compareTo("Bksp") == 0) {
            function = FUNCTION_BKSP;
        } else if (curKey.compareTo("sin") == 0) {
            function = FUNCTION_sin;
        } else if (curKey.compareTo("cos") == 0) {
            function = FUNCTION_cos;
        } else if (curKey.compareTo("tan") == 0) {
            function = FUNCTION_tan;
        } else if (curKey.compareTo("cot") == 0) {
            function = FUNCTION_cot;
        } else if (curKey.compareTo("log") == 0) {
            function = FUNCTION_log;
        } else if (curKey.compareTo("ln") == 0) {
            function = FUNCTION_ln;
        } else if (curKey.compareTo("!") == 0) {
            function = FUNCTION_facto;
        } else if (curKey.compareTo("√") == 0) {
            function = FUNCTION_sqrt;
        } else if (curKey.compareTo("^") == 0) {
            function = FUNCTION_sq;
        }
        // Called for every key, so the tip view is rewritten each time and becomes empty for a
        // valid key that has no hint.
        showHint(missingRightParen, error, function, lastKey, curKey);
    }

    /**
     * Hint codes read only by the switch on function in showHint.
     */
    private final int FUNCTION_UNKNOWN = 0;
    private final int FUNCTION_MC = 1;
    private final int FUNCTION_C = 2;
    private final int FUNCTION_ANGLE = 3;
    private final int FUNCTION_BKSP = 4;
    private final int FUNCTION_sin = 5;
    private final int FUNCTION_cos = 6;
    private final int FUNCTION_tan = 7;
    private final int FUNCTION_log = 8;
    private final int FUNCTION_ln = 9;
    private final int FUNCTION_facto = 10;
    private final int FUNCTION_sqrt = 11;
    private final int FUNCTION_sq = 12;
    private final int FUNCTION_cot = 13;

    /**
     * Succession error codes; ERROR_NONE leaves acceptingInput untouched and any other value
     * refuses the key.
     */
    private final int ERROR_NONE = 0;
    /**
     * Used only when the token list is empty.
     */
    private final int ERROR_FIRST_OPERATOR = -1;

    private final int ERROR_LEFT_PAREN = 1;
    private final int ERROR_RIGHT_PAREN = 2;
    private final int ERROR_POINT = 3;
    private final int ERROR_NUMBER = 4;
    private final int ERROR_OPERATOR = 5;
    private final int ERROR_OP_INTER = 6;
    private final int ERROR_FUNCTION = 7;
    private final int ERROR_POINT_REPEAT = 8;
    private final int ERROR_NEED_RIGHT_PAREN = 9;
    private final int ERROR_NEED_LEFT_PAREN = 10;

    /**
     * Key groups that validateKeyPress uses to compare the previous token with the new key.
     */
    private final int KEY_TYPE_UNKNOWN = 0;
    private final int KEY_TYPE_LEFT_PAREN = 1;
    private final int KEY_TYPE_RIGHT_PAREN = 2;
    private final int KEY_TYPE_POINT = 3;
    private final int KEY_TYPE_NUMBER = 4;
    private final int KEY_TYPE_OPERATOR = 5;
    private final int KEY_TYPE_OP_INTER = 6;
    private final int KEY_TYPE_FUNCTION = 7;
    private final int KEY_TYPE_SPECIAL = 8;
    private final int KEY_TYPE_PERCENT = 9;

    // 计算错误类型
    private final int CALC_ERROR_DIVIDE_BY_ZERO = 1;
    private final int CALC_ERROR_UNDEFINED = 2;
    private final int CALC_ERROR_TOO_LARGE = 3;
    private final int CALC_ERROR_OUT_OF_RANGE = 4;
    private final int CALC_ERROR_INVALID = 5;

    /**
     * Turns the verdict into tip text: the error line names the previous key and the kinds of key
     * it accepts, and the hint line explains the function key just pressed. Any error also clears
     * acceptingInput, which is how a refused key is kept out of tokens and the display.
     */
    private void showHint(int missingParens, int error, int function, String lastKey, String curKey) {
        if (error != ERROR_NONE) {
            acceptingInput = false;
        }
        String strError = "";
        switch (error) {
            case ERROR_FIRST_OPERATOR:
                strError = curKey + "  不能作为第一个算符\n";
                break;
            case ERROR_LEFT_PAREN:
                strError = lastKey + "  后应输入：数字/(/./-/函数 \n";
                break;
            case ERROR_RIGHT_PAREN:
                strError = lastKey + "  后应输入：)/算符 \n";
                break;
            case ERROR_POINT:
                strError = lastKey + "  后应输入：)/数字/算符 \n";
                break;
            case ERROR_NUMBER:
                strError = lastKey + "  后应输入：)/./数字 /算符 \n";
                break;
            case ERROR_OPERATOR:
                strError = lastKey + "  后应输入：(/./数字/函数 \n";
                break;
            case ERROR_OP_INTER:
                strError = lastKey + "  后应输入：(/./数字 \n";
                break;
            case ERROR_FUNCTION:
                strError = lastKey + "  后应输入：(/./数字 \n";
                break;
            case ERROR_POINT_REPEAT:
                strError = "小数点重复\n";
                break;
            case ERROR_NEED_RIGHT_PAREN:
                // The only message with a number; missingParens comes from the "=" check.
                strError = "不能计算，缺少 " + missingParens + " 个 )";
                break;
            case ERROR_NEED_LEFT_PAREN:
                strError = "不需要  )";
                break;
            default:
                ;
        }
        String strHint = "";
        switch (function) {
            case FUNCTION_BKSP:
                strHint += "[Bksp 用法: 退格]";
                break;
            case FUNCTION_ANGLE:
                strHint += "[DRG 用法: 选择 DEG 或 RAD]";
                break;
            case FUNCTION_C:
                strHint += "[C 用法: 归零]";
                break;
            case FUNCTION_MC:
                strHint += "[MC 用法: 清除记忆 MEM]";
                break;
            case FUNCTION_sin:
                strHint += "sin 函数用法示例：\nDEG：sin30 = 0.5      RAD：sin1 = 0.84\n注：与其他函数一起使用时要加括号，如：\nsin(cos45)，而不是sincos45";
                break;
            case FUNCTION_cos:
                strHint += "cos 函数用法示例：\nDEG：cos60 = 0.5      RAD：cos1 = 0.54\n注：与其他函数一起使用时要加括号，如：\ncos(sin45)，而不是cossin45";
                break;
            case FUNCTION_tan:
                strHint += "tan 函数用法示例：\nDEG：tan45 = 1      RAD：tan1 = 1.55\n注：与其他函数一起使用时要加括号，如：\ntan(cos45)，而不是tancos45";
                break;
            case FUNCTION_cot:
                strHint += "cot 函数用法示例：\nDEG：cot45 = 1      RAD：cot1 = 1.55\n注：与其他函数一起使用时要加括号，如：\ncot(cos45)，而不是cotcos45";
                break;
            case FUNCTION_log:
                strHint += "log 函数用法示例：\nlog10 = log(5+5) = 1\n注：与其他函数一起使用时要加括号，如：\nlog(tan45)，而不是logtan45";
                break;
            case FUNCTION_ln:
                strHint += "ln 函数用法示例：\nln10 = le(5+5) = 2.3   lne = 1\n注：与其他函数一起使用时要加括号，如：\nln(tan45)，而不是lntan45";
                break;
            case FUNCTION_facto:
                strHint += "! 函数用法示例：\n!3 = !(1+2) = 3×2×1 = 6\n注：与其他函数一起使用时要加括号，如：\n!(log1000)，而不是!log1000";
                break;
            case FUNCTION_sqrt:
                strHint += "√ 用法示例：开任意次根号\n如：27开3次根为  27√3 = 3\n注：与其他函数一起使用时要加括号，如：\n(函数)√(函数) ， (!3)√(log100) = 2.45";
                break;
            case FUNCTION_sq:
                strHint += "^ 用法示例：开任意次平方\n如：2的3次方为  2^3 = 8\n注：与其他函数一起使用时要加括号，如：\n(函数)√(函数) ， (!3)^(log100) = 36";
                break;
        }
        // The error line comes first, then the hint; both are empty for an ordinary valid key.
        tipView.setText(strError + strHint);

    }

    /**
     * Attaches the single shared listener to every key, then either replays strPendingInput once
     * and clears it, or shows "0".
     */
    private void bindListeners() {
        for (int i = 0; i < 10; i++) {
            digitButtons[i].setOnClickListener(clickListener);
        }
        divideButton.setOnClickListener(clickListener);
        multiplyButton.setOnClickListener(clickListener);
        subtractButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        equalsButton.setOnClickListener(clickListener);
        sinButton.setOnClickListener(clickListener);
        cosButton.setOnClickListener(clickListener);
        tanButton.setOnClickListener(clickListener);
        cotButton.setOnClickListener(clickListener);
        logButton.setOnClickListener(clickListener);
        lnButton.setOnClickListener(clickListener);
        sqrtButton.setOnClickListener(clickListener);
        squareButton.setOnClickListener(clickListener);
        factorialButton.setOnClickListener(clickListener);
        backspaceButton.setOnClickListener(clickListener);
        leftParenButton.setOnClickListener(clickListener);
        rightParenButton.setOnClickListener(clickListener);
        dotButton.setOnClickListener(clickListener);
        percentButton.setOnClickListener(clickListener);
        inverseButton.setOnClickListener(clickListener);
        angleModeButton.setOnClickListener(clickListener);
        constantEButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        extraButton.setOnClickListener(clickListener);
        reciprocalButton.setOnClickListener(clickListener);
        piButton.setOnClickListener(clickListener);
        fractionButton.setOnClickListener(clickListener);
        // The replay goes through real clicks, so it needs the listener set above and the views
        // from bindViews.
        if (!TextUtils.isEmpty(strPendingInput)) {
            pressKeys(strPendingInput);
            strPendingInput = "";
        } else {
            inputView.setText("0");
        }
    }

    /**
     * Handles every key in a fixed order: token limit, fresh-start and after-result handling,
     * operator swap, recovery from a locked display, validation, recording, and then the action
     * chosen by the key's text or identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            keySoundPlayer.cancelPending();
            if (!simulatingPress) {
                // The sound plays only for touches when the saved setting is 1; replays from
                // pressKeys are silent.
                if (SharedPrefs.getInt("cal_sound_open") == 1) {
                    //播放按钮的声音
                    keySoundPlayer.onKeyClick(button);
                }
            }
            // With 500 tokens stored there is no slot for another, so only backspace and "=" still
            // work.
            if (tokenCount >= 500) {
                if ((button != backspaceButton) && (button != equalsButton)) {
                    return;
                }
            }

            // Every registered view is a CalKxButton, and its visible text selects what the key
            // does.
            String btnText = ((CalKxButton) button).getText().toString();
            String strOldInput = inputView.getText().toString();
            // The scroll is posted so it runs after the display text has been changed further
            // down.
            if (freshInput) {
                inputView.post(new Runnable() {
                    @Override
                    public void run() { // 滚动到顶部
                        inputView.scrollTo(0, 0);
                    }
                });
            }
            // At a fresh start a 0 key only shows "0" and resets the state, so leading zeros never
            // build up and no token is recorded.
            if (btnText.equals("0")) {
                if (freshInput) {
                    inputView.setText("0");
                    freshInput = true;
                    tokenCount = 0;
                    acceptingInput = true;
                    canEdit = true;
                    return;
                }
            }
            // Right after a result, an operator or % reuses the result as the first operand, so a
            // result of 8 followed by "+" shows "8+"; any other key leaves freshInput set, so new
            // input replaces the result.
            if (freshInput && !TextUtils.isEmpty(resultText)) {
                inputView.post(new Runnable() {
                    @Override
                    public void run() { // 滚动到顶部
                        inputView.scrollTo(0, 0);
                    }
                });
                if ("+-×÷%".indexOf(btnText) == -1) {
                    freshInput = true;
                } else {
                    tokenCount = 0;
                    acceptingInput = true;
                    canEdit = true;
                    appendToInput(resultText);
                    //填充这些值便于 replaceOperator
                    strOldInput = inputView.getText().toString();
                    // Each character of the result becomes one token, "12.5" giving
                    // "1","2",".","5", so the point check and replaceOperator see the digits.
                    for (int i = 0; i < strOldInput.length(); i++) {
                        tokens[tokenCount] = String.valueOf(strOldInput.charAt(i));
                        tokenCount++;
                    }
                }
            }
            // Read again because the display may have just been replaced by the result.
            strOldInput = inputView.getText().toString();
            if (!TextUtils.isEmpty(strOldInput)) {
                int len = strOldInput.length();
                // A second operator replaces the first without validation, so "5+" followed by "-"
                // gives "5-".
                if ("+-×÷".indexOf(String.valueOf(strOldInput.charAt(len - 1))) != -1) {
                    if ("+-×÷".indexOf(btnText) != -1) {
                        replaceOperator(btnText);
                        return;
                    }
                }
            }
            // After "=" (canEdit false) an input key first decides the fate of the display: a
            // display that still passes isValidExpression is kept, and an operator, √, ^ or ")"
            // re-records it one token per character to continue from it; a result line or error
            // message fails and is reset to "0".
            if (!canEdit && "0123456789.Ee()arcsincostancotlnlog!z+-×÷√^πe%".indexOf(btnText) != -1) {
                if (isValidExpression(strOldInput)) {
                    if ("+-×÷√^)".indexOf(btnText) != -1) {
                        for (int i = 0; i < strOldInput.length(); i++) {
                            tokens[tokenCount] = String.valueOf(strOldInput.charAt(i));
                            tokenCount++;
                        }
                        freshInput = false;
                    }
                } else {
                    inputView.setText("0");
                    freshInput = true;
                    tokenCount = 0;
                    acceptingInput = true;
                    tipView.setText("welcome use the APP！");
                }
                canEdit = true;
            }
            // The new key is judged against the last recorded token, or against "#" when the list
            // is empty.
            if (tokenCount > 0) {
                validateKeyPress(tokens[tokenCount - 1], btnText);
                // validateKeyPress may have closed parentheses on the display for "=", so the text
                // is read again.
                strOldInput = inputView.getText().toString();
            } else if (tokenCount == 0) {
                validateKeyPress("#", btnText);
            }

            // 记录输入的符号
            if ("0123456789.Ee()arcsincostancotlnlog!z+-×÷√^πe%".indexOf(btnText) != -1) {
                if (acceptingInput == true) {
                    tokens[tokenCount] = btnText;
                    tokenCount++;
                }
            }

            if ("0123456789.Ee()arcsincostancotlnlog!z+-×÷√^πe%".indexOf(btnText) != -1 && acceptingInput == true) {
                appendToInput(btnText);
            } else if ((btnText.compareTo("DEG") == 0) || ((btnText.compareTo("RAD") == 0) && (acceptingInput == true))) {
                if (degreeMode == true) {
                    degreeMode = false;
                    angleModeButton.setText("RAD");
                    angleModeButton.setImageResource(R.drawable.em);
                } else {
                    degreeMode = true;
                    angleModeButton.setText("DEG");
                    angleModeButton.setImageResource(R.drawable.ed);
                }
            } else if (btnText.equalsIgnoreCase("2nd")) {
                // Turning 2nd on shows the arc labels, changes the inverse key's image and forces
                // degree mode; turning it off restores the first labels and images but leaves
                // degreeMode as it is.
                secondMode = !secondMode;
                if (secondMode) {
                    sinButton.showSecondFunction();
                    cosButton.showSecondFunction();
                    tanButton.showSecondFunction();
                    cotButton.showSecondFunction();
                    inverseButton.setImageResource(R.drawable.eh);
                    angleModeButton.setState(false);
                    degreeMode = true;
                    angleModeButton.setText("DEG");
                    angleModeButton.setImageResource(R.drawable.ee);
                } else {
                    sinButton.showFirstFunction();
                    cosButton.showFirstFunction();
                    tanButton.showFirstFunction();
                    cotButton.showFirstFunction();
                    inverseButton.setImageResource(R.drawable.ei);
                    angleModeButton.setImageResource(R.drawable.ed);
                    angleModeButton.setState(true);
                }
            } else if (button == backspaceButton) {
                if (canEdit == false) {
                    inputView.setText("0");
                    freshInput = true;
                    tokenCount = 0;
                    acceptingInput = true;
                    canEdit = true;
                    return;
                }
                String strInput = strOldInput;
                // The length decides how many characters go: the name plus one for "(", so
                // "5+log(" loses four and becomes "5+".
                int functionLength = trailingFunctionLength(strInput);
                // A function was recorded as two tokens, its name and "(": the name is dropped
                // here and the "(" below.
                if (functionLength >= 3) {
                    if (strInput.length() > functionLength + 1) {
                        inputView.setText(strInput.substring(0, strInput.length() - functionLength - 1));
                        tokenCount--;
                    } else if (strInput.length() == functionLength + 1) {
                        inputView.setText("0");
                        freshInput = true;
                        tokenCount = 0;
                        tipView.setText("welcome use the APP！");
                    }
                } else if (trailingFunctionLength(strInput) == 2) {
                    if (strInput.length() > 3) {
                        inputView.setText(strInput.substring(0, strInput.length() - 3));
                        tokenCount--;
                    } else if (strInput.length() == 3) {
                        inputView.setText("0");
                        freshInput = true;
                        tokenCount = 0;
                        tipView.setText("welcome use the APP！");
                    }
                } else if (trailingFunctionLength(strInput) == 1) {
                    //表达式是否有效
                    if (isValidExpression(strInput)) {
                        // With one character left the display returns to "0" instead of becoming
                        // empty.
                        if (strInput.length() > 1) {
                            inputView.setText(strInput.substring(0, strInput.length() - 1));
                        } else if (strInput.length() == 1) {
                            inputView.setText("0");
                            freshInput = true;
                            tokenCount = 0;
                            tipView.setText("welcome use the APP！");
                        }
                    } else {
                        //无效表达式直接归零
                        inputView.setText("0");
                        freshInput = true;
                        tokenCount = 0;
                        tipView.setText("welcome use the APP！");
                    }
                }
                // A lone minus left behind is not an expression, so it is reset as well.
                if (inputView.getText().toString().compareTo("-") == 0) {
                    inputView.setText("0");
                    freshInput = true;
                    tokenCount = 0;
                    tipView.setText("welcome use the APP！");
                }
                if (canEdit == false) {
                    //把表达式归零
                    inputView.setText("0");
                    freshInput = true;
                    tokenCount = 0;
                    tipView.setText("welcome use the APP！");
                }
                // The final decrement removes the last token of a one-character delete, and the
                // "(" token after a function whose name token was removed above.
                acceptingInput = true;
                if (tokenCount > 0) {
                    tokenCount--;
                }
            } else if (button == backspaceButton && canEdit == false) {
                inputView.setText("0");
                freshInput = true;
                tokenCount = 0;
                acceptingInput = true;
                tipView.setText("welcome use the APP！");
            } else if (clearButton == button) {
                inputView.setText("0");
                freshInput = true;
                tokenCount = 0;
                acceptingInput = true;
                resultText = "";
                canEdit = true;
                tipView.setText("welcome use the APP！");
            } else if (btnText.compareTo("MC") == 0) {
                memoryView.setText("0");
            } else if (btnText.compareTo("exit") == 0) {
                System.exit(0);
            } else if (btnText.compareTo("=") == 0) {
                // Evaluates only when this key passed validation, the display holds an expression
                // and no result is showing. canEdit and freshInput change before evaluating, so
                // even an error message is treated as finished output by the next key.
                if (acceptingInput == true && isValidExpression(strOldInput) && canEdit == true) {
                    tokenCount = 0;
                    acceptingInput = false;
                    canEdit = false;
                    expression = strOldInput;
                    String strExpr = strOldInput;
                    // Arc forms are shortened first, since shortening "sin" first would leave
                    // "arcs" behind. Each name maps to one letter the Calculator knows:
                    // "arcsin(0.5)+sin(30)" becomes "i(0.5)+s(30)".
                    strExpr = strExpr.replaceAll("arcsin", "i");
                    strExpr = strExpr.replaceAll("arccos", "j");
                    strExpr = strExpr.replaceAll("arctan", "k");
                    strExpr = strExpr.replaceAll("arccot", "q");
                    strExpr = strExpr.replaceAll("sin", "s");
                    strExpr = strExpr.replaceAll("cos", "c");
                    strExpr = strExpr.replaceAll("tan", "t");
                    strExpr = strExpr.replaceAll("cot", "p");
                    strExpr = strExpr.replaceAll("log", "g");
                    strExpr = strExpr.replaceAll("ln", "l");
                    strExpr = strExpr.replaceAll("!", "!");
                    freshInput = true;
                    // strExpr keeps the shortened text for display; the "-1×" form is the one
                    // evaluate parses.
                    convertedExpression = strExpr.replaceAll("-", "-1×");
                    // Calculator is a non-static inner class, so it writes its result straight
                    // into this fragment's views and fields.
                    Calculator evaluator = new Calculator();
                    evaluator.evaluate(strExpr, convertedExpression);

                }
            }
            // Reset after every key, so a refusal blocks only the key that caused it.
            acceptingInput = true;
            // The font size follows the new text length.
            updateTextSize();
        }
    };
    /**
     * Key text to type once the listeners are attached; bindListeners replays it with pressKeys
     * and then empties it.
     */
    public String strPendingInput;

    /**
     * Shrinks the display font as the text grows, in the scaled-pixel units that
     * TextView.setTextSize(float) uses: 15 to 39 characters give 36, 40 or more give 28, and
     * shorter text 48. An empty display keeps its current size.
     */
    public void updateTextSize() {
        //设置文本大小
        if (inputView != null && !TextUtils.isEmpty(inputView.getText().toString())) {
            if (inputView.getText().toString().length() >= 40) {
                inputView.setTextSize(28);
            } else if (inputView.getText().toString().length() >= 15) {
                inputView.setTextSize(36);
            } else {
                inputView.setTextSize(48);
            }
        }
    }

    /**
     * layout中输入框和软键盘按比例制定高度
     */
    public void adjustLayoutHeights(int type) {
        // 40% of the screen height goes to the display group and the remainder to the keys: a
        // height of 2000 gives 800 and 1200. Both casts need the views to sit in a LinearLayout.
        int inputHeight = (int) (ScreenUtils.INSTANCE.getScreenHeight(getActivity()) * 0.4f);
        LinearLayout.LayoutParams inputGroupParams = (LinearLayout.LayoutParams) inputGroup.getLayoutParams();
        inputGroupParams.height = inputHeight;
        inputGroup.setLayoutParams(inputGroupParams);

        LinearLayout buttons = getView().findViewById(R.id.button_layout);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttons.getLayoutParams();
        buttonLayoutParams.height = ScreenUtils.INSTANCE.getScreenHeight(getActivity()) - inputHeight;
        buttons.setLayoutParams(buttonLayoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the keypad layout without a parent view group.
        View view = inflater.inflate(R.layout.a9, null);
        // The sound player is fetched here, before any click can reach the listener.
        keySoundPlayer = KeySoundPlayer.getInstance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views first, then listeners: bindListeners may replay pending keys, which needs both.
        bindViews();
        bindListeners();
    }


    /**
     * tokenize the expression, calculate the result
     */

    public class Calculator {

        /**
         * Rounds to at most thirteen decimal places by formatting and parsing back; Locale.ROOT
         * keeps '.' as the separator so parseDouble accepts the text. 0.1+0.2 in double
         * arithmetic, 0.30000000000000004, comes back as 0.3.
         */
        public double trimPrecision(double originPrecision) {
            DecimalFormat decimalFormat = new DecimalFormat("0.#############", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(decimalFormat.format(originPrecision));
        }

        /**
         * 阶乘
         */
        public double factorial(double n) {
            // Multiplies 1 up to the whole part of n, so 0 gives 1 and 3.5 gives 1×2×3 = 6;
            // callers reject values above 170 and below 0.
            double product = 1;
            for (int i = 1; i <= n; i++) {
                product *= i;
            }
            return product;
        }

        /**
         * Evaluates strOrigin, the "-1×" form, in one left-to-right pass and shows str, the
         * shortened form, with the result. Numbers go on numberStack; each operator gets a
         * priority of its base rank plus 4 per open "(", and one that does not outrank the top of
         * operatorStack first applies every stacked operator of equal or higher priority.
         * Leftovers are applied from the top when the text ends, with + - × ÷ done in BigDecimal.
         * Any failure goes to showError and returns.
         */
        public void evaluate(String str, String strOrigin) {
            // Fixed 500-slot stacks; the input side also stops at 500 tokens.
            char operatorStack[] = new char[500];
            double numberStack[] = new double[500];
            int priorityStack[] = new int[500];
            double number;
            // modPlusMinus is -1 while a sign waits for the next number; curRefLevel is the
            // priority of the operator being read.
            int topNum = 0, topOp = 0, curLevel = 0, curRefLevel = 0, modPlusMinus = 1;
            char cChar, cTemp;
            String strNewNumber;

            // The tokenizer splits on every operator and function letter, so its tokens are the
            // number strings, handed out in the order the scan below meets them.
            StringTokenizer st = new StringTokenizer(strOrigin, "+-×÷()sctpglijkq!√^%");
            //当文本中不包含运算符，不用计算，直接返回原文
            if (!containsOperator(strOrigin)) {
                // A bare number is shown as "x=x" and still saved to history, so "12.5" gives
                // "12.5=12.5".
                inputView.setText(strOrigin + "=" + strOrigin.substring(0, strOrigin.length()));
                String strResult = inputView.getText().toString();
                SpannableStringBuilder spannableResult = new SpannableStringBuilder(strResult);
                int indexResult = strResult.indexOf('=');
                // The line break goes before "=", and the span from there to the end colors "="
                // and the result.
                spannableResult.insert(indexResult, "\n");
                spannableResult.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ap)), indexResult, spannableResult.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputView.setText(spannableResult);

                // resultText is everything after "=" in the text as it was before the line break
                // was inserted.
                resultText = strResult.substring(indexResult + 1);
                // Speech waits 400 ms through a Handler bound to the calling thread's looper.
                if (!simulatingPress && SharedPrefs.getInt("cal_sound_open") == 1) {
                    //播放声音资源
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            keySoundPlayer.playNumber(resultText); //语音播放计算结果
                        }
                    }, 400);

                }
                historyEntry = inputView.getText().toString();
                List<String> history = SharedPrefs.getStringList("history");
                historyEntry += "&" + System.currentTimeMillis();
                history.add(historyEntry);

                // 如果保存的历史记录超过50条，则删除多余的历史记录
                if (history != null && history.size() >= 50) {
                    int n = history.size() - 50;
                    for (int i = 0; i < n; i++) {
                        history.remove(0);
                    }
                }
                SharedPrefs.putStringList("history", history);

                return;
            }

            // A single pass over strOrigin; i jumps past each number so its digits are not seen
            // again as separate characters.
            for (int i = 0; i < strOrigin.length(); i++) {
                cChar = strOrigin.charAt(i);
                //开头或左括号后的负号，用 modPlusMinus 记录正负
                if (i == 0) {
                    if (cChar == '-') {
                        modPlusMinus = -1;
                    }
                } else if (strOrigin.charAt(i - 1) == '(' && cChar == '-') {
                    modPlusMinus = -1;
                }

                //读取一个数字，并跳过其余的数字字符
                if ((cChar <= '9' && cChar >= '0') || cChar == '.' || cChar == 'E') {
                    strNewNumber = st.nextToken();
                    Log.e("guojs", String.valueOf(cChar) + "--->" + i);

                    // Advances i to the first character after the number, then steps back one so
                    // the loop's i++ lands on it.
                    for (cTemp = strOrigin.charAt(i); (cTemp <= '9' && cTemp >= '0') || cTemp == '.' || cTemp == 'E'; cTemp = strOrigin.charAt(i)) {
                        i++;
                        if (i >= strOrigin.length()) {
                            break;
                        }
                    }
                    i--;

                    // A lone point counts as 0.
                    if (strNewNumber.compareTo(".") == 0) {
                        numberStack[topNum++] = 0;
                    } else {
                        // Text that is not a valid number shows CALC_ERROR_INVALID with the "-1×"
                        // form.
                        try {
                            number = Double.parseDouble(strNewNumber);
                        } catch (Exception e) {
                            showError(CALC_ERROR_INVALID, strOrigin);
                            return;
                        }


                        // Applies a pending sign once and clears it: "(-1×5)" pushes -1, then 5,
                        // and × gives -5.
                        number = modPlusMinus * number;
                        modPlusMinus = 1;
                        // Storing past the 500th slot throws, which is reported as invalid input.
                        try {
                            numberStack[topNum++] = number;
                        } catch (Exception e) {
                            showError(CALC_ERROR_INVALID, strOrigin);
                            return;
                        }
                    }
                }

                // Each "(" lifts every following operator by 4, more than the widest gap between
                // base ranks, so operators inside always outrank those outside until ")" lowers
                // the level again.
                if (cChar == '(') {
                    curLevel += 4;
                }
                if (cChar == ')') {
                    curLevel -= 4;
                }

                // Base ranks: + and - 1, × and ÷ 2, every function letter, ! and % 3, √ and ^ 4.
                // Functions sit above ×, so "2×s(30)" applies the sine before the product.
                if (((cChar == '-') && (modPlusMinus == 1)) || (cChar == '+') || (cChar == '×') || (cChar == '÷') || (cChar == 's') || (cChar == 'c') || (cChar == 't') || (cChar == 'p')
                        || (cChar == 'i') || (cChar == 'j') || (cChar == 'k') || (cChar == 'q') || (cChar == 'g') || (cChar == 'l') || (cChar == '!') || (cChar == '√') || (cChar == '^') || (cChar == '%')) {
                    //! 和 % + 3
                    if ((cChar == '!') || (cChar == '%')) {
                        curRefLevel = curLevel + 3;
                    } else {
                        //+-基本运算符 + 1
                        if ((cChar == '+') || (cChar == '-')) {
                            curRefLevel = curLevel + 1;
                        } else {
                            //coslog + 3
                            if ((cChar != 'c') && (cChar != 'g')) {
                                //*/乘除级别 + 2
                                if ((cChar == '×') || (cChar == '÷')) {
                                    curRefLevel = curLevel + 2;
                                } else {
                                    //sin tan cot arccot + 3
                                    if ((cChar == 's') || (cChar == 't') || (cChar == 'p') || (cChar == 'q')) {
                                        curRefLevel = curLevel + 3;
                                    } else {
                                        if ((cChar == 'i') || (cChar == 'j') || (cChar == 'k') || (cChar == 'l')) {
                                            curRefLevel = curLevel + 3;
                                        } else {
                                            //√ ^ + 4
                                            curRefLevel = curLevel + 4;
                                        }
                                    }
                                }
                            } else {
                                curRefLevel = curLevel + 3;
                            }
                        }
                    }
                    // Push when the stack is empty or the new operator strictly outranks the top;
                    // an equal rank pops first, so "8-2-1" runs left to right: "8-1×2-1×1" gives
                    // 5.
                    if (topOp == 0 || priorityStack[topOp - 1] < curRefLevel) {
                        operatorStack[topOp] = cChar;
                        priorityStack[topOp] = curRefLevel;
                        topOp++;
                    } else {
                        // Applies stacked operators until one ranks lower than the incoming
                        // operator.
                        while (topOp > 0 && priorityStack[topOp - 1] >= curRefLevel) {
                            cTemp = operatorStack[topOp - 1];
                            // Binary cases write into the second slot from the top and the
                            // topNum-- after the switch drops the top; one-operand cases change
                            // the top slot and add 1 first, so the same decrement leaves the count
                            // unchanged.
                            switch (cTemp) {
                                case '+':
                                    numberStack[topNum - 2] = numberStack[topNum - 2] + numberStack[topNum - 1];
                                    break;
                                case '-':
                                    numberStack[topNum - 2] = numberStack[topNum - 2] - numberStack[topNum - 1];
                                    break;
                                case '×':
                                    numberStack[topNum - 2] = numberStack[topNum - 2] * numberStack[topNum - 1];
                                    break;
                                case '÷':
                                    // A zero divisor is reported before dividing.
                                    if (numberStack[topNum - 1] == 0) {
                                        showError(CALC_ERROR_DIVIDE_BY_ZERO, expression);
                                        return;
                                    }
                                    numberStack[topNum - 2] = numberStack[topNum - 2] / numberStack[topNum - 1];
                                    break;
                                case '%':
                                    numberStack[topNum - 1] = numberStack[topNum - 1] / 100;
                                    topNum++;
                                    break;
                                case '!':
                                    // 171! is beyond the largest double, so anything above 170 is
                                    // reported as too large; negatives are undefined.
                                    if (numberStack[topNum - 1] > 170) {
                                        showError(CALC_ERROR_TOO_LARGE, expression);
                                        return;
                                    }
                                    if (numberStack[topNum - 1] < 0) {
                                        showError(CALC_ERROR_UNDEFINED, expression);
                                        return;
                                    }
                                    numberStack[topNum - 1] = factorial(numberStack[topNum - 1]);
                                    topNum++;
                                    break;
                                case '√':
                                    // Unless the stack holds exactly one number, √ takes a root of
                                    // any order: the lower number is the order and the top one the
                                    // radicand, so "3√27" gives 3 and "3√(-8)" gives -2. With one
                                    // number it is a square root.
                                    if (topNum != 1) { // 开任意次根
                                        // Order 0 would put 1/0 in the exponent, so it is reported
                                        // as undefined.
                                        if (numberStack[topNum - 2] == 0) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        // An even order with a negative radicand is undefined; an
                                        // odd one takes the root of the magnitude and puts the
                                        // sign back.
                                        if ((numberStack[topNum - 1] < 0) && (numberStack[topNum - 2] % 2 == 0)) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        if (numberStack[topNum - 1] < 0) {
                                            numberStack[topNum - 2] = -Math.pow(Math.abs(numberStack[topNum - 1]), (1.0 / numberStack[topNum - 2]));
                                        } else {
                                            numberStack[topNum - 2] = Math.pow(numberStack[topNum - 1], (1.0 / numberStack[topNum - 2]));
                                        }
                                    } else { // 平方根
                                        if (numberStack[topNum - 1] < 0) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = Math.pow(numberStack[topNum - 1], 0.5);
                                        topNum++;
                                    }
                                    break;
                                case '^':
                                    numberStack[topNum - 2] = Math.pow(numberStack[topNum - 2], numberStack[topNum - 1]);
                                    break;
                                // Degree mode converts with x/180×π first: sin 30 gives
                                // 0.49999999999999994, which trimPrecision later turns into 0.5.
                                case 's':
                                    if (degreeMode) {
                                        numberStack[topNum - 1] = Math.sin((numberStack[topNum - 1] / 180) * piValue);
                                    } else {
                                        numberStack[topNum - 1] = Math.sin(numberStack[topNum - 1]);
                                    }
                                    topNum++;
                                    break;
                                case 'c':
                                    if (degreeMode) {
                                        numberStack[topNum - 1] = Math.cos((numberStack[topNum - 1] / 180) * piValue);
                                    } else {
                                        numberStack[topNum - 1] = Math.cos(numberStack[topNum - 1]);
                                    }
                                    topNum++;
                                    break;
                                case 't':
                                    if (degreeMode) {
                                        // Odd multiples of 90 degrees have no tangent: 270/90 = 3
                                        // and 3 % 2 = 1, so tan 270 is undefined, while tan 180 (2
                                        // % 2 = 0) is computed.
                                        if ((Math.abs(numberStack[topNum - 1]) / 90) % 2 == 1) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = Math.tan((numberStack[topNum - 1] / 180) * piValue);
                                    } else {
                                        if ((Math.abs(numberStack[topNum - 1]) / (piValue / 2) % 2) == 1) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = Math.tan(numberStack[topNum - 1]);
                                    }
                                    topNum++;
                                    break;
                                case 'p':
                                    if (degreeMode) {
                                        // Cotangent is undefined at multiples of 180 degrees, 0
                                        // included; otherwise it is 1 over the tangent.
                                        if (Math.abs(numberStack[topNum - 1]) % 180 == 0) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = 1 / Math.tan((numberStack[topNum - 1] / 180) * piValue);
                                    } else {
                                        if (Math.abs(numberStack[topNum - 1]) % (piValue) == 0) {
                                            showError(CALC_ERROR_UNDEFINED, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = 1 / Math.tan(numberStack[topNum - 1]);
                                    }
                                    topNum++;
                                    break;
                                // log10 and ln need a positive argument; 0 or less is undefined.
                                case 'g':
                                    if (numberStack[topNum - 1] <= 0) {
                                        showError(CALC_ERROR_UNDEFINED, expression);
                                        return;
                                    }
                                    numberStack[topNum - 1] = Math.log10(numberStack[topNum - 1]);
                                    topNum++;
                                    break;
                                case 'l':
                                    if (numberStack[topNum - 1] <= 0) {
                                        showError(CALC_ERROR_UNDEFINED, expression);
                                        return;
                                    }
                                    numberStack[topNum - 1] = Math.log(numberStack[topNum - 1]);
                                    topNum++;
                                    break;
                                case 'i':
                                    // In degree mode the inverse functions return degrees, and
                                    // asin and acos first check that the value lies in [-1, 1]:
                                    // arcsin 0.5 gives about 30, trimmed to 30.
                                    if (degreeMode) {
                                        if ((numberStack[topNum - 1] < -1) || (numberStack[topNum - 1] > 1)) {
                                            showError(CALC_ERROR_OUT_OF_RANGE, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = Math.toDegrees(Math.asin(numberStack[topNum - 1]));
                                    }
                                    topNum++;
                                    break;
                                case 'j':
                                    if (degreeMode) {
                                        if ((numberStack[topNum - 1] < -1) || (numberStack[topNum - 1] > 1)) {
                                            showError(CALC_ERROR_OUT_OF_RANGE, expression);
                                            return;
                                        }
                                        numberStack[topNum - 1] = Math.toDegrees(Math.acos(numberStack[topNum - 1]));
                                    }
                                    topNum++;
                                    break;
                                case 'k':
                                    if (degreeMode) {
                                        numberStack[topNum - 1] = Math.toDegrees(Math.atan(numberStack[topNum - 1]));
                                    }
                                    topNum++;
                                    break;
                                // Arccotangent is π/2 minus the arctangent, converted to degrees:
                                // arccot 1 gives 45.
                                case 'q':
                                    if (degreeMode) {
                                        numberStack[topNum - 1] = Math.toDegrees((piValue / 2) - Math.atan(numberStack[topNum - 1]));
                                    }
                                    topNum++;
                                    break;
                            }
                            // Drops the top number (undone by the +1 of one-operand cases) and the
                            // applied operator.
                            topNum--;
                            topOp--;
                        }
                        operatorStack[topOp] = cChar;
                        priorityStack[topOp] = curRefLevel;
                        topOp++;
                    }
                }
            }
            // Applies what is left from the top of the stack with the same topNum bookkeeping as
            // the loop above.
            while (--topOp >= 0) {
                cChar = operatorStack[topOp];
                // BigDecimal has no form for Infinity or NaN, so a sum, difference, product or
                // quotient with such an operand, as in 9^999+1, is reported here.
                if ("+-×÷".indexOf(cChar) != -1 && topNum >= 2 && !(Double.isFinite(numberStack[topNum - 2]) && Double.isFinite(numberStack[topNum - 1]))) {
                    showError(Double.isNaN(numberStack[topNum - 2] + numberStack[topNum - 1]) ? CALC_ERROR_UNDEFINED : CALC_ERROR_TOO_LARGE, expression);
                    return;
                }
                switch (cChar) {
                    case '+':
                        // Going through Double.toString keeps the short decimal text: 0.1 + 0.2 is
                        // added as 0.1 and 0.2 and yields exactly 0.3.
                        numberStack[topNum - 2] = new BigDecimal(Double.toString(numberStack[topNum - 2])).add(new BigDecimal(Double.toString(numberStack[topNum - 1]))).doubleValue();
                        break;
                    case '-':
                        if (topNum < 2) // 忽略多余的减号
                        {
                            return;
                        }
                        numberStack[topNum - 2] = new BigDecimal(Double.toString(numberStack[topNum - 2])).subtract(new BigDecimal(Double.toString(numberStack[topNum - 1]))).doubleValue();
                        break;
                    case '×':
                        if (topNum < 2) // 忽略多余的乘号
                        {
                            return;
                        }
                        numberStack[topNum - 2] = new BigDecimal(Double.toString(numberStack[topNum - 2])).multiply(new BigDecimal(Double.toString(numberStack[topNum - 1]))).doubleValue();
                        break;
                    case '÷':
                        if (numberStack[topNum - 1] == 0) {
                            showError(CALC_ERROR_DIVIDE_BY_ZERO, expression);
                            return;
                        }
                        // Divides to 20 decimal places.
                        numberStack[topNum - 2] = new BigDecimal(Double.toString(numberStack[topNum - 2])).divide(new BigDecimal(Double.toString(numberStack[topNum - 1])), 20, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    // % divides the top number by 100, so "50%" becomes 0.5.
                    case '%':
                        numberStack[topNum - 1] = numberStack[topNum - 1] / 100;
                        topNum++;
                        break;
                    // ! applies to the number that follows it, since validateKeyPress refuses "!"
                    // after a digit: "!4" gives 24.
                    case '!':
                        Log.e("444444", "number[topNum - 1]=" + numberStack[topNum - 1]);
                        if (numberStack[topNum - 1] > 170) {
                            showError(CALC_ERROR_TOO_LARGE, expression);
                            return;
                        }
                        if (numberStack[topNum - 1] < 0) {
                            showError(CALC_ERROR_UNDEFINED, expression);
                            return;
                        }
                        numberStack[topNum - 1] = factorial(numberStack[topNum - 1]);
                        topNum++;
                        break;
                    case '√':
                        if (topNum != 1) { // 开任意次根
                            if (numberStack[topNum - 2] == 0) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            if ((numberStack[topNum - 1] < 0) && (numberStack[topNum - 2] % 2 == 0)) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            if (numberStack[topNum - 1] < 0) {
                                numberStack[topNum - 2] = -Math.pow(Math.abs(numberStack[topNum - 1]), (1.0 / numberStack[topNum - 2]));
                            } else {
                                numberStack[topNum - 2] = Math.pow(numberStack[topNum - 1], (1.0 / numberStack[topNum - 2]));
                            }
                        } else { // 平方根
                            if (numberStack[topNum - 1] < 0) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            numberStack[topNum - 1] = Math.pow(numberStack[topNum - 1], 0.5);
                            topNum++;
                        }
                        break;
                    case '^':
                        numberStack[topNum - 2] = Math.pow(numberStack[topNum - 2], numberStack[topNum - 1]);
                        break;
                    case 's':
                        if (degreeMode) {
                            numberStack[topNum - 1] = Math.sin((numberStack[topNum - 1] / 180) * piValue);
                        } else {
                            numberStack[topNum - 1] = Math.sin(numberStack[topNum - 1]);
                        }
                        topNum++;
                        break;
                    case 'c':
                        if (degreeMode) {
                            numberStack[topNum - 1] = Math.cos((numberStack[topNum - 1] / 180) * piValue);
                        } else {
                            numberStack[topNum - 1] = Math.cos(numberStack[topNum - 1]);
                        }
                        topNum++;
                        break;
                    case 't':
                        if (degreeMode) {
                            //(numberStack[topNum - 1]={90,270……}
                            if ((Math.abs(numberStack[topNum - 1]) / 90) % 2 == 1) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            numberStack[topNum - 1] = Math.tan((numberStack[topNum - 1] / 180) * piValue);

                        } else {
                            if ((Math.abs(numberStack[topNum - 1]) / (piValue / 2) % 2) == 1) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            numberStack[topNum - 1] = Math.tan(numberStack[topNum - 1]);
                        }
                        topNum++;
                        break;
                    case 'p':
                        if (degreeMode) {
                            //numberStack[topNum - 1]={180,360}
                            if (Math.abs(numberStack[topNum - 1]) % 180 == 0) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            numberStack[topNum - 1] = 1 / Math.tan((numberStack[topNum - 1] / 180) * piValue);
                        } else {
                            if (Math.abs(numberStack[topNum - 1]) % (piValue) == 0) {
                                showError(CALC_ERROR_UNDEFINED, expression);
                                return;
                            }
                            numberStack[topNum - 1] = 1 / Math.tan(numberStack[topNum - 1]);
                        }
                        topNum++;
                        break;
                    case 'g':
                        if (numberStack[topNum - 1] <= 0) {
                            showError(CALC_ERROR_UNDEFINED, expression);
                            return;
                        }
                        numberStack[topNum - 1] = Math.log10(numberStack[topNum - 1]);
                        topNum++;
                        break;
                    case 'l':
                        if (numberStack[topNum - 1] <= 0) {
                            showError(CALC_ERROR_UNDEFINED, expression);
                            return;
                        }
                        numberStack[topNum - 1] = Math.log(numberStack[topNum - 1]);
                        topNum++;
                        break;
                    case 'i':
                        if (degreeMode) {
                            if ((numberStack[topNum - 1] < -1) || (numberStack[topNum - 1] > 1)) {
                                showError(CALC_ERROR_OUT_OF_RANGE, expression);
                                return;
                            }
                            numberStack[topNum - 1] = Math.toDegrees(Math.asin(numberStack[topNum - 1]));
                        }
                        topNum++;
                        break;
                    case 'j':
                        if (degreeMode) {
                            if ((numberStack[topNum - 1] < -1) || (numberStack[topNum - 1] > 1)) {
                                showError(CALC_ERROR_OUT_OF_RANGE, expression);
                                return;
                            }
                            numberStack[topNum - 1] = Math.toDegrees(Math.acos(numberStack[topNum - 1]));
                        }
                        topNum++;
                        break;
                    case 'k':
                        if (degreeMode) {
                            numberStack[topNum - 1] = Math.toDegrees(Math.atan(numberStack[topNum - 1]));
                        }
                        topNum++;
                        break;
                    case 'q':
                        if (degreeMode) {
                            numberStack[topNum - 1] = Math.toDegrees((piValue / 2) - Math.atan(numberStack[topNum - 1]));
                        }
                        topNum++;
                        break;
                }
                // Drops the top number after a binary case; one-operand cases added 1 beforehand,
                // so their count stays the same.
                topNum--;
            }
            // Results beyond this bound either way are reported as too large instead of being
            // formatted, and a result that is not a number (such as (-8)^0.5) as undefined.
            if (Double.isNaN(numberStack[0])) {
                showError(CALC_ERROR_UNDEFINED, expression);
                return;
            }
            if (Math.abs(numberStack[0]) > 7.3E306) {
                showError(CALC_ERROR_TOO_LARGE, expression);
                return;
            }

            // doubleString is used only to spot a zero result.
            String doubleString = String.valueOf(trimPrecision(numberStack[0]));
            // new BigDecimal(double) gives the exact binary value without an exponent: 25.0 gives
            // "25" and 2.5 gives "2.5", but 0.3 gives a long string of digits.
            String bigDecimalString = new java.math.BigDecimal(trimPrecision(numberStack[0])).toPlainString();
            // Long strings fall back to Double.toString of the trimmed value, so 0.3 shows as
            // "0.3" and 1e20 as "1.0E20".
            if (bigDecimalString.length() >= 15) {
                bigDecimalString = String.valueOf(trimPrecision(numberStack[0]));
            }
            // Removes a trailing ".0" that the fallback text can carry.
            if ((bigDecimalString.length() >= 2) && (bigDecimalString.substring(bigDecimalString.length() - 2).equals(".0"))) {
                bigDecimalString = bigDecimalString.substring(0, bigDecimalString.length() - 2);
            }
            // Kept so an operator pressed next can continue from this result.
            resultText = bigDecimalString;
            if (!simulatingPress && SharedPrefs.getInt("cal_sound_open") == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        keySoundPlayer.playNumber(resultText); //语音播放计算结果
                    }
                }, 400);

            }
            // The display gets the shortened expression with the result appended; the loop below
            // puts the names back.
            inputView.setText(str + "=" + bigDecimalString);
            StringBuilder strEx = new StringBuilder(inputView.getText().toString());
            // Expands each function letter into its name and jumps past the inserted text, so the
            // letters of a name just inserted (the s, i and n of "sin") are not expanded again:
            // "s(30)=0.5" becomes "sin(30)=0.5".
            for (int i = 0; i < strEx.length(); ) {
                if (strEx.charAt(i) == 's') {
                    strEx = strEx.deleteCharAt(i).insert(i, "sin");
                    i += 3;
                    continue;
                } else if (strEx.charAt(i) == 'l') {
                    strEx = strEx.deleteCharAt(i).insert(i, "ln");
                    i += 2;
                    continue;
                } else if (strEx.charAt(i) == 'c') {
                    strEx = strEx.deleteCharAt(i).insert(i, "cos");
                    i += 3;
                    continue;
                } else if (strEx.charAt(i) == 't') {
                    strEx = strEx.deleteCharAt(i).insert(i, "tan");
                    i += 3;
                    continue;
                } else if (strEx.charAt(i) == 'p') {
                    strEx = strEx.deleteCharAt(i).insert(i, "cot");
                    i += 3;
                    continue;
                } else if (strEx.charAt(i) == 'i') {
                    strEx = strEx.deleteCharAt(i).insert(i, "arcsin");
                    i += 6;
                    continue;
                } else if (strEx.charAt(i) == 'j') {
                    strEx = strEx.deleteCharAt(i).insert(i, "arccos");
                    i += 6;
                    continue;
                } else if (strEx.charAt(i) == 'k') {
                    strEx = strEx.deleteCharAt(i).insert(i, "arctan");
                    i += 6;
                    continue;
                } else if (strEx.charAt(i) == 'q') {
                    strEx = strEx.deleteCharAt(i).insert(i, "arccot");
                    i += 6;
                    continue;
                } else if (strEx.charAt(i) == 'g') {
                    strEx = strEx.deleteCharAt(i).insert(i, "log");
                    i += 3;
                    continue;
                }
                i++;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strEx.toString());
            int indexEx = strEx.indexOf("=");
            // The line break before "=" moves the result onto its own line, and the span from
            // there to the end colors it.
            spannableStringBuilder.insert(indexEx, "\n");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ap)), indexEx, spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            inputView.setText(spannableStringBuilder);

            // A zero result replaces the whole display with just "0", without the expression or
            // the color.
            if (doubleString.equals("0.0")) {
                inputView.setText("0");
            }
            // The memory view then gets the expression with Double.toString of the trimmed value,
            // so "3+5" shows "3+5=8.0" there while the display shows 8.
            tipView.setText("计算完毕，要继续请按归零键 C");
            //算出的结果放在MEM里
            memoryView.setText(expression + "=" + String.valueOf(trimPrecision(numberStack[0])));


            // Each result is saved as its display text, "&" and the time in milliseconds.
            historyEntry = inputView.getText().toString();
            historyEntry += "&" + System.currentTimeMillis();
            List<String> history = SharedPrefs.getStringList("history");

            history.add(historyEntry);
            SharedPrefs.putStringList("history", history);

            // Puts the cursor at the end of the text.
            inputView.setSelection(inputView.getText().toString().length());
        }

        /**
         * Replaces the display with the quoted expression and the message for typeError, and
         * repeats the message in the tip view; an unknown code gives an empty message. The quotes
         * make the display fail isValidExpression, so the next input key resets it to "0".
         */
        public void showError(int typeError, String strInput) {
            String strError;
            switch (typeError) {
                case CALC_ERROR_DIVIDE_BY_ZERO:
                    strError = getActivity().getResources().getString(R.string.not_divide_zero);
                    break;
                case CALC_ERROR_UNDEFINED:
                    strError = getActivity().getResources().getString(R.string.error_function);
                    break;
                case CALC_ERROR_TOO_LARGE:
                    strError = getActivity().getResources().getString(R.string.cal_max);
                    break;
                case CALC_ERROR_OUT_OF_RANGE:
                    strError = getActivity().getResources().getString(R.string.cal_definition_max);
                    break;
                case CALC_ERROR_INVALID:
                    strError = getActivity().getResources().getString(R.string.cal_error);
                    break;
                default:
                    strError = "";
            }
            // Dividing by zero in "5÷0" shows "\"5÷0\": " followed by the divide-by-zero message.
            inputView.setText("\"" + strInput + "\": " + strError);
            tipView.setText(strError + "\n" + "计算完毕，要继续请按归零键 C");
        }
    }

}
