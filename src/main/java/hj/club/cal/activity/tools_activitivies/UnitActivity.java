/*
 * Converts one typed amount into every unit listed in an asset file named by the "config" intent
 * extra. Each unit carries a rate, and recalculate scales the amount by that unit's rate over the
 * selected unit's rate, then hands the results back to UnitListAdapter. The amount lives in
 * valueView and is edited by a custom digit pad. Every change to it, and every unit selection,
 * triggers recalculate. Tapping chooseView shows the pad, and touching the list or pressing back
 * hides it.
 */
package hj.club.cal.activity.tools_activitivies;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.activity.BaseActivity;
import hj.club.cal.activity.tools_activitivies.adapter.UnitListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends BaseActivity implements View.OnClickListener, UnitListAdapter.UnitSelectListener, TextWatcher {
    private FrameLayout backButton;
    private TextView titleView;
    private LinearLayout chooseView;
    private TextView valueView;
    private ListView unitList;
    private UnitListAdapter unitAdapter;
    /**
     * Built once from unitNames and unitCodes. The first entry is the fallback base and the
     * initial title.
     */
    private List<UnitListAdapter.UnitItem> units = new ArrayList<>();
    private LinearLayout keyboardView;
    private List<String> unitNames;
    private List<String> unitCodes;
    private int[] digitIds = new int[]{R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5,
            R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9, R.id.dot};

    /**
     * Takes the second comma-separated column of each asset line, while readCodes takes the first
     * column from the same file, so both lists line up by index. A line with no comma throws
     * ArrayIndexOutOfBoundsException, which is not caught here. An IOException leaves the list as
     * far as it got.
     */
    private List<String> readNames(String configNames){
        List<String> unitNames = new ArrayList<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(this.getAssets().open(configNames)));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(",");
                unitNames.add(parts[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unitNames;
    }

    private List<String> readCodes(String configNames){
        List<String> unitCodes = new ArrayList<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(this.getAssets().open(configNames)));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(",");
                unitCodes.add(parts[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unitCodes;
    }

    /**
     * Pairs names and codes by index, building each item from the name, the code and the string
     * "0". It reads unitNames at every index of unitCodes, so both lists must be the same length.
     */
    private void buildUnits(){
        for (int i = 0; i < unitCodes.size(); ++i) {
            UnitListAdapter.UnitItem item = new UnitListAdapter.UnitItem(unitNames.get(i), unitCodes.get(i), "0");
            units.add(item);
        }
    }

    private void setupKeyboard(){
        keyboardView = findViewById(R.id.number_keyboard_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The pad takes two fifths of the screen height, so a 1920 px display gives 768 px.
        params.height = 2 * metrics.heightPixels / 5;
        keyboardView.setLayoutParams(params);
        TextView[] viewArray = new TextView[digitIds.length];
        for (int i = 0; i < viewArray.length; ++i) {
            TextView digit = findViewById(digitIds[i]);
            viewArray[i] = digit;
            digit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // input digit
                    String textDigit = ((TextView) v).getText().toString();
                    String value = valueView.getText().toString();
                    // Caps the amount at 20 characters and allows only one point. A lone "0" is
                    // replaced by a digit ("0" then 5 gives "5") but kept before a point ("0" then
                    // "." gives "0.").
                    if(value.length() >= 20) {
                        return;
                    }
                    if(value.contains(".") && textDigit.equals(".")) {
                        return;
                    }
                    if(value.equals("0") && value.length() == 1 && !textDigit.equals(".")) {
                        valueView.setText(textDigit);
                    } else {
                        valueView.setText(value + textDigit);
                    }
                }
            });
        }
        TextView cleanAll = findViewById(R.id.clean_all);
        cleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除所有
                valueView.setText("0");
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = valueView.getText().toString();
                // The amount never becomes empty: deleting the last character leaves "0", so "7"
                // becomes "0" and "0." also becomes "0".
                if(content.length() == 1) {
                    valueView.setText("0");
                } else {
                    valueView.setText(content.substring(0, content.length() - 1));
                }
            }
        });
    }

    /**
     * Each item's value is amount × item rate ÷ base rate, where the base is the selected item's
     * rate, or the first unit's rate when nothing is selected. Division keeps nine places, rounded
     * half up, and trailing zeros are then stripped. Amount 1, rate 1 and base 3 give 0.333333333,
     * and amount 2, rate 1000 and base 1 give 2000. A base rate of zero makes divide throw
     * ArithmeticException.
     */
    private void recalculate(String value){
        Log.e("111111", "value=" + value);
        String base;
        if(unitAdapter.getSelectedItem() == null){
            base = units.get(0).rate;
        } else {
            base = unitAdapter.getSelectedItem().rate;
        }
        List<UnitListAdapter.UnitItem> list = new ArrayList<>();
        list.addAll(unitAdapter.getItems());
        for (int i = 0; i < list.size(); ++i) {
            String unit = list.get(i).rate;
            // Strings go through double first, so new BigDecimal keeps the exact binary value:
            // "0.1" enters as 0.1000000000000000055…, and the nine-place rounding trims such
            // tails.
            BigDecimal valBig = new BigDecimal(Double.valueOf(value).doubleValue());
            BigDecimal unitBig = new BigDecimal(Double.valueOf(unit).doubleValue());
            BigDecimal baseBig = new BigDecimal(Double.valueOf(base).doubleValue());
            BigDecimal m = valBig.multiply(unitBig);
            BigDecimal m1 = m.divide(baseBig, 9, BigDecimal.ROUND_HALF_UP);
            String temp = m1.stripTrailingZeros().toPlainString();
            list.get(i).value = temp;
        }
        unitAdapter.setItems(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3);
        titleView = findViewById(R.id.title_view);
        // The extra title goes on title_view. titleView is later repointed to R.id.title, and
        // every later colour or text change goes to that view.
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        setupKeyboard();
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        unitList = findViewById(R.id.content_layout);
        String configPath = getIntent().getStringExtra("config");
        // Both reads must come before buildUnits. An empty asset makes units.get(0) below throw.
        unitCodes = readCodes(configPath);
        unitNames = readNames(configPath);
        buildUnits();
        unitAdapter = new UnitListAdapter(UnitActivity.this, units);
        unitAdapter.setUnitSelectListener(this);
        unitList.setAdapter(unitAdapter);
        // Returning false hides the pad without consuming the touch, so the list still scrolls and
        // handles item taps.
        unitList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                titleView.setTextColor(getResources().getColor(R.color.ch));
                valueView.setTextColor(getResources().getColor(R.color.ch));
                keyboardView.setVisibility(View.GONE);
                return false;
            }
        });
        titleView = findViewById(R.id.title);
        titleView.setText(units.get(0).name);
        valueView = findViewById(R.id.value);
        valueView.addTextChangedListener(this);
        chooseView = findViewById(R.id.choose_view);
        chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleView.setTextColor(getResources().getColor(R.color.by));
                valueView.setTextColor(getResources().getColor(R.color.by));
                keyboardView.setVisibility(View.VISIBLE);
            }
        });
        // Must come after unitAdapter is set and the watcher is added, because this setText
        // reaches afterTextChanged and fills every unit's value for an amount of 1.
        valueView.setText("1");
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called by the adapter when a unit is picked. The typed amount is kept and re-expressed
     * against the new base rate.
     */
    @Override
    public void onUnitSelected() {
        titleView.setText(unitAdapter.getSelectedItem().name);
        String value = valueView.getText().toString();
        recalculate(value);
        Log.e("111111", "process=" + value);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        recalculate(editable.toString());
        Log.e("111111", "process1=" + editable.toString());
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open pad and restores the normal colours. Only a press with the pad
        // hidden closes the screen.
        if(keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.ch));
            valueView.setTextColor(getResources().getColor(R.color.ch));
        } else {
            finish();
        }

    }
}
