/*
 * Robolectric tests that drive the home calculator fragment by clicking its tab buttons and key
 * views, then check the display text, saved history and stored preferences. Before each test,
 * setUp hosts a new HomeFragment in a plain FragmentActivity. The page helper switches tab and
 * returns the view of the child fragment of the wanted class. The press helper clicks keys in
 * order and reads the display back. The key tone tests read the key sound player's private
 * SoundPool by reflection to mark a sound loaded and to see which raw resources played. The
 * history test calls the repository directly rather than going through the UI.
 */
package club.galvorix.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.finance.mortgagecal.R;
import hj.club.cal.fragment.KxFragment;
import hj.club.cal.tools.HistoryActivity;
import hj.club.cal.util.KeySoundPlayer;
import hj.club.cal.util.SharedPrefs;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private FragmentActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tone tests later read this singleton's soundPool field, so sounds are loaded here
        // first. The handler is on the main looper, which every test advances by hand.
        KeySoundPlayer.getInstance().loadSounds(activity, new Handler(Looper.getMainLooper()));
        home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Runs whatever the fragment posted while starting, so its view and children exist before
        // a test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the tab and idles so the child fragment transaction completes. It then returns the
     * view of the first child fragment whose class is exactly type; a subclass does not match
     * because of ==. If no such child is attached, it throws an AssertionError naming the class.
     */
    private View page(Class<?> type, int tab) {
        home.requireView().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.requireView();
        }
        throw new AssertionError(type);
    }

    /**
     * Clicks each key id on the page in order, then returns the input TextView's text, or an empty
     * string when the page has no view with that id. Called with no keys, it just reads the
     * display.
     */
    private String press(View page, int... keys) {
        for (int key : keys) page.findViewById(key).performClick();
        TextView input = page.findViewById(R.id.input);
        return input == null ? "" : input.getText().toString();
    }

    @Test
    public void standardComputesAndSavesHistory() {
        View bz = page(CalFragment.class, R.id.normal_cal_button);
        // Standard mode is expected to keep the row holding the sin key gone.
        assertEquals(View.GONE, ((View) bz.findViewById(R.id.sin).getParent()).getVisibility());
        // 12 + 7×3 = 33 shows that × binds tighter than +; working left to right, (12+7)×3 would
        // give 57.
        assertEquals("12+7×3\n=33", press(bz, R.id.one, R.id.two, R.id.add, R.id.seven, R.id.mul, R.id.three, R.id.equal));
        // A saved entry begins with the expression and result, then an & before whatever else is
        // stored with it.
        assertTrue(SharedPrefs.getStringList("history").get(0).startsWith("12+7×3\n=33&"));
        // The mode preference holds 0 for standard here; the scientific test expects 1.
        assertEquals(0, SharedPrefs.getIntOr("cal_model_key_new", -1));
    }

    @Test
    public void calculatorPagesComeBackWithTheRecreatedView() {
        // Detach then attach destroys and rebuilds the fragment's view while keeping the fragment,
        // so the tabs and keys must be wired again on the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Given the home view, the first click picks the standard tab and the rest type 1+2=.
        assertEquals("1+2\n=3", press(home.requireView(), R.id.normal_cal_button, R.id.one, R.id.add, R.id.two, R.id.equal));
    }

    @Test
    public void scientificSinInDegrees() {
        View kx = page(KxFragment.class, R.id.real_cal_button);
        // sin(30) = 0.5 only when the angle is read as degrees; in radians it would be about
        // -0.988.
        assertEquals("sin(30)\n=0.5", press(kx, R.id.sin, R.id.three, R.id.zero, R.id.equal));
        assertEquals(1, SharedPrefs.getIntOr("cal_model_key_new", -1));
    }

    @Test
    public void tokenLimitLeavesBackspaceAndEquals() {
        View kx = page(KxFragment.class, R.id.real_cal_button);
        press(kx, R.id.one);
        // Builds 1+1+…+1 with 250 ones, 499 key entries in all. The next 1 turns the last term
        // into 11, and the test expects the 2 after it to be refused, so the display ends in +11.
        for (int i = 0; i < 249; i++) press(kx, R.id.add, R.id.one);
        assertTrue(press(kx, R.id.one, R.id.two).endsWith("+11"));
        assertTrue(press(kx, R.id.bksp).endsWith("+1"));
        // At the limit, backspace and digits still work. 249 ones plus the final 11 give 260.
        assertTrue(press(kx, R.id.one, R.id.equal).endsWith("=260"));
    }

    @Test
    public void backspaceRemovesWholeFunction() {
        View kx = page(KxFragment.class, R.id.real_cal_button);
        // One backspace after sin takes off the whole function, leaving 2×. The next sin(30) then
        // gives 2×0.5 = 1.
        assertEquals("2×sin(30)\n=1", press(kx, R.id.two, R.id.mul, R.id.sin, R.id.bksp, R.id.sin, R.id.three, R.id.zero, R.id.equal));
        // After c, the same holds for the key pressed after fan: one backspace removes it as a
        // unit and leaves 2×.
        assertEquals("2×", press(kx, R.id.c, R.id.two, R.id.mul, R.id.fan, R.id.sin, R.id.bksp));
    }

    @Test
    public void overflowAndNaNShowErrors() {
        View kx = page(KxFragment.class, R.id.real_cal_button);
        String tooLarge = activity.getString(R.string.cal_max);
        // The number built with the square key between 9 and 999 is expected to exceed the range
        // and show the cal_max text.
        assertTrue(press(kx, R.id.nine, R.id.square, R.id.nine, R.id.nine, R.id.nine, R.id.add, R.id.one, R.id.equal).endsWith(tooLarge));
        String undefined = activity.getString(R.string.error_function);
        // The square key between (−8) and 0.5 gives a result that is not a number, which is
        // expected to show the error_function text.
        assertTrue(press(kx, R.id.c, R.id.left, R.id.sub, R.id.eight, R.id.right, R.id.square, R.id.zero, R.id.dot, R.id.five, R.id.equal).endsWith(undefined));
    }

    @Test
    public void decimalResultUnderCommaLocale() {
        Locale old = Locale.getDefault();
        // Under the German default locale, numbers normally format with a decimal comma; the
        // result must still show 0.25. The finally restores the JVM-wide default so later tests
        // are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            View kx = page(KxFragment.class, R.id.real_cal_button);
            assertEquals("1÷4\n=0.25", press(kx, R.id.one, R.id.divide, R.id.four, R.id.equal));
        } finally {
            Locale.setDefault(old);
        }
    }

    /**
     * Reads the newest row of the fraction display, its last child, as {whole part, numerator,
     * denominator}, taken from num, son and parentText.
     */
    private String[] fractionResult(View fr) {
        LinearLayout shown = fr.findViewById(R.id.layFunction);
        View result = shown.getChildAt(shown.getChildCount() - 1);
        return new String[] {((TextView) result.findViewById(R.id.num)).getText().toString(),
                ((TextView) result.findViewById(R.id.son)).getText().toString(),
                ((TextView) result.findViewById(R.id.parentText)).getText().toString()};
    }

    @Test
    public void fractionNegativeAndLargeResultsAreMixed() {
        View fr = page(FractionCalFragment.class, R.id.fraction_cal_button);
        // 1 − 3⅓ = −2⅓. The expected parts are exactly 2, 1 and 3, so the minus sign is not part
        // of the num text.
        press(fr, R.id.num1, R.id.sub, R.id.num3, R.id.son1, R.id.parent3, R.id.equal);
        assertArrayEquals(new String[] {"2", "1", "3"}, fractionResult(fr));
        press(fr, R.id.numClear, R.id.num4);
        // After numClear, 4 and nine 9s make 4999999999, which is past Integer.MAX_VALUE
        // (2147483647). Adding ½ must keep the whole part exact.
        for (int i = 0; i < 9; i++) press(fr, R.id.num9);
        press(fr, R.id.add, R.id.son1, R.id.parent2, R.id.equal);
        assertArrayEquals(new String[] {"4999999999", "1", "2"}, fractionResult(fr));
    }

    @Test
    public void fractionAddsHalfAndThird() {
        View fr = page(FractionCalFragment.class, R.id.fraction_cal_button);
        // ½ + ⅓ = 3/6 + 2/6 = 5/6, shown as 5 over 6 with the decimal 0.8333….
        press(fr, R.id.son1, R.id.parent2, R.id.add, R.id.son1, R.id.parent3, R.id.equal);
        LinearLayout shown = fr.findViewById(R.id.layFunction);
        View result = shown.getChildAt(shown.getChildCount() - 1);
        assertEquals("5", ((TextView) result.findViewById(R.id.son)).getText().toString());
        assertEquals("6", ((TextView) result.findViewById(R.id.parentText)).getText().toString());
        assertTrue(((TextView) fr.findViewById(R.id.resultDecimal)).getText().toString().startsWith("0.8333"));
        // The key tone button is expected to be hidden while the fraction page is shown.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.key_tone_button).getVisibility());
    }

    @Test
    public void fractionEqualsOnWholeNumber() {
        View fr = page(FractionCalFragment.class, R.id.fraction_cal_button);
        // A whole number with no fraction entered shows 5 as the whole part and raises no toast.
        press(fr, R.id.num5, R.id.equal);
        LinearLayout shown = fr.findViewById(R.id.layFunction);
        assertEquals("5", ((TextView) shown.getChildAt(shown.getChildCount() - 1).findViewById(R.id.num)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void keyToneOnPlaysKeysAndReadsResultOffIsSilent() {
        View bz = page(CalFragment.class, R.id.normal_cal_button);
        SoundPool pool = ReflectionHelpers.getField(KeySoundPlayer.getInstance(), "soundPool");
        // Reports R.raw.one as loaded to the shadow pool, so the player's load listener runs
        // before any key is played.
        shadowOf(pool).notifyResourceLoaded(R.raw.one, true);
        // The first click turns the key tone on and stores 1 under cal_sound_open; the second
        // click, further down, stores 0.
        home.requireView().findViewById(R.id.key_tone_button).performClick();
        assertEquals(1, SharedPrefs.getIntOr("cal_sound_open", 0));
        press(bz, R.id.one, R.id.add, R.id.two, R.id.equal);
        // Advances simulated time two seconds so posted playback can run. The result of 1+2 is 3,
        // so R.raw.three is expected among the played sounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.one));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.three));
        home.requireView().findViewById(R.id.key_tone_button).performClick();
        // The played record is cleared after tone is turned off, so the check below sees only
        // presses made while silent.
        shadowOf(pool).clearPlayed();
        press(bz, R.id.c, R.id.one);
        assertEquals(0, SharedPrefs.getIntOr("cal_sound_open", 1));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.one));
    }

    @Test
    public void negativeResultIsReadOut() {
        View bz = page(CalFragment.class, R.id.normal_cal_button);
        SoundPool pool = ReflectionHelpers.getField(KeySoundPlayer.getInstance(), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.one, true);
        home.requireView().findViewById(R.id.key_tone_button).performClick();
        press(bz, R.id.one, R.id.sub);
        // 1 − 99999999999 (eleven 9s) = −99999999998, a value past the int range. Five seconds of
        // looper time leave room for reading out the longer result.
        for (int i = 0; i < 11; i++) press(bz, R.id.nine);
        press(bz, R.id.equal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(press(bz).endsWith("=-99999999998"));
    }

    @Test
    public void historyKeepsNewestHundred() {
        List<HistoryData> list = new ArrayList<>();
        // Adds 101 entries, 0=0 through 100=100. After saving and loading, only the newest 100
        // remain, in order of addition, so 0=0 is the one dropped.
        for (int i = 0; i <= 100; i++) HistoryRepository.INSTANCE.addHistory(i + "=" + i, list);
        HistoryRepository.INSTANCE.saveHistory(list);
        List<HistoryData> kept = HistoryRepository.INSTANCE.loadHistory();
        assertEquals(100, kept.size());
        assertEquals("1=1", kept.get(0).getText());
        assertEquals("100=100", kept.get(99).getText());
    }

    @Test
    public void historyButtonOpensHistory() {
        home.requireView().findViewById(R.id.history_button).performClick();
        // The history button is expected to start HistoryActivity; the shadow records the intent
        // instead of launching it.
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
