/*
 * Drives the measuring and conversion tool screens under Robolectric on a 360x640dp xhdpi device
 * and checks what they show. Each test starts its activity through open, then reads TextViews by
 * id, feeds synthetic gestures through drag, or collects the strings a custom view paints through
 * drawn. Several tests store values in SharedPrefs before opening a screen and expect results
 * derived from them. Dialogs are found in the support fragment manager by tag and driven by
 * clicking their buttons directly.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.finance.mortgagecal.R;
import hj.club.cal.util.SharedPrefs;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeasureToolsTest {

    /**
     * Returns local midnight of a date given with a 1-based month, converted to Calendar's 0-based
     * index. clear() drops the current time of day first, so equal dates give equal millis;
     * day(2024, 3, 1) sets month index 2.
     */
    private static long day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    /**
     * Extras come as key and value pairs of strings; an odd count makes extras[k + 1] throw.
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * are laid out before tests read sizes.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // Drains everything already queued on the main looper, so work posted while the activity
        // started is done before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * All four events share downTime t. The second move repeats the end point 450 ms later, so the
     * finger rests there before lifting instead of leaving at the speed of the first move.
     * Coordinates are relative to the view.
     */
    private static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    // the texts a custom view draws
    private static List<String> drawn(View v) {
        List<String> texts = new ArrayList<>();
        // The canvas is backed by a bitmap of the view's size. Only drawText(String, float, float,
        // Paint) is recorded; other overloads are not. The view must be laid out, because
        // createBitmap throws for a width or height of 0.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void savedBirthdayShowsAgesAndResetAsksFirst() {
        SharedPrefs.putLong("birthday", day(1990, 5, 10));
        AgeActivity a = open(AgeActivity.class);
        Calendar now = Calendar.getInstance();
        // Counts whole months since 1990-05-10: twelve per year, plus the current 0-based month,
        // minus 4 for May, less one while today is before the 10th. On 2024-03-09 this gives 34 *
        // 12 + 2 - 4 - 1 = 405 months, so the age shown is 33.
        int months = (now.get(Calendar.YEAR) - 1990) * 12 + now.get(Calendar.MONTH) - 4 - (now.get(Calendar.DAY_OF_MONTH) < 10 ? 1 : 0);
        assertEquals(String.valueOf(months / 12), text(a, R.id.age_view_1));
        assertEquals("庚午年四月十六", text(a, R.id.chinese_date_view));
        assertEquals("金牛座", text(a, R.id.constellation_view));
        assertEquals("马", text(a, R.id.chinese_zodiac_view));
        assertTrue(text(a, R.id.date_details_view_2).startsWith("等于" + months + "个月"));

        a.findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the click showed no dialog under "reset", this gives null and the next line throws.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("reset");
        dialog.requireDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, SharedPrefs.getLong("birthday"));
        assertTrue(a.findViewById(R.id.choose_date_view).isShown());
    }

    @Test
    public void futureBirthdayIsRefused() {
        AgeActivity a = open(AgeActivity.class);
        a.findViewById(R.id.choose_date_view).performClick();
        View root = a.getWindow().getDecorView();
        // Drags the year wheel 300 px upward. The refusal toast that follows shows the picked date
        // then lies after today, and nothing is saved.
        drag(root.findViewById(R.id.year), 10, 300, 10, 0);
        root.findViewById(R.id.dialog_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("所选日期超出当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, SharedPrefs.getLong("birthday"));
    }

    @Test
    public void dateSpanShowsSignedDifferences() {
        SharedPrefs.putLong("start_time_key", day(2024, 1, 1));
        SharedPrefs.putLong("end_time_key", day(2024, 3, 1));
        SharedPrefs.putInt("start_model_key", 1);
        DateActivity a = open(DateActivity.class);
        // 2024 is a leap year, so 1 January to 1 March is 31 + 29 = 60 days. That is 8 weeks and 4
        // days, or 0 years, 2 months and 0 days.
        assertEquals("60天", text(a, R.id.result_day_view));
        assertEquals("8周4天", text(a, R.id.result_week_view));
        assertEquals("0年2月0天", text(a, R.id.result_year_view));
        assertTrue(text(a, R.id.start_time_view).startsWith("癸卯年冬月二十日"));

        // A fresh activity picks up the new end date. 20 December 2023 lies 12 days before the
        // start, and the year form puts a single minus sign in front of the whole value.
        SharedPrefs.putLong("end_time_key", day(2023, 12, 20));
        a = open(DateActivity.class);
        assertEquals("-12天", text(a, R.id.result_day_view));
        assertEquals("-0年0月12天", text(a, R.id.result_year_view));
    }

    @Test
    public void kilometreConvertsToEveryLengthUnit() {
        UnitActivity a = open(UnitActivity.class, "config", "cd_config.txt", "title", "长度换算");
        ListView list = a.findViewById(R.id.content_layout);
        // getChildCount counts laid-out row views, not adapter items, so the kilometre row must be
        // on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.title).equals("千米")) list.getChildAt(i).findViewById(R.id.root).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("千米", text(a, R.id.title));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title) + "=" + text(row, R.id.value));
        }
        // With kilometre picked, each row gives its unit's amount in one kilometre: 1000 metres,
        // 10^9 micrometres written without an exponent, and 0.621371192 miles.
        assertEquals("米=1000", rows.get(0));
        assertTrue(rows.contains("微米=1000000000"));
        assertTrue(rows.contains("英里=0.621371192"));
    }

    @Test
    public void celsiusKeysFillTheOtherScales() {
        TemperatureActivity a = open(TemperatureActivity.class);
        // Keys 1, 0, 0 enter 100 degrees Celsius. The other fields read 100 * 9 / 5 + 32 = 212.00,
        // 100 + 273.15 = 373.15 and 100 * 4 / 5 = 80.00.
        for (int id : new int[]{R.id.number_1, R.id.number_0, R.id.number_0}) a.findViewById(id).performClick();
        assertEquals("212.00", text(a, R.id.item_content_2));
        assertEquals("373.15", text(a, R.id.item_content_3));
        assertEquals("80.00", text(a, R.id.item_content_5));
    }

    @Test
    public void olderTemperatureScreenTakesALeadingPoint() {
        // This same-named screen from the older package accepts a point as the first key. Point
        // then 5 gives 0.5, and 0.5 * 9 / 5 + 32 = 32.90.
        Activity a = open(hj.club.cal.activity.tools_activitivies.TemperatureActivity.class);
        for (int id : new int[]{R.id.dot, R.id.number_5}) a.findViewById(id).performClick();
        assertEquals("32.90", text(a, R.id.item_content_2));
    }

    @Test
    public void timeZoneAndAreaCodeListsShowTheirRows() {
        for (Activity a : new Activity[]{open(TimeZoneActivity.class), open(AreaCodeActivity.class)}) {
            ListView list = a.findViewById(R.id.all_code_view);
            View first = list.getAdapter().getView(0, null, list);
            String row = text(first, R.id.city_view) + " " + text(first, R.id.code_view);
            assertEquals(a instanceof TimeZoneActivity ? "北京 UTC+08:00" : "北京 010", row);
            assertTrue(list.getAdapter().getCount() > 40);
        }
    }

    @Test
    public void rulerShowsTheGapAfterADrag() {
        RulerActivity a = open(RulerActivity.class);
        View ruler = a.findViewById(R.id.ruler_view);
        drag(ruler, 10, 500, 10, 900);
        // xdpi / 25.4 is pixels per millimetre, and times 10 gives pixels per centimetre. The
        // expected label is 200 px in centimetres with two decimals; with an xdpi of 320, for
        // instance, 200 / 125.98 gives 1.59. The label must come from a single drawText call.
        double cm = 200 / (a.getResources().getDisplayMetrics().xdpi / 25.4 * 10);
        assertTrue(drawn(ruler).contains(new DecimalFormat("0.00").format(cm) + "厘米"));
    }

    @Test
    public void protractorShowsTheAngleAfterADrag() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProtractorActivity a = open(ProtractorActivity.class);
        View view = a.findViewById(R.id.protractor_view);
        int w = view.getWidth(), h = view.getHeight();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.camera)).getChildCount());
        // the first ray turned to 45°, the second aims at a quarter height: 45 - atan(1/2)
        drag(view, w / 2f, h / 2f, w / 2f, h / 2f - w / 2f);
        // atan(1/2) is about 26.57°, so 45 - 26.57 = 18.43, drawn with one decimal.
        assertTrue(drawn(view).contains("18.4°"));
    }

    @Test
    public void cameraRequestAnswersAsAndroidReports() {
        // Denial runs first, then grant, each on a fresh activity. Without the permission, the
        // screen shows a "permission" dialog, and its cancel button still leads to the system
        // request checked below.
        for (boolean grant : new boolean[]{false, true}) {
            ProtractorActivity a = open(ProtractorActivity.class);
            DialogFragment tips = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("permission");
            tips.getDialog().findViewById(R.id.cancel_button).performClick();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            if (grant) shadowOf(a).grantPermissions(Manifest.permission.CAMERA);
            // Robolectric does not answer permission requests itself, so the result is delivered
            // by hand: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. For a grant, the
            // shadow permission is set first so later checks agree.
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{grant ? 0 : -1});
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup camera = a.findViewById(R.id.camera);
            assertEquals(grant ? 1 : 0, camera.getChildCount());
            // denied with no rationale to show: the app's settings page opens
            assertEquals(grant ? "android.content.pm.action.REQUEST_PERMISSIONS" : android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(a).getNextStartedActivity().getAction());
        }
    }
}
