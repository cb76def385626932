/*
 * Tests the exchange-rate screen against a local RatesServer started before each test: typed
 * amounts converted into two query currencies, a currency picked from a sheet, pull-to-refresh and
 * offline behaviour. Rates are cached in SharedPrefs under "exchange_rate_new", and the expected
 * cache content is the server's stub file read by served(). The until helper alternates real
 * sleeps, so network threads can progress, with main-looper time, so posted callbacks and
 * animations run. open waits for the update-time label, pull fakes a drag on the refresh layout,
 * and real view animation and drawing are switched on for each test and off afterwards.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.finance.mortgagecal.R;
import hj.club.cal.util.SharedPrefs;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import rates.RatesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeRateTest {
    @Before
    public void server() throws Exception {
        // The server runs for every test; the offline test stops it itself.
        RatesServer.start();
        // the spinner tells its listener when its view animation ends, so let views draw and animate
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void views() {
        // Restores Robolectric's default shadowed views so later tests in the same process are not
        // affected.
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Runs at most 100 rounds of 100 ms real sleep plus 100 ms of looper time, about ten
        // seconds in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more so that a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private static String served() throws Exception {
        // The path is relative to the test's working directory and points to the same file the
        // server returns.
        return new String(Files.readAllBytes(Paths.get("stubs/rates/rates.json")), "UTF-8");
    }

    private static ExchangeRateActivity open() throws Exception {
        ExchangeRateActivity a = Robolectric.setupActivity(ExchangeRateActivity.class);
        // The time label starts with the update prefix only once rates have loaded, so callers can
        // read converted values right away.
        until(() -> text(a, R.id.time_view).startsWith("更新时间:"));
        return a;
    }

    private static void pull(Activity a) {
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // One DOWN at y=100, then MOVEs in 100 px steps to y=1100, each 100 ms later in event
        // time. This drag is long enough to start refreshing, as the tests assert afterwards.
        for (int y = 0; y <= 1000; y += 100) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, 100 + y, 0));
        }
        // The UP ends the gesture at the last MOVE position.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1100, 0));
    }

    @Test
    public void typedAmountIsConvertedIntoBothCurrencies() throws Exception {
        Activity a = open();
        // number_clean clears the amount before 7, 1 and 8 are typed.
        for (int id : new int[] {R.id.number_clean, R.id.number_7, R.id.number_1, R.id.number_8}) a.findViewById(id).performClick();
        assertEquals("718", text(a, R.id.goal_value_view));
        // The two query values come from the served rates for the default query currencies and use
        // four decimals where the result has a fraction.
        assertEquals("100", text(a, R.id.query_value_view_1));
        assertEquals("78.9010", text(a, R.id.query_value_view_2));
    }

    @Test
    public void sameCurrencyShowsTheAmountAsTypedAndAnUnlistedOneNoValue() throws Exception {
        // A query currency equal to the amount's currency shows the amount unchanged, and a code
        // missing from the rates shows "--".
        SharedPrefs.putString("query_rate_1", "CNY");
        SharedPrefs.putString("query_rate_2", "XYZ");
        Activity a = open();
        for (int id : new int[] {R.id.number_clean, R.id.number_1, R.id.number_dot, R.id.number_1}) a.findViewById(id).performClick();
        assertEquals("1.1", text(a, R.id.query_value_view_1));
        assertEquals("--", text(a, R.id.query_value_view_2));
    }

    @Test
    public void currencyPickedInTheSheetReplacesTheQuery() throws Exception {
        ExchangeRateActivity a = open();
        a.findViewById(R.id.query_view_1_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker sheet is found by its tag "rate_choose".
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("rate_choose");
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        // Measuring and laying out at screen size makes holders exist for the first rows,
        // including position 3, the JPY row.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View jpy = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("日元 JPY", ((TextView) jpy.findViewById(R.id.rate_name_view)).getText().toString());
        jpy.performClick();
        assertEquals("JPY", text(a, R.id.query_view_1));
        assertEquals("日元", text(a, R.id.query_name_view_1));
        // Picking a row recomputes the query value from the current amount and stores the code
        // under "query_rate_1".
        assertEquals("2083.3333", text(a, R.id.query_value_view_1));
        assertEquals("JPY", SharedPrefs.getString("query_rate_1", ""));
    }

    @Test
    public void pullToRefreshLoadsTheServersRates() throws Exception {
        // The cache is seeded so open finds rates. Then the cache and the time label are blanked,
        // so the checks after the pull can only pass if the refresh wrote them again.
        SharedPrefs.putString("exchange_rate_new", served());
        Activity a = open();
        SharedPrefs.putString("exchange_rate_new", "");
        ((TextView) a.findViewById(R.id.time_view)).setText("");
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_view);
        pull(a);
        // The spinner starts as soon as the gesture ends, before the fetch returns.
        assertTrue(refresh.isRefreshing());
        until(() -> !refresh.isRefreshing() && text(a, R.id.time_view).startsWith("更新时间:"));
        assertEquals(served(), SharedPrefs.getString("exchange_rate_new", ""));
    }

    @Test
    public void offlineTheCachedRatesStayAndTheSpinnerStops() throws Exception {
        SharedPrefs.putString("exchange_rate_new", served());
        // The server is stopped before the screen opens, so the cached rates are the only source
        // and 13.9275 comes from them.
        RatesServer.stop();
        Activity a = Robolectric.setupActivity(ExchangeRateActivity.class);
        assertEquals("13.9275", text(a, R.id.query_value_view_1));
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_view);
        pull(a);
        assertTrue(refresh.isRefreshing());
        until(() -> !refresh.isRefreshing());
        // A failed refresh shows a toast and resets the label to the pull prompt, while the cached
        // values stay on screen.
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertEquals("下拉刷新汇率", text(a, R.id.time_view));
        assertEquals("13.9275", text(a, R.id.query_value_view_1));
    }
}
