/*
 * Turns a number typed on an on-screen keypad into a Chinese uppercase money amount. onCreate
 * binds the ten digit keys and the dot, delete and reset views to onClick. Each press edits the
 * input text and, unless the text ends up empty, parses it as a double and passes it to
 * formatChineseAmount to refresh the result view. formatChineseAmount walks the amount in cents
 * from the lowest digit upward, prepending a numeral and a position unit for each digit and
 * collapsing runs of zeros into one 零.
 */
package hj.club.cal.activity.tools_activitivies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.BaseActivity2;
import hj.club.cal.view.CalEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UpperActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Chinese capital numerals indexed by digit value, so NUMBER_ZH[d] spells digit d.
     */
    private static final String[] NUMBER_ZH = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Position units indexed by the power of ten counted in cents: 0 is 分, 1 is 角, 2 is 圆, then
     * 拾/佰/仟 repeat with 萬 at 6, 亿 at 10 and 兆 at 14. The table ends at index 17, so the cents
     * value can have at most 18 digits.
     */
    private static final String[] NUMBER_UNIT = {"分", "角", "圆", "拾", "佰", "仟", "萬", "拾", "佰", "仟", "亿",
            "拾", "佰", "仟", "兆", "拾", "佰", "仟"};

    /**
     * Entry i is the button for digit i; onCreate and onClick both rely on this order.
     */
    private static final int[] DIGIT_BUTTON_IDS = new int[]{R.id.number_0, R.id.number_1,
            R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5, R.id.number_6,
            R.id.number_7, R.id.number_8, R.id.number_9};

    private CalEditText mInput;
    private TextView mResult;
    /**
     * Filled in onCreate in DIGIT_BUTTON_IDS order, so mDigits[i] is the key that appends digit i.
     */
    private TextView[] mDigits = new TextView[10];
    private View mDel;
    private TextView mDot;
    private TextView mClear;

    private List<String> numbers = new ArrayList<>();
    private List<String> units = new ArrayList<>();

    /**
     * 将金额转成中文大写金额.
     */
    public String formatChineseAmount(BigDecimal inputAmount) {
        StringBuffer container = new StringBuffer();
        // The sign is read before abs() below, so a negative amount can get the 负 prefix at the
        // end.
        int signum = inputAmount.signum();
        // Zero returns early, since the digit loop would otherwise produce no text.
        if (signum == 0) {
            return "零圆" + getString(R.string.zheng_s);
        }

        // Scales to whole cents, rounding half up at the third decimal, then drops the sign; for
        // example 12.345 becomes 1235.
        long inputValue = inputAmount.movePointRight(2)
                .setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
        // scale holds the 角 and 分 digits and decides where the digit walk starts.
        long scale = inputValue % 100;
        int numUnit = 0;
        // numIndex is the NUMBER_UNIT index of the digit currently at the bottom of inputValue.
        int numIndex = 0;
        // When getZero is true, the next zero digit writes no 零, either because one was just
        // written or because only skipped trailing zeros lie below.
        boolean getZero = false;
        // 判断最后两位数，一共有四中情况：00 = 0, 01 = 1, 10, 11
        if (!(scale > 0)) {
            // 最后两位数为00的情况
            numIndex = 2;
            // Both fractional digits are zero, so they are dropped and the walk starts at 圆; for
            // example 1200 cents becomes 12 with numIndex 2.
            inputValue = inputValue / 100;
            getZero = true;
        }
        // Only 分 is zero, so it is dropped and the walk starts at 角; 12.30 then ends in 叁角 with no
        // trailing 零分.
        if ((scale > 0 && !(scale % 10 > 0))) {
            // 最后一位数为0的情况
            numIndex = 1;
            inputValue = inputValue / 10;
            getZero = true;
        }
        // zeroSize counts the zero digits passed since the last nonzero one; the 萬 and 亿 checks
        // below read it.
        int zeroSize = 0;
        while (true) {
            if (inputValue <= 0) {
                break;
            }
            // 每次获取到最后一个数
            numUnit = (int) (inputValue % 10);
            // Nonzero digit: the unit is inserted first and the numeral in front of it, because
            // everything is prepended while walking right to left.
            if (numUnit > 0) {
                // At numIndex 9 after three or more zeros, digits 6 to 8 were all zero, so 萬 was
                // skipped at index 6 and is added here; 10,000,000 yuan gives 壹仟萬圆.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    container.insert(0, NUMBER_UNIT[6]);
                }
                // Same repair for 亿 when digits 10 to 12 were all zero and a digit at 13 is
                // nonzero.
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    container.insert(0, NUMBER_UNIT[10]);
                }
                container.insert(0, NUMBER_UNIT[numIndex]);
                container.insert(0, NUMBER_ZH[numUnit]);
                getZero = false;
                zeroSize = 0;
            } else {
                // Zero digit: 零 is written only when the digit just below was nonzero, so 100.05
                // reads 壹佰圆零伍分 with one 零.
                ++zeroSize;
                if (!(getZero)) {
                    container.insert(0, NUMBER_ZH[numUnit]);
                }
                // 圆 is still written when the ones digit is zero but higher digits remain; for
                // example 10.00 gives 壹拾圆.
                if (numIndex == 2) {
                    if (inputValue > 0) {
                        container.insert(0, NUMBER_UNIT[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && (inputValue % 1000 > 0)) {

                    // At the 萬, 亿 and 兆 boundaries (indices 6, 10, 14), the marker is written only
                    // if this digit or one of the two above it is nonzero; inputValue % 1000 tests
                    // exactly those three.
                    container.insert(0, NUMBER_UNIT[numIndex]);
                }
                getZero = true;
            }
            // 让inputValue每次都去掉最后一个数
            inputValue = inputValue / 10;
            ++numIndex;
        }
        if (signum == -1) {
            container.insert(0, "负");
        }
        if (!(scale > 0)) {
            // The zheng_s resource is appended only when there were no 角 or 分 digits.
            container.append(getString(R.string.zheng_s));
        }
        return container.toString();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 10; i++) {
            // A lone "0" is replaced rather than extended, so the text never shows a leading zero
            // like "05".
            if (v == mDigits[i]) {
                if (mInput.getText().toString().equals("0")) {
                    mInput.setText("");
                }
                mInput.append(String.valueOf(i));

            }
        }
        if (v == mDot) {
            // A second decimal point is ignored, and an empty text becomes "0." rather than ".".
            if (mInput.getText().toString().indexOf(".") > -1) {
                return;
            }
            if (TextUtils.isEmpty(mInput.getText())) {
                mInput.setText("0");
            }
            mInput.append(".");

        } else if (v == mDel) {
            // Deleting the last remaining character leaves "0", so delete never empties the text.
            if (mInput.getText().length() == 1) {
                mInput.setText("0");
            } else if (mInput.getText().length() > 0) {
                mInput.setText(mInput.getText()
                        .subSequence(0, mInput.getText().length() - 1));
            }

        } else if (v == mClear) {
            // Reset ends with an empty input and the tip text; the empty input then makes the
            // check below return before any formatting.
            mInput.setText("0");
            mResult.setText("0");
            mInput.setText("");
            mResult.setText(getString(R.string.upper_tips));
        }

        // Empty text cannot be parsed as a number, so the result view keeps what was just set.
        if (TextUtils.isEmpty(mInput.getText()))
            return;
        if (TextUtils.isEmpty(mInput.getText().toString())) {
            mInput.setText("0");
            mResult.setText("0");
        }
        // Double.valueOf accepts a trailing dot such as "5.". BigDecimal.valueOf uses the double's
        // shortest decimal string, so 0.1 stays 0.1 before rounding to cents.
        String num = formatChineseAmount(BigDecimal.valueOf(Double.valueOf(mInput.getText().toString())));
        mResult.setText(num);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upper);
        FrameLayout backView = findViewById(R.id.back_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mInput.setDecimalMaxBit(2);

        // Registers this activity as the listener of each digit key, so onClick can match the view
        // against mDigits[i].
        for (int i = 0; i < 10; i++) {
            mDigits[i] = findViewById(DIGIT_BUTTON_IDS[i]);
            mDigits[i].setOnClickListener(this);
            mDigits[i].getPaint().setFakeBoldText(true);
        }

        // The view with id clear acts as the one-character delete key, and clearall resets both
        // texts.
        mDel = findViewById(R.id.clear);
        mClear = findViewById(R.id.clearall);
        mDot = findViewById(R.id.dot);
        mClear.getPaint().setFakeBoldText(true);
        mDot.getPaint().setFakeBoldText(true);

        mDel.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mDot.setOnClickListener(this);
    }
}
