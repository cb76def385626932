/*
 * Numeric input box that corrects each edit as it happens. Its TextWatcher first strips characters
 * absent from allowChars, then trims the integer and decimal parts to integerMaxBit and
 * decimalMaxBit digits. Each correction goes through setText, which fires the watcher again, so
 * the new text is checked once more. The setters only store limits, which apply from the next edit
 * on.
 */
package hj.club.cal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

//定制输入框，监听输入，控制输入格式和文本长度
@SuppressLint("AppCompatCustomView")
public class CalEditText extends EditText {

    /**
     * Defaults are ten integer digits and zero decimal digits, so a trailing point is accepted but
     * any digit typed after it is removed until setDecimalMaxBit raises the limit.
     */
    private int integerMaxBit = 10;
    private int decimalMaxBit = 0;
    private String allowChars;
    public CalEditText(Context context) {
        super(context);
    }

    /**
     * Only this constructor installs the watcher.
     */
    public CalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextWatcher();
    }

    /**
     * Returns s without the character at pos, or an unchanged copy if pos is out of range; the
     * empty-text check in the watcher means s is never empty here.
     */
    private String removeCharAt(String s, int pos) {
        StringBuilder sb = new StringBuilder(s.length() -1);
        for (int i = 0; i < s.length(); i++) {
            if (i != pos) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    private void addTextWatcher() {
        getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) return;
                String str = s.toString();

                //控制允许的字符
                if (!TextUtils.isEmpty(allowChars)) {
                    // Only the first disallowed character is removed; setText re-enters this
                    // callback, which removes any later ones and checks the length.
                    for (int i = 0; i < s.length(); i++) {
                        int pos = allowChars.indexOf(s.charAt(i));

                        if (pos < 0) {
                            setText(removeCharAt(str, i));
                            return;
                        }
                    }
                }

                //控制长度，控制整数部分 小数部分长度
                int pos = str.indexOf('.');
                // pos > 0 requires at least one character before the point; a leading point falls
                // to the else branch, where the whole string counts against integerMaxBit.
                if (pos > 0) { //存在小数点
                    String integerPart = str.substring(0, pos);
                    if (integerPart.length() > integerMaxBit) {
                        setText(removeCharAt(str, start));
                        setSelection(start);
                        return;
                    }
                    // A trailing point has no decimal part yet, so it is accepted as is.
                    if (pos == str.length() - 1) {
                        return;
                    }
                    String decimalPart = str.substring(str.indexOf('.') + 1);
                    int decimalCount = decimalPart.length();

                    // start is where the edit began, so the newly typed character is removed and
                    // the cursor goes back there. Example: with decimalMaxBit 2, typing 5 after
                    // "12.34" gives "12.345" with start 5, and the text returns to "12.34".
                    if (decimalCount > decimalMaxBit) { //控制小数部分的字条长度
                        setText(removeCharAt(str, start));
                        setSelection(start);
                    }
                } else {
                    //不存在小数点或小数点在首位
                    if (str.length() > integerMaxBit) {
                        setText(removeCharAt(str, start));
                        setSelection(start);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    //设置允许的字符
    public void setAllowChar(String allowChar) {
        this.allowChars = allowChar;
    }

    public void setDecimal(boolean isDecimal) {
    }

    //控制小数位长度
    public void setDecimalMaxBit(int decimalMaxBit) {
        this.decimalMaxBit = decimalMaxBit;
    }

    //控制整数位长度
    public void setIntegerMaxBit(int integerMaxBit) {
        this.integerMaxBit = integerMaxBit;
    }

}
