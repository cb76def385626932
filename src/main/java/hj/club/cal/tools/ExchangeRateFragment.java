/*
 * Converts an amount typed in a goal currency into two query currencies and shows both results.
 * Rates come from an HTTP GET that returns a JSON array, are parsed into rateList and cached as
 * raw text in SharedPrefs under "exchange_rate_new". The three chosen codes are kept under
 * "goal_rate", "query_rate_1" and "query_rate_2". Keypad clicks rewrite the amount text, and the
 * text watcher recomputes both results on every change. A picker sheet or a finished fetch also
 * triggers a recompute. onViewCreated loads the cache first, then shows a default amount of 100
 * and starts a fetch, which pull-to-refresh can repeat.
 */
package hj.club.cal.tools;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.finance.mortgagecal.R;

import hj.club.cal.binding.FragmentExchangeRateBinding;
import club.galvorix.home.RateChooserSheet;
import hj.club.cal.model.CurrencyItem;
import hj.club.cal.model.ExchangeRate;
import hj.club.cal.util.CurrencyData;
import hj.club.cal.util.SharedPrefs;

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

/**
 * One instance serves as the click listener for every keypad key and currency row and as the text
 * watcher on the amount view, so all input paths end in refreshConversion.
 */
public class ExchangeRateFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Formats only the date shown after "更新时间:" once a fetch succeeds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Read on the UI thread by the conversion and the picker, but reassigned by parseRates on the
     * OkHttp callback thread after a fetch.
     */
    private List<ExchangeRate> rateList;

    //汇率换算
    private FragmentExchangeRateBinding binding;
    /**
     * Looks up the three stored codes in rateList and writes value × goalRate ÷ queryRate into
     * each query view. All rates are taken relative to one shared base, in which the appended CNY
     * entry has rate 1.
     */
    private void refreshConversion(double goalValue) {
        double qr1 = 0.0;
        double qr2 = 0.0;
        double gr = 0.0;
        String goalCode = SharedPrefs.getString("goal_rate","CNY");
        String queryCode1 = SharedPrefs.getString("query_rate_1","USD");
        String queryCode2 = SharedPrefs.getString("query_rate_2","GBP");
        // When a code matches several entries, the last match wins. A code equal to "CNY" resolves
        // to 1 on any non-matching entry, so it never depends on list order. A code that is absent
        // (and not CNY) keeps its rate at 0.
        if (rateList != null) {
            for (int i = 0; i < rateList.size(); i++) {
                if (goalCode.equals(rateList.get(i).getCode())) {
                    gr = Double.parseDouble(rateList.get(i).getRate());
                } else if (goalCode.equals("CNY")) {
                    gr = 1;
                }
                if (queryCode1.equals(rateList.get(i).getCode())) {
                    qr1 = Double.parseDouble(rateList.get(i).getRate());
                } else if (queryCode1.equals("CNY")) {
                    qr1 = 1;
                }
                if (queryCode2.equals(rateList.get(i).getCode())) {
                    qr2 = Double.parseDouble(rateList.get(i).getRate());
                } else if (queryCode2.equals("CNY")) {
                    qr2 = 1;
                }
            }
        }
        // The amount goes through valueOf, keeping its decimal digits. The rates use the double
        // constructor and keep the exact binary value, which the divide's scale later rounds away.
        BigDecimal g_val = BigDecimal.valueOf(goalValue);
        BigDecimal g_rate = new BigDecimal(gr);
        BigDecimal q_rate1 = new BigDecimal(qr1);
        BigDecimal q_rate2 = new BigDecimal(qr2);
        // An amount of 0 skips the rate checks, so both views read "0" even when a query rate is
        // 0.
        if (goalValue == 0.0) {
            binding.queryValueView1.setText("0");
            binding.queryValueView2.setText("0");
            return;
        }
        // Equal rates, including the case where the two codes match, need no arithmetic: the
        // amount is shown as typed, without trailing zeros.
        if (qr1 == gr) {
            binding.queryValueView1.setText(g_val.stripTrailingZeros().toPlainString());
        } else if (qr1 == 0) {
            // A query code missing from the list has no rate to divide by.
            binding.queryValueView1.setText("--");
        } else {
            // Example: 100 at a goal rate of 7.2 with a query rate of 1 gives 720. It is divided
            // at scale 10 with half-up rounding, then has its trailing zeros stripped before
            // display formatting.
            String r = g_val.multiply(g_rate).divide(q_rate1,10,BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValueView1.setText(formatResult(r));
        }
        if (qr2 == gr) {
            binding.queryValueView2.setText(g_val.stripTrailingZeros().toPlainString());
        } else if (qr2 == 0) {
            binding.queryValueView2.setText("--");
        } else {
            String r = g_val.multiply(g_rate).divide(q_rate2,10,BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            binding.queryValueView2.setText(formatResult(r));
        }
    }

    /**
     * Returns the name of the first CurrencyData entry whose code equals the argument, or "" when
     * none matches.
     */
    private String findCurrencyName(String code) {
        List<CurrencyItem> currencies = CurrencyData.getCurrencies();
        String name = "";
        for (int i = 0; i < currencies.size(); i++) {
            CurrencyItem item = currencies.get(i);
            if (item.getCode().equals(code)) {
                name = item.getName();
                break;
            }
        }
        return name;
    }

    /**
     * The input is a plain decimal string without trailing zeros. Results below 1e-9 return a
     * notice in place of a number.
     */
    private String formatResult(String r) {
        //得出的数值，当小于1e-09位时则不显示
        double d = Double.valueOf(r);
        if (d < 1e-09) {
            return "所得值精度过低";
        }
        //小数位不足四位时补0至三位，否则自首个非零位起保留四位
        if (r.indexOf(".") > -1) {
            // Splits the string into its integer part s and fractional digits r. Text with no dot
            // is returned unchanged, e.g. "720".
            String s = r.substring(0,r.indexOf("."));
            r = r.substring(r.indexOf(".") +1);
            // Short fractions are padded to three digits: "0.5" adds two zeros and becomes
            // "0.500", "12.34" becomes "12.340", and "12.345" stays unchanged.
            if (r.length() < 4) {
                int j = 4 - r.length();
                String ss = "";
                for (int i = 0; i < j - 1; i++) {
                    ss += "0";
                }
                r += ss;
                return s+"."+r;
            } else {
                // Keeps four digits starting at the first nonzero fraction digit, cutting the rest
                // without rounding. "1.23456" becomes "1.2345" and "0.0001234567" becomes
                // "0.0001234". A fraction of exactly four digits is kept whole. Every char here is
                // a digit, because toPlainString produces no exponent.
                int count = 0;
                char[] chars1 = r.toCharArray();
                for (int k = 0; k < chars1.length; k++) {
                    if (Integer.parseInt(String.valueOf(chars1[k])) > 0) {
                        count = k;
                        break;
                    }
                }
                if (count < r.length() - 4) {
                    r = r.substring(0,count+4);
                }
                return s+"."+r;
            }
        } else {
            return r;
        }
    }
    /**
     * Maps each array element's "fromcoinch", "fromcoin" and "money" to an ExchangeRate's name,
     * code and rate. It drops the final parsed element and appends a CNY entry with rate "1",
     * which acts as the conversion base.
     */
    private void parseRates(String result) {
        Log.e("333333", "responseData="+result);
        List<ExchangeRate> rates = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                ExchangeRate rate = new ExchangeRate();
                rate.setName(json.getString("fromcoinch"));
                rate.setCode(json.getString("fromcoin"));
                rate.setRate(json.getString("money"));
                rates.add(rate);
            }
            rateList = rates;
            //删除列表最后一项
            rateList.remove(rates.size() - 1);
            //添加中国人民币(CNY)
            ExchangeRate cny = new ExchangeRate();
            cny.setName("人民币");
            cny.setCode("CNY");
            cny.setRate("1");
            rateList.add(cny);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException, rateList holds whatever was read before the error, without the
        // removal or the CNY entry. An empty cache string fails at once and leaves an empty list.
        rateList = rates;
    }

    /**
     * 获取汇率
     * */
    private void fetchRates() {
        OkHttpClient client = new OkHttpClient();
        String path = "https://api.rates.example/scheduling/getexrate";
        Request request = new Request.Builder().url(path).method("GET",null).build();
        // enqueue runs both callbacks on an OkHttp worker thread, so every view change below is
        // posted to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // getActivity() is null once the fragment is detached, and then the spinner and
                // toast are skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.refreshView.setRefreshing(false);
                            Toast.makeText(binding.getRoot().getContext(), "网络未连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both parsing and
                // caching.
                String result = response.body().string();
                // The spinner stops on any response, including an unsuccessful status or an empty
                // body. In those cases rates, cache and label stay unchanged.
                binding.refreshView.post(() -> binding.refreshView.setRefreshing(false));
                if (response.isSuccessful() && !TextUtils.isEmpty(result)) {
                    Log.e("333333","result="+result);
                    // Parsing runs before the UI post, so the recompute at the end reads the new
                    // list.
                    parseRates(result);
                    SharedPrefs.putString("exchange_rate_new",result);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.timeView.setText("更新时间:"+dateFormat.format(new Date()));
                                // Recomputes using the amount currently shown, not the one that
                                // was shown when the request started.
                                refreshConversion(Double.valueOf(binding.goalValueView.getText().toString()));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Opens the bottom sheet with the current rateList. The clicked row view v decides which of
     * the three slots the chosen rate updates.
     */
    private void showRatePicker(View v) {
        RateChooserSheet fragment = new RateChooserSheet();
        fragment.setOnItemClickListener(new RateChooserSheet.OnRateClickListener() {
            @Override
            public void onRateClick(ExchangeRate e) {
                // Rows are matched by object identity against the binding's views, so v must be
                // one of the three group views that onClick passes in.
                if (v == binding.goalViewGroup) {
                    binding.goalView.setText(e.getCode());
                    binding.goalNameView.setText(e.getName());
                    SharedPrefs.putString("goal_rate",e.getCode());
                } else if (v == binding.queryView1Group) {
                    binding.queryView1.setText(e.getCode());
                    binding.queryNameView1.setText(e.getName());
                    SharedPrefs.putString("query_rate_1",e.getCode());
                } else if (v == binding.queryView2Group) {
                    binding.queryView2.setText(e.getCode());
                    binding.queryNameView2.setText(e.getName());
                    SharedPrefs.putString("query_rate_2",e.getCode());
                }
                // Converts again at once, because the text watcher only fires on amount edits and
                // not on currency changes.
                refreshConversion(Double.valueOf(binding.goalValueView.getText().toString()));
            }
        });
        // The sheet gets the same list reference, so it shows whatever rateList holds at the
        // moment it opens.
        fragment.setRates(rateList);
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        fragment.show(manager,"rate_choose");
    }

    /**
     * Builds the next amount text from the current text and one key and writes it back, which
     * fires the watcher. When the current text is exactly "0", a plain digit replaces it. A "0" or
     * "00" key leaves "0" as it is. A dot is added only if none is present.
     */
    private void inputDigit(String value) {
        String current = binding.goalValueView.getText().toString();
        // 当前为"0"时，输入普通数字直接替换
        if (!current.equals("0") || value.equals(".") || value.equals("00")) {
            if (value.equals(".")) {
                if (current.indexOf(".") == -1) {
                    value = current+".";
                } else {
                    value = current;
                }
            } else {
                // A zero key is appended only when the text already has a dot or a nonzero value,
                // so "0" never becomes "000". Any other digit is appended in every case.
                if (current.indexOf(".") >= 0 || Double.valueOf(current) != 0
                        || !value.equals("00") && !value.equals("0")) {
                    if (current.indexOf(".") > -1) {
                        // fraction runs from the dot up to but not including the last character. So
                        // "1.234" gives ".23" (length 3) and still accepts a digit, while "1.2345"
                        // gives ".234" (length 4) and is refused. The amount can therefore have at
                        // most four decimals.
                        String fraction = current.substring(current.indexOf("."), current.length() - 1);
                        if (fraction.length() < 4) {
                            value = current+value;
                        } else {
                            value = current;
                            Toast.makeText(getActivity(),"小数位不可超过四位",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        value = current+value;
                    }
                } else {
                    value = current;
                }
            }
        }
        binding.goalValueView.setText(value);
    }

    @Override
    public void onClick(View v) {
        // Digit keys go through inputDigit. Backspace, clear and the rows act directly. Each
        // setText on the amount view leads to a recompute through onTextChanged.
        switch (v.getId()) {
            case R.id.number_back:
                String current = binding.goalValueView.getText().toString();
                // Deleting the last remaining character shows "0" instead of empty text, so the
                // watcher's Double.valueOf always gets a number.
                if (current.length() > 1) {
                    binding.goalValueView.setText(current.substring(0,current.length() - 1));
                } else {
                    binding.goalValueView.setText("0");
                }
                break;
            case R.id.number_0:
                inputDigit("0");
                break;
            case R.id.number_00:
                inputDigit("00");
                break;
            case R.id.number_1:
                inputDigit("1");
                break;
            case R.id.number_2:
                inputDigit("2");
                break;
            case R.id.number_3:
                inputDigit("3");
                break;
            case R.id.number_4:
                inputDigit("4");
                break;
            case R.id.number_5:
                inputDigit("5");
                break;
            case R.id.number_6:
                inputDigit("6");
                break;
            case R.id.number_7:
                inputDigit("7");
                break;
            case R.id.number_8:
                inputDigit("8");
                break;
            case R.id.number_9:
                inputDigit("9");
                break;
            case R.id.number_dot:
                inputDigit(".");
                break;
            case R.id.number_clean:
                binding.goalValueView.setText("0");
                break;
            // Tapping the amount only reveals the keypad. Nothing here hides it again.
            case R.id.goal_value_view:
                binding.numberRoot.setVisibility(View.VISIBLE);
                break;
            case R.id.goal_view_group:
                showRatePicker(binding.goalViewGroup);
                break;
            case R.id.query_view_1_group:
                showRatePicker(binding.queryView1Group);
                break;
            case R.id.query_view_2_group:
               showRatePicker(binding.queryView2Group);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here and used by every other method, so none of them may run
        // before onCreateView.
        binding = FragmentExchangeRateBinding.inflate(getLayoutInflater(),container,false);
        return binding.getRoot();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, including programmatic setText calls from the keypad and from
        // onViewCreated. Text such as "1." parses as 1.0.
        refreshConversion(Double.valueOf(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();

        //以下为汇率转换逻辑
        String rates_cache = SharedPrefs.getString("exchange_rate_new","");
        // Fills rateList from the last cached response before any network call, so conversions
        // work offline with the old rates.
        parseRates(rates_cache);
        String goal_rate = SharedPrefs.getString("goal_rate","CNY");
        String rate1 = SharedPrefs.getString("query_rate_1","USD");
        String rate2 = SharedPrefs.getString("query_rate_2","GBP");

        binding.goalView.setText(goal_rate);
        binding.goalNameView.setText(findCurrencyName(goal_rate));

        binding.queryView1.setText(rate1);
        binding.queryView2.setText(rate2);
        binding.queryNameView1.setText(findCurrencyName(rate1));
        binding.queryNameView2.setText(findCurrencyName(rate2));

        // When nothing is cached, a request starts here in addition to the unconditional one at
        // the end.
        if (TextUtils.isEmpty(rates_cache)) {
            fetchRates();
        }
        // The watcher is attached before the default amount is set below, so that setText already
        // triggers a conversion.
        binding.goalValueView.setOnClickListener(this);
        binding.goalValueView.addTextChangedListener(this);
        binding.goalViewGroup.setOnClickListener(this);
        binding.queryView1Group.setOnClickListener(this);
        binding.queryView2Group.setOnClickListener(this);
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
        binding.numberClear.setOnClickListener(this);
        binding.numberBack.setOnClickListener(this);

        // Starts every view at an amount of 100. The explicit call after it recomputes once more
        // with the same value.
        binding.goalValueView.setText(String.valueOf(100));
        refreshConversion(100);

        //下拉刷新时会同步更新汇率
        binding.refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchRates();
            }
        });
        // Every time the view is created, a fetch runs to replace cached rates with current ones,
        // whether or not a cache exists.
        fetchRates();
    }

    private void setupViews() {

    }
}
