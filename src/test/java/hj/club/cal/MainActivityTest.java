/*
 * Robolectric tests that drive MainActivity through its consent dialog, five bottom tabs, tool
 * list, the other tab's module sheet, an activity result, double-back exit and the review prompt.
 * start builds and idles a new activity each time; preferences carry over between calls within a
 * test, so a later start sees what earlier steps stored. agreed stores 1 under first beforehand,
 * the value the consent test expects after confirming. page clicks a tab button and returns the
 * ViewPager fragment found by the tag FragmentPagerAdapter gives it. tap scrolls a RecyclerView so
 * the row is bound before clicking it.
 */
package hj.club.cal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import com.finance.mortgagecal.R;
import hj.club.cal.util.SharedPrefs;
import hj.club.cal.view.CommentOnUsDialog;
import hj.club.cal.view.PrivacyDialog;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private MainActivity agreed() {
        SharedPrefs.putInt("first", 1);
        return start();
    }

    private View page(MainActivity a, int tab, int button) {
        a.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirms the pager moved to that tab before the fragment is looked up by tag.
        assertEquals(tab, a.binding.viewPager.getCurrentItem());
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).requireView();
    }

    private void tap(RecyclerView list, int position) {
        // Scrolling and then idling binds the row; an unbound position has no view holder to
        // click.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void consentShownUntilAgreedThenEachTabShowsItsPage() {
        MainActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        d.findViewById(R.id.cancel_button).performClick();
        // Cancelling consent finishes the activity, and first is not set.
        assertTrue(a.isFinishing());
        // So a new start shows the consent dialog again.
        a = start();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        d.findViewById(R.id.confirm_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, SharedPrefs.getInt("first"));
        int[] buttons = {R.id.main_cal_button, R.id.main_other_button, R.id.main_tools_button, R.id.main_accounting_button, R.id.main_list_button};
        int[] marks = {R.id.history_button, R.id.other_module_title_view, R.id.setting_button, R.id.statistics_button, R.id.today_button};
        int[] texts = {R.id.main_cal_text_view, R.id.main_other_text_view, R.id.main_tools_text_view, R.id.main_accounting_text_view, R.id.main_list_text_view};
        // Walks the tabs from 4 down to 0. Each step checks one marker view shown on that page and
        // that the chosen label is colored by while the next label is colored bn; for i = 4, that
        // next label is tab 0.
        for (int i = 4; i >= 0; i--) {
            assertTrue(page(a, i, buttons[i]).findViewById(marks[i]).isShown());
            assertEquals(a.getResources().getColor(R.color.by), ((TextView) a.findViewById(texts[i])).getCurrentTextColor());
            assertEquals(a.getResources().getColor(R.color.bn), ((TextView) a.findViewById(texts[(i + 1) % 5])).getCurrentTextColor());
        }
    }

    @Test
    public void everyToolAndTheSettingsButtonOpenTheirScreens() {
        MainActivity a = agreed();
        View tools = page(a, 2, R.id.main_tools_button);
        // Nineteen list positions in order. Six consecutive rows open the same UnitActivity.
        String[] screens = {"Prompt", "HouseLoan", "PersonalTax", "ExchangeRate", "Kinship", "Age", "Lighting", "Ruler", "Protractor",
                "Upper", "Date", "Unit", "Unit", "Unit", "Unit", "Unit", "Unit", "AreaCode", "TimeZone"};
        for (int i = 0; i < screens.length; i++) {
            tap(tools.findViewById(R.id.recycler_view), i);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals("hj.club.cal.tools." + screens[i] + "Activity", started.getComponent().getClassName());
            // A non-null resolve means the activity is declared in the manifest, not just named in
            // the intent.
            assertNotNull(a.getPackageManager().resolveActivity(started, 0));
        }
        tools.findViewById(R.id.setting_button).performClick();
        assertEquals("hj.club.cal.tools.SettingActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyModuleOfTheOtherTabOpensItsToolAndStaysChosen() {
        MainActivity a = agreed();
        View other = page(a, 1, R.id.main_other_button);
        int[] screens = {R.id.fragment_prompt, R.id.fragment_lighting, R.id.fragment_rate, R.id.fragment_house, R.id.fragment_tax,
                R.id.fragment_age, R.id.fragment_kinship, R.id.fragment_upper, R.id.fragment_date, R.id.fragment_area,
                R.id.fragment_volume, R.id.fragment_power, R.id.fragment_speed, R.id.fragment_length, R.id.fragment_storage};
        // The 15 destinations are checked from last to first. Each round reopens the sheet tagged
        // module_change, taps position i, and expects that destination with i stored under
        // main_other_module_new_key.
        for (int i = screens.length - 1; i >= 0; i--) {
            other.findViewById(R.id.module_button).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("module_change");
            tap(sheet.requireView().findViewById(R.id.recycler_view), i);
            assertEquals(screens[i], Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId());
            assertEquals(i, SharedPrefs.getInt("main_other_module_new_key"));
        }
        SharedPrefs.putInt("main_other_module_new_key", 7);
        a = start();
        // A stored 7 is expected to restore the eighth entry, fragment_upper, on the next start.
        assertEquals(R.id.fragment_upper, Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void moduleSheetRecreatedByRotationIsClosed() {
        SharedPrefs.putInt("first", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        page(c.get(), 1, R.id.main_other_button).findViewById(R.id.module_button).performClick();
        shadowOf(getMainLooper()).idle();
        // Recreating the activity while the module sheet is open is expected to leave no fragment
        // tagged module_change.
        c.recreate();
        shadowOf(getMainLooper()).idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("module_change"));
    }

    @Test
    public void taxFormInTheOtherTabGetsItsSpecialDeductions() {
        // Index 4 selects the tax form, fragment_tax, on the other tab.
        SharedPrefs.putInt("main_other_module_new_key", 4);
        MainActivity a = agreed();
        page(a, 1, R.id.main_other_button).findViewById(R.id.earmarked_view).performClick();
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        // Sends back request code 258 with a value of 3000 and a count of 2; the label is expected
        // to show that count.
        shadowOf(a).receiveResult(check, 258, new Intent().putExtra("earmarked_value", 3000).putExtra("earmarked_count", 2));
        assertEquals("2项", ((TextView) a.findViewById(R.id.earmarked_text)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity a = agreed();
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press has expired, so the next back only shows the toast again.
        // The press right after it finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void reviewPromptShowsOnceFiveDaysAfterFirstStart() {
        // 86400000 ms is one day. At 4 days after first open no review dialog appears; at 6 days
        // it does.
        SharedPrefs.putLong("first_open_day", System.currentTimeMillis() - 4L * 86400000);
        agreed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommentOnUsDialog);
        SharedPrefs.putLong("first_open_day", System.currentTimeMillis() - 6L * 86400000);
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommentOnUsDialog && d.isShowing());
        d.dismiss();
        start();
        // After the dialog is dismissed, another start shows no new dialog, so the latest is still
        // the dismissed one.
        assertEquals(d, ShadowDialog.getLatestDialog());
    }
}
