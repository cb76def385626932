/*
 * Converts a temperature typed in any of five fields into the other four, using an on-screen digit
 * pad instead of the soft keyboard. Focus drives everything. onFocusChange highlights the focused
 * field's title and attaches this activity as TextWatcher to that field alone. The pad and delete
 * keys edit only the focused field, and onTextChanged passes its text to convertInput.
 * convertInput picks a convertFrom method by field index, and that method writes rounded results
 * into the other four fields. Those fields carry no watcher, so writing to them does not start
 * another conversion.
 */
package hj.club.cal.activity.tools_activitivies;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.BaseActivity2;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class TemperatureActivity extends BaseActivity2 implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Titles and inputs are paired by number: title n is recoloured when input n gains focus, and
     * input n has index n - 1 in convertInput.
     */
    private TextView title1, title2, title3, title4, title5;
    private EditText input1, input2, input3, input4, input5;
    /**
     * Also serves as the loop counter in bindDigitClicks, so after onCreate it holds
     * digitIds.length (11).
     */
    private int focusIndex;
    /**
     * Ten digit keys, then the point key. A key's label text, not its position here, is what gets
     * appended.
     */
    private int digitIds[] = new int[]{R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5,
            R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9, R.id.dot};
    /**
     * Filled by bindDigitViews in the same order as digitIds.
     */
    private TextView digitViews[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);
        FrameLayout backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // bindDigitClicks looks the key views up again with findViewById, so it does not depend on
        // bindDigitViews having run.
        bindDigitViews();
        initViews();
        bindDigitClicks();
    }

    private void bindDigitViews() {
        digitViews = new TextView[digitIds.length];
        for (int i = 0; i < digitViews.length; ++i) {
            TextView digitView = findViewById(digitIds[i]);
            digitViews[i] = digitView;
        }
    }

    private void initViews() {
        title1 = findViewById(R.id.item_title_1);
        input1 = findViewById(R.id.item_content_1);
        // Each input shares this activity as focus listener, which moves the TextWatcher to
        // whichever field gains focus.
        input1.setOnFocusChangeListener(this);
        title2 = findViewById(R.id.item_title_2);
        input2 = findViewById(R.id.item_content_2);
        input2.setOnFocusChangeListener(this);
        title3 = findViewById(R.id.item_title_3);
        input3 = findViewById(R.id.item_content_3);
        input3.setOnFocusChangeListener(this);
        title4 = findViewById(R.id.item_title_4);
        input4 = findViewById(R.id.item_content_4);
        input4.setOnFocusChangeListener(this);
        title5 = findViewById(R.id.item_title_5);
        input5 = findViewById(R.id.item_content_5);
        input5.setOnFocusChangeListener(this);
        // Input comes only from the digit pad, so the system keyboard is suppressed on every
        // field.
        disableSoftKeyboard(input1);
        disableSoftKeyboard(input2);
        disableSoftKeyboard(input3);
        disableSoftKeyboard(input4);
        disableSoftKeyboard(input5);
        // Focusing input1 fires onFocusChange, which attaches the TextWatcher there, so typing
        // converts from Celsius from the start.
        input1.requestFocus();
        TextView cleanAll = findViewById(R.id.clean_all);
        // All five are cleared explicitly. Emptying the watched field reaches onTextChanged with
        // empty text, which is skipped, so the other fields would otherwise keep their old
        // results.
        cleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除所有
                input1.setText("");
                input2.setText("");
                input3.setText("");
                input4.setText("");
                input5.setText("");
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one field can hold focus, so at most one deleteLastChar call runs. With no
                // input focused, the key does nothing.
                if (input1.isFocused()) {
                    deleteLastChar(input1);
                } else {
                    if (input2.isFocused()) {
                        deleteLastChar(input2);
                    } else {
                        if (input3.isFocused()) {
                            deleteLastChar(input3);
                        } else {
                            if (input4.isFocused()) {
                                deleteLastChar(input4);
                            } else {
                                if (input5.isFocused()) {
                                    deleteLastChar(input5);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void bindDigitClicks() {
        for (focusIndex = 0; focusIndex < digitViews.length; focusIndex++) {
            TextView digitView = findViewById(digitIds[focusIndex]);
            // Each listener captures its own digitView and appends that view's current label, such
            // as "7" or ".".
            digitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //输入数字
                    inputDigit(digitView.getText().toString());
                }
            });
        }
    }

    /**
     * Appends a key to the focused field's trimmed text but refuses a second point: "12" plus "."
     * gives "12.", while "12." plus "." leaves the text unchanged. The cursor moves to the end
     * either way. The setText on the focused field reaches onTextChanged, so the new value is
     * converted at once.
     */
    private void inputDigit(String number) {
        if (input1.isFocused()) {
            String current = input1.getText().toString().trim();
            if (!current.contains(".") || !number.equals(".")) {
                input1.setText(current + number);
            }
            input1.setSelection(input1.getText().length());
        }
        if (input2.isFocused()) {
            String current = input2.getText().toString().trim();
            if (!current.contains(".") || !number.equals(".")) {
                input2.setText(current + number);
            }
            input2.setSelection(input2.getText().length());
        }
        if (input3.isFocused()) {
            String current = input3.getText().toString().trim();
            if (!current.contains(".") || !number.equals(".")) {
                input3.setText(current + number);
            }
            input3.setSelection(input3.getText().length());
        }
        if (input4.isFocused()) {
            String current = input4.getText().toString().trim();
            if (!current.contains(".") || !number.equals(".")) {
                input4.setText(current + number);
            }
            input4.setSelection(input4.getText().length());
        }
        if (input5.isFocused()) {
            String current = input5.getText().toString().trim();
            if (!current.contains(".") || !number.equals(".")) {
                input5.setText(current + number);
            }
            input5.setSelection(input5.getText().length());
        }
    }

    /**
     * On API 10 and below, the field's input type is set to TYPE_NULL. Later levels call
     * setShowSoftInputOnFocus(false) by reflection. Any exception from the lookup or call is
     * swallowed, leaving that field's keyboard behaviour unchanged.
     */
    private void disableSoftKeyboard(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the last character, so "25.5" becomes "25.", and keeps the cursor at the end. When
     * only one character is left, deleting it clears all five fields instead, because an empty
     * watched field triggers no conversion. An empty field is left as it is.
     */
    private void deleteLastChar(EditText editText) {
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > 1) {
                s = s.substring(0, s.length() - 1);
                editText.setText(s);
                editText.setSelection(editText.getText().length());
            } else {
                input1.setText("");
                input2.setText("");
                input3.setText("");
                input4.setText("");
                input5.setText("");
            }
        }
    }

    /**
     * Counts digits after the point, with a floor of 2: "12" gives 2, "12." gives max(2, 0) = 2,
     * and "12.3456" gives max(2, 7 - 2 - 1) = 4. Every converted value is rounded to this scale.
     */
    private int decimalPlaces(String input) {
        int numberLoc = input.indexOf(".");
        if (numberLoc < 0)
            return 2;
        return Math.max(2, input.length() - numberLoc - 1);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("111111", "onTextChanged s=" + s);
        // Only the focused field has this watcher, so the text here is that field's. Empty text,
        // as after a clear or the last delete, converts nothing.
        if (!TextUtils.isEmpty(s)) {
            if (input1.isFocused()){
                convertInput(0, s.toString());
            } else {
                if (input2.isFocused()){
                    convertInput(1, s.toString());
                } else {
                    if (input3.isFocused()){
                        convertInput(2, s.toString());
                    } else {
                        if (input4.isFocused()){
                            convertInput(3, s.toString());
                        } else {
                            if (input5.isFocused()){
                                convertInput(4, s.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when a field gains focus. That field's title gets colour e7 and the field gets the
     * TextWatcher, while the other four titles get a5 and their fields lose the watcher. Keeping
     * the watcher on one field lets the convertFrom methods write to the others without
     * re-entering onTextChanged.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (view.getId() == R.id.item_content_1) {
                title1.setTextColor(getResources().getColor(R.color.e7));
                title2.setTextColor(getResources().getColor(R.color.a5));
                title3.setTextColor(getResources().getColor(R.color.a5));
                title4.setTextColor(getResources().getColor(R.color.a5));
                title5.setTextColor(getResources().getColor(R.color.a5));
                input1.addTextChangedListener(TemperatureActivity.this);
                input2.removeTextChangedListener(TemperatureActivity.this);
                input3.removeTextChangedListener(TemperatureActivity.this);
                input4.removeTextChangedListener(TemperatureActivity.this);
                input5.removeTextChangedListener(TemperatureActivity.this);
            } else {
                if (view.getId() == R.id.item_content_2) {
                    title1.setTextColor(getResources().getColor(R.color.a5));
                    title2.setTextColor(getResources().getColor(R.color.e7));
                    title3.setTextColor(getResources().getColor(R.color.a5));
                    title4.setTextColor(getResources().getColor(R.color.a5));
                    title5.setTextColor(getResources().getColor(R.color.a5));
                    input1.removeTextChangedListener(TemperatureActivity.this);
                    input2.addTextChangedListener(TemperatureActivity.this);
                    input3.removeTextChangedListener(TemperatureActivity.this);
                    input4.removeTextChangedListener(TemperatureActivity.this);
                    input5.removeTextChangedListener(TemperatureActivity.this);
                } else {
                    if (view.getId() == R.id.item_content_3) {
                        title1.setTextColor(getResources().getColor(R.color.a5));
                        title2.setTextColor(getResources().getColor(R.color.a5));
                        title3.setTextColor(getResources().getColor(R.color.e7));
                        title4.setTextColor(getResources().getColor(R.color.a5));
                        title5.setTextColor(getResources().getColor(R.color.a5));
                        input1.removeTextChangedListener(TemperatureActivity.this);
                        input2.removeTextChangedListener(TemperatureActivity.this);
                        input3.addTextChangedListener(TemperatureActivity.this);
                        input4.removeTextChangedListener(TemperatureActivity.this);
                        input5.removeTextChangedListener(TemperatureActivity.this);
                    } else {
                        if (view.getId() == R.id.item_content_4) {
                            title1.setTextColor(getResources().getColor(R.color.a5));
                            title2.setTextColor(getResources().getColor(R.color.a5));
                            title3.setTextColor(getResources().getColor(R.color.a5));
                            title4.setTextColor(getResources().getColor(R.color.e7));
                            title5.setTextColor(getResources().getColor(R.color.a5));
                            input1.removeTextChangedListener(TemperatureActivity.this);
                            input2.removeTextChangedListener(TemperatureActivity.this);
                            input3.removeTextChangedListener(TemperatureActivity.this);
                            input4.addTextChangedListener(TemperatureActivity.this);
                            input5.removeTextChangedListener(TemperatureActivity.this);
                        } else {
                            if (view.getId() == R.id.item_content_5) {
                                title1.setTextColor(getResources().getColor(R.color.a5));
                                title2.setTextColor(getResources().getColor(R.color.a5));
                                title3.setTextColor(getResources().getColor(R.color.a5));
                                title4.setTextColor(getResources().getColor(R.color.a5));
                                title5.setTextColor(getResources().getColor(R.color.e7));
                                input1.removeTextChangedListener(TemperatureActivity.this);
                                input2.removeTextChangedListener(TemperatureActivity.this);
                                input3.removeTextChangedListener(TemperatureActivity.this);
                                input4.removeTextChangedListener(TemperatureActivity.this);
                                input5.addTextChangedListener(TemperatureActivity.this);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guards against more than one point and a lone point. A trailing "." still parses, so "12."
     * reads as 12. Index 0 to 4 is Celsius, Fahrenheit, Kelvin, Rankine, Réaumur, matching input1
     * to input5.
     */
    private void convertInput(int i, String s) {
        if (s.split("\\.").length > 2 || s.equals("."))
            return;
        // For example, "36.6" parses to 36.6 and decimalPlaces gives 2, so from Celsius the other
        // fields show 97.88, 309.75, 557.55 and 29.28.
        Double input = Double.valueOf(s);
        switch (i) {
            case 0:
                convertFromCelsius(input, decimalPlaces(s));
                break;
            case 1:
                convertFromFahrenheit(input, decimalPlaces(s));
                break;
            case 2:
                convertFromKelvin(input, decimalPlaces(s));
                break;
            case 3:
                convertFromRankine(input, decimalPlaces(s));
                break;
            case 4:
                convertFromReaumur(input, decimalPlaces(s));
                break;
        }
    }

    /**
     * Fahrenheit is computed once as 1.8 C + 32 and reused for Rankine (F + 459.67). Each result
     * goes through new BigDecimal(double), which keeps the double's exact binary value before
     * setScale rounds half up. A value that sits just below a half in binary therefore rounds
     * down.
     */
    private void convertFromCelsius(double input, int accuracy) {
        double degF = 1.8 * input + 32.0;    //to f
        input2.setText(new BigDecimal(degF).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input3.setText(new BigDecimal(input + 273.15).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input4.setText(new BigDecimal(degF + 459.67).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input5.setText(new BigDecimal(input * 0.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * From F = 212 with two places: Celsius (212 - 32) / 1.8 = 100.00, Kelvin 671.67 / 1.8 =
     * 373.15, Rankine 671.67, Réaumur 180 / 2.25 = 80.00.
     */
    private void convertFromFahrenheit(double input, int accuracy) {
        input1.setText(new BigDecimal((input - 32.0) / 1.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input3.setText(new BigDecimal((input + 459.67) / 1.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input4.setText(new BigDecimal(input + 459.67).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input5.setText(new BigDecimal((input - 32.0) / 2.25).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * From K = 0: Celsius -273.15, Fahrenheit -459.67, Rankine 0.00, Réaumur -273.15 × 0.8 =
     * -218.52.
     */
    private void convertFromKelvin(double input, int accuracy) {
        double degC = input - 273.15;    //k to c
        input1.setText(new BigDecimal(degC).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input2.setText(new BigDecimal(1.8 * input - 459.67).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input4.setText(new BigDecimal(1.8 * input).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input5.setText(new BigDecimal(degC * 0.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * 32 + 459.67 = 491.67 is the Rankine value of 0 °C. So R = 491.67 gives Celsius 0.00,
     * Fahrenheit 32.00, Kelvin 491.67 / 1.8 = 273.15 and Réaumur 0.00.
     */
    private void convertFromRankine(double input, int accuracy) {
        input1.setText(new BigDecimal((input - 32.0 - 459.67) / 1.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input2.setText(new BigDecimal(input - 459.67).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input3.setText(new BigDecimal(input / 1.8).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
        input5.setText(new BigDecimal((input - 459.67 - 32.0) / 2.25).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * Réaumur is scaled by 1.25 to get Celsius and by 2.25 to get Fahrenheit, so Re = 80 gives
     * 100.00, 212.00, 373.15 and 671.67. These use toString, not toPlainString, so when the typed
     * value has seven or more decimals a tiny result can print in exponent form, such as 1E-8.
     */
    private void convertFromReaumur(double input, int accuracy) {
        input1.setText(new BigDecimal(1.25 * input).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toString());//r to c
        input2.setText(new BigDecimal(2.25 * input + 32).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toString());
        input3.setText(new BigDecimal(1.25 * input + 273.15).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toString());
        input4.setText(new BigDecimal(2.25 * input + 32 + 459.67).setScale(accuracy, BigDecimal.ROUND_HALF_UP).toString());
    }
}
