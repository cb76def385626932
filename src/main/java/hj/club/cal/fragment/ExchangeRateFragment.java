/*
 * Converts an amount typed on a custom keypad from one goal currency into four query currencies,
 * using a rate list downloaded over HTTP. On view creation it parses the cached response, labels
 * the five currency rows from stored codes, sets the input to 100 and starts a download. The
 * response is parsed into the shared rates list, cached, and followed by a recalculation on the
 * main thread. Every change to the input text reaches convertAll through the TextWatcher, which
 * looks up each stored code in rates and writes the four converted values. Picking a currency in
 * the popup list stores the new code under the same settings key that convertAll reads, then
 * recomputes.
 */
package hj.club.cal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hj.club.cal.databinding.FragmentExchangeRateBinding;
import hj.club.cal.databinding.PopupCoinListBinding;

import com.finance.mortgagecal.R;

import hj.club.cal.adapter.CoinListAdapter;
import hj.club.cal.util.CoinRepository;
import hj.club.cal.util.SettingsStore;
import hj.club.cal.model.CoinInfo;
import hj.club.cal.model.RateItem;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRateFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * View binding created in onCreateView; every handler and network callback reaches the views
     * through it.
     */
    private FragmentExchangeRateBinding binding;
    /**
     * Replaced with a fresh adapter each time the picker opens.
     */
    private CoinListAdapter coinAdapter;
    /**
     * Entries from the last parseRates call, with a CNY entry at rate 1 appended on success;
     * convertAll reads it and the picker lists it.
     */
    private List<RateItem> rates;
    /**
     * Day-precision format for the update stamp, used only inside the runOnUiThread block of
     * fetchRates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fragments are re-created through a public no-argument constructor, so this one must stay.
     */
    public ExchangeRateFragment() {
    }

    private void convertAll(double input) {
        // These are the same five settings keys that showCoinPicker writes; the defaults apply
        // until the user picks a currency.
        String goal = SettingsStore.getString("goal_rate", "CNY");
        String q1 = SettingsStore.getString("query_rate_1", "USD");
        String q2 = SettingsStore.getString("query_rate_2", "GBP");
        String q3 = SettingsStore.getString("query_rate_3", "EUR");
        String q4 = SettingsStore.getString("query_rate_4", "JPY");
        // A code that is neither in the list nor CNY keeps rate 0; such a query rate shows no value
        // instead of dividing by zero.
        double goalRate = 0f;
        double q1Rate = 0f;
        double q2Rate = 0f;
        double q3Rate = 0f;
        double q4Rate = 0f;
        // One pass fills all five rates; if a code appears twice, the later entry wins. For CNY,
        // the else branch sets 1 on any non-matching entry, so CNY gets 1 even without a CNY
        // entry, but stays 0 when rates is empty.
        if (rates != null) {
            for (int i = 0; i < rates.size(); i++) {
                if (goal.equals(rates.get(i).getCode())) {
                    goalRate = Double.valueOf(rates.get(i).getValue());

                } else if (goal.equals("CNY")) {
                    goalRate = 1f;
                }
                if (q1.equals(rates.get(i).getCode())) {
                    q1Rate = Double.valueOf(rates.get(i).getValue());
                } else if (q1.equals("CNY")) {
                    q1Rate = 1f;
                }
                if (q2.equals(rates.get(i).getCode())) {
                    q2Rate = Double.valueOf(rates.get(i).getValue());
                } else if (q2.equals("CNY")) {
                    q2Rate = 1f;
                }
                if (q3.equals(rates.get(i).getCode())) {
                    q3Rate = Double.valueOf(rates.get(i).getValue());
                } else if (q3.equals("CNY")) {
                    q3Rate = 1f;
                }
                if (q4.equals(rates.get(i).getCode())) {
                    q4Rate = Double.valueOf(rates.get(i).getValue());
                } else if (q4.equals("CNY")) {
                    q4Rate = 1f;
                }
            }
        }

        // BigDecimal.valueOf keeps the input's decimal form, while new BigDecimal(double) keeps
        // each rate's exact binary value; the division below rounds to 10 places either way.
        BigDecimal bgInput = BigDecimal.valueOf(input);
        BigDecimal bgGoalRate = new BigDecimal(goalRate);
        BigDecimal bgq1Rate = new BigDecimal(q1Rate);
        BigDecimal bgq2Rate = new BigDecimal(q2Rate);
        BigDecimal bgq3Rate = new BigDecimal(q3Rate);
        BigDecimal bgq4Rate = new BigDecimal(q4Rate);

        // Zero input short-circuits before any rate check, so all four fields read "0" even for an
        // unknown code.
        if (input == 0) {
            binding.queryValue1.setText("0");
            binding.queryValue2.setText("0");
            binding.queryValue3.setText("0");
            binding.queryValue4.setText("0");
            return;
        }
        // Equal rates, including the same currency on both sides, show the input unchanged with no
        // division.
        if (q1Rate == goalRate) {
            binding.queryValue1.setText(bgInput.stripTrailingZeros().toPlainString());
        } else if (q1Rate == 0) {
            binding.queryValue1.setText("");
        } else {
            // The value is input × goal rate ÷ query rate. For input 100, goal rate 1 and query
            // rate 7.2 this gives 13.8888888889, which formatRate shows as 13.8888. An unknown
            // goal code has rate 0, so the product is 0 and formatRate returns its notice text.
            String converted = bgInput.multiply(bgGoalRate).divide(bgq1Rate, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValue1.setText(formatRate(converted));
        }

        // The same three cases apply to each of the remaining query rows.
        if (q2Rate == goalRate) {
            binding.queryValue2.setText(bgInput.stripTrailingZeros().toPlainString());
        } else if (q2Rate == 0) {
            binding.queryValue2.setText("");
        } else {
            String converted = bgInput.multiply(bgGoalRate).divide(bgq2Rate, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValue2.setText(formatRate(converted));
        }

        if (q3Rate == goalRate) {
            binding.queryValue3.setText(bgInput.stripTrailingZeros().toPlainString());
        } else if (q3Rate == 0) {
            binding.queryValue3.setText("");
        } else {

            String converted = bgInput.multiply(bgGoalRate).divide(bgq3Rate, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValue3.setText(formatRate(converted));
        }

        if (q4Rate == goalRate) {
            binding.queryValue4.setText(bgInput.stripTrailingZeros().toPlainString());
        } else if (q4Rate == 0) {
            binding.queryValue4.setText("");
        } else {
            String converted = bgInput.multiply(bgGoalRate).divide(bgq4Rate, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValue4.setText(formatRate(converted));
        }
    }

    /**
     * Returns the display name for a code by a linear scan of CoinRepository.getCoins(), stopping
     * at the first match; the result is an empty string when no entry has that code.
     */
    private String findCoinName(String coin) {
        List<CoinInfo> coins = CoinRepository.getCoins();
        String ret = "";
        for (int i = 0; i < coins.size(); i++) {
            CoinInfo item = coins.get(i);
            if (item.getCode().equals(coin)) {
                ret = item.getName();
                break;
            }
        }
        return ret;
    }

    private String formatRate(String input) {
        // Values below 1e-9, zero included, return a fixed notice text instead of digits.
        if (Double.valueOf(input) < 0.000000001) {
            return "所得值精度过低";
        }
        if (input.indexOf(".") > -1) {
            String prev = input.substring(0, input.indexOf("."));
            String next = input.substring(input.indexOf(".") + 1);
            // With fewer than four fractional digits, zeros are added up to three places: "1.5"
            // becomes "1.500" and "1.25" becomes "1.250", while three digits are left as they are.
            if (next.length() < 4) {
                String gap = "";
                int more = (4 - next.length());
                for (int g = 0; g < (more - 1); g++) {
                    gap += "0";
                }
                return prev + "." + (next + gap);
            } else {

                // Otherwise the fraction is cut, without rounding, to four digits counted from its
                // first nonzero digit: "13.8888888889" becomes "13.8888" and "0.000123456" becomes
                // "0.0001234".
                int zeroPosition = 0;
                char[] chars = next.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int digit = Integer.parseInt(String.valueOf(chars[i]));
                    if (digit > 0) {
                        zeroPosition = i;
                        break;
                    }
                }
                // When four or fewer digits run from that first nonzero digit to the end, nothing
                // is cut.
                if (zeroPosition < (next.length() - 4)) {
                    next = next.substring(0, zeroPosition + 4);

                }
                return prev + "." + next;
            }
        } else {
            // Text without a dot, such as "12", is returned as is.
            return input;
        }
    }

    private void adjustLayoutHeight() {
        // Gives the keypad one third of the full display height from getRealMetrics, which
        // includes the system bars. The bottom spacer is shown only above 2000 pixels; a
        // 2340-pixel screen gets a 780-pixel keypad and the spacer. This needs an attached
        // activity, as it does in onViewCreated.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) binding.keyboardLayout.getLayoutParams();
        Activity activity = getActivity();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        p.height = height / 3;
        binding.keyboardLayout.setLayoutParams(p);
        if (height > 2000) {
            binding.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            binding.bottomSpace.setVisibility(View.GONE);
        }

    }

    private String parseRates(String res) {
        Log.e("333333", "responseData=" +res);
        // Each element of the JSON data array supplies the name from coin, the code from fromcoin
        // and the rate text from value.
        List<RateItem> items = new ArrayList<RateItem>();
        try {
            JSONObject obj = new JSONObject(res);
            JSONArray array = obj.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RateItem rateItem = new RateItem();
                rateItem.setName(item.getString("coin"));
                rateItem.setCode(item.getString("fromcoin"));
                rateItem.setValue(item.getString("value"));
                items.add(rateItem);
            }
            rates = items;
            // The last element of the server list, if any, is dropped and a fixed CNY entry at rate 1
            // is appended.
            int pos = items.size();
            if (pos > 0) {
                rates.remove((pos - 1));
            }
            RateItem rateItem = new RateItem();
            rateItem.setName("人民币");
            rateItem.setCode("CNY");
            rateItem.setValue("1");
            rates.add(rateItem);

            return obj.toString();
        } catch (JSONException e) {
            // An empty or malformed string, such as the empty default when nothing is cached,
            // lands here. rates then holds whatever entries were read before the error, with no
            // CNY entry added.
            rates = items;
            e.printStackTrace();
        }
        return "";
    }

    private void fetchRates() {
        String httpUrl = "http://api.rates.example/getCoins";
        // A new client is built per call; enqueue runs the request off the main thread and
        // delivers both callbacks on a background thread.
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(httpUrl)
                .method("GET", null)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The toast is skipped when the fragment is no longer attached, because
                // getActivity() is then null.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // This runs on OkHttp's background thread, so the refresh indicator is stopped on
                // the main thread through its view.
                String resStr = response.body().string();
                binding.refreshLayout.post(() -> binding.refreshLayout.setRefreshing(false));

                // An empty body leaves rates, the cache and the display unchanged.
                if (!TextUtils.isEmpty(resStr)) {
                    Log.e("333333", "result=" + resStr);

                    // rates is replaced here on the background thread, before the posted runnable
                    // below reads it on the main thread.
                    parseRates(resStr);

                    // The raw text is cached so that onViewCreated can parse it on the next start
                    // before any download.
                    SettingsStore.putString("exchange_rate", resStr);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.updateTime.setText("更新时间:" + dateFormat.format(new Date()));
                                // After stamping the day, convertAll recomputes the four values
                                // from the current input with the new rates.
                                convertAll(Double.valueOf(binding.input.getText().toString()));
                            }
                        });

                    }
                }
            }
        });
    }

    private void showCoinPicker(final View anchor) {
        PopupCoinListBinding pickerBinding = PopupCoinListBinding.inflate(LayoutInflater.from(getContext()));
        // The popup is a fixed 460×800 pixels and focusable, so it takes input while open.
        final PopupWindow popupWindow = new PopupWindow(pickerBinding.getRoot(), 460, 800, true);
        coinAdapter = new CoinListAdapter();
        coinAdapter.setOnCoinSelectedListener(new CoinListAdapter.OnCoinSelectedListener() {
            @Override
            public void onCoinSelected(RateItem item) {
                popupWindow.dismiss();
                // anchor identifies the row that opened the popup; only that row's labels and
                // settings key are updated, and that key is the one convertAll reads.
                if (anchor == binding.goalViewGroup) {
                    binding.goalCode.setText(item.getCode());
                    binding.goalName.setText(item.getName());
                    SettingsStore.putString("goal_rate", item.getCode());
                } else if (anchor == binding.queryViewGroup1) {
                    binding.queryCode1.setText(item.getCode());
                    binding.queryName1.setText(item.getName());
                    SettingsStore.putString("query_rate_1", item.getCode());
                } else if (anchor == binding.queryViewGroup2) {
                    binding.queryCode2.setText(item.getCode());
                    binding.queryName2.setText(item.getName());
                    SettingsStore.putString("query_rate_2", item.getCode());
                } else if (anchor == binding.queryViewGroup3) {
                    binding.queryCode3.setText(item.getCode());
                    binding.queryName3.setText(item.getName());
                    SettingsStore.putString("query_rate_3", item.getCode());
                } else if (anchor == binding.queryViewGroup4) {
                    binding.queryCode4.setText(item.getCode());
                    binding.queryName4.setText(item.getName());
                    SettingsStore.putString("query_rate_4", item.getCode());
                }
                // Changing the labels does not touch the input text, so the TextWatcher does not
                // fire and the recalculation is called directly.
                convertAll(Double.valueOf(binding.input.getText().toString()));
            }
        });

        pickerBinding.coinList.setAdapter(coinAdapter);
        pickerBinding.coinList.setLayoutManager(new LinearLayoutManager(getContext()));
        // By the time the picker opens, rates has been assigned by onViewCreated's parseRates
        // call, on both its success and JSONException paths.
        coinAdapter.setData(rates);
        coinAdapter.notifyDataSetChanged();
        popupWindow.setContentView(pickerBinding.getRoot());
        popupWindow.showAsDropDown(anchor);
    }

    private void appendInput(String input) {
        String ori = binding.input.getText().toString();
        // A lone "0" is replaced by a digit key, but "." and "00" go on to the later branches, so
        // "0" plus "." gives "0.".
        if (ori.equals("0") && !input.equals(".") && !input.equals("00")) {
            ori = input;
        } else if (input.equals(".")) {
            if (ori.indexOf(".") == -1) {
                ori += ".";
            }
        } else if (ori.indexOf(".") < 0 && Double.valueOf(ori) == 0 && (input.equals("00") || input.equals("0"))) {
            // a zero value keeps no extra leading zeros
        } else if (ori.indexOf(".") > -1) {
            // The slice runs from the dot up to the character before the last. For "1.234" it is
            // ".23", so one more key is taken, giving four places; "1.2345" gives ".234", so the
            // toast shows instead.
            if (ori.substring(ori.indexOf("."), ori.length() - 1).length() < 4) {
                ori += input;
            } else {
                Toast.makeText(getActivity(), "小数位不可超过四位", Toast.LENGTH_SHORT).show();
            }
        } else {
            ori += input;
        }

        // setText fires onTextChanged, so every accepted key also recomputes the conversions.
        binding.input.setText(ori);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.number_0:
            case R.id.number_00:
            case R.id.number_1:
            case R.id.number_2:
            case R.id.number_3:
            case R.id.number_4:
            case R.id.number_5:
            case R.id.number_6:
            case R.id.number_7:
            case R.id.number_8:
            case R.id.number_9:
                // Digit keys pass their own label text, and appendInput compares that text with
                // "0", "00" and ".".
                TextView number = (TextView) v;
                appendInput(number.getText().toString());
                break;

            case R.id.cal_view:
                convertAll(Double.valueOf(binding.input.getText().toString()));
                break;
            case R.id.goal_value_view:
                binding.valuePanel.setVisibility(View.VISIBLE);
                break;

            case R.id.goal_view_group:
                showCoinPicker(binding.goalViewGroup);
                break;
            case R.id.query_view_1_group:
                showCoinPicker(binding.queryViewGroup1);
                break;
            case R.id.query_view_2_group:
                showCoinPicker(binding.queryViewGroup2);
                break;
            case R.id.query_view_3_group:
                showCoinPicker(binding.queryViewGroup3);
                break;
            case R.id.query_view_4_group:
                showCoinPicker(binding.queryViewGroup4);
                break;
            // Clean and back never leave the text empty, because onTextChanged parses it as a
            // double.
            case R.id.number_clean:
                binding.input.setText("0");
                break;
            case R.id.number_back:
                String ori = binding.input.getText().toString();
                if (ori.length() > 1) {
                    binding.input.setText(ori.substring(0, ori.length() - 1));
                } else {
                    binding.input.setText("0");
                }
                break;
            case R.id.number_dot:
                appendInput(".");
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with the fragment's own inflater and not attached, because the
        // fragment adds the returned root itself.
        binding = FragmentExchangeRateBinding.inflate(this.getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, including setText calls from the keypad and from onViewCreated.
        // The text must parse as a double; "12." parses as 12.
        convertAll(Double.valueOf(s.toString()));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached rates are parsed before the labels and the first conversion so both can work
        // before any download; names come from CoinRepository, not from rates.
        adjustLayoutHeight();
        String exchangeRate = SettingsStore.getString("exchange_rate", "");
        parseRates(exchangeRate);

        //储存币种
        String goal = SettingsStore.getString("goal_rate", "CNY");
        String q1 = SettingsStore.getString("query_rate_1", "USD");
        String q2 = SettingsStore.getString("query_rate_2", "GBP");
        String q3 = SettingsStore.getString("query_rate_3", "EUR");
        String q4 = SettingsStore.getString("query_rate_4", "JPY");

        binding.goalCode.setText(goal);
        binding.goalName.setText(findCoinName(goal));
        binding.queryCode1.setText(q1);
        binding.queryCode2.setText(q2);
        binding.queryCode3.setText(q3);
        binding.queryName1.setText(findCoinName(q1));
        binding.queryName2.setText(findCoinName(q2));
        binding.queryName3.setText(findCoinName(q3));
        binding.queryCode4.setText(q4);
        binding.queryName4.setText(findCoinName(q4));

        // With nothing cached, a download starts right away.
        if (TextUtils.isEmpty(exchangeRate)) {
            fetchRates();
        }

        binding.input.setOnClickListener(this);
        // The watcher is attached before the input is set to 100, so that setText already runs
        // convertAll once before the direct call.
        binding.input.addTextChangedListener(this);
        binding.goalViewGroup.setOnClickListener(this);
        binding.queryViewGroup1.setOnClickListener(this);
        binding.queryViewGroup2.setOnClickListener(this);
        binding.queryViewGroup3.setOnClickListener(this);
        binding.queryViewGroup4.setOnClickListener(this);
        binding.number0.setOnClickListener(this);
        binding.number1.setOnClickListener(this);
        binding.number2.setOnClickListener(this);
        binding.number3.setOnClickListener(this);
        binding.number4.setOnClickListener(this);
        binding.number5.setOnClickListener(this);
        binding.number6.setOnClickListener(this);
        binding.number7.setOnClickListener(this);
        binding.number8.setOnClickListener(this);
        binding.number9.setOnClickListener(this);
        binding.number00.setOnClickListener(this);
        binding.numberDot.setOnClickListener(this);
        binding.numberClean.setOnClickListener(this);
        binding.numberBack.setOnClickListener(this);

        binding.input.setText(String.valueOf(100));
        convertAll(100);

        // Pull-to-refresh downloads again, and the response callback stops the indicator.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchRates();
            }

        });
        // A download runs on every view creation, whether or not cached rates were found.
        fetchRates();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }


}
