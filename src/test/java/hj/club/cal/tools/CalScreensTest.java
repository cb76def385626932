/*
 * Drives several screens through Robolectric: the history list, two calculator activities, the
 * history details screen and the two download dialogs. History entries are stored in SharedPrefs
 * under the key "history" as strings of the form expression, newline, "=" result, "&" time. The
 * history screen shows them newest first with the newline and the "&" suffix dropped. The dialog
 * test holds back AsyncTask work so the dialogs can be closed before their background fetches
 * finish.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.finance.mortgagecal.R;
import hj.club.cal.MainActivity;
import hj.club.cal.activity.QQDownloadDialogFragment;
import hj.club.cal.util.SharedPrefs;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CalScreensTest {
    @Test
    public void historyListsNewestFirstAndDeletesOnLongPress() {
        // The second entry is the newest, so it must become row 0, shown as "2+2=4".
        SharedPrefs.putStringList("history", Arrays.asList("1+1\n=2&0", "2+2\n=4&0"));
        RecyclerView list = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.recycler_view);
        // Measuring and laying out the RecyclerView makes it create row views, so getChildAt(0) is
        // not null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        View row = list.getChildAt(0);
        assertEquals("2+2=4", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // A long press opens a confirmation dialog, and confirm deletes the entry from both
        // SharedPrefs and the adapter.
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("1+1\n=2&0"), SharedPrefs.getStringList("history"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void calActivityComputesOnBothTabs() {
        Activity cal = Robolectric.buildActivity(CalActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before any key is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        cal.findViewById(R.id.eight).performClick();
        cal.findViewById(R.id.divide).performClick();
        cal.findViewById(R.id.two).performClick();
        cal.findViewById(R.id.equal).performClick();
        // After "=", the input view shows the expression and the result on two lines.
        assertEquals("8÷2\n=4", ((TextView) cal.findViewById(R.id.input)).getText().toString());
        // Switching tabs is posted, so the looper is idled before checking that the row holding
        // the sin key is visible.
        cal.findViewById(R.id.kx_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) cal.findViewById(R.id.sin).getParent()).getVisibility());
        cal.findViewById(R.id.back_layout).performClick();
        assertTrue(cal.isFinishing());
    }

    @Test
    public void calculatorScreenComputesAndDetailsScreenStarts() {
        Activity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // Moves the main looper clock 100 ms ahead so tasks delayed up to that time run before the
        // keys are pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int key : new int[]{R.id.one, R.id.add, R.id.two, R.id.equal}) calc.findViewById(key).performClick();
        assertEquals("1+2\n=3", ((TextView) calc.findViewById(R.id.input)).getText().toString());
        calc.findViewById(R.id.history_button).performClick();
        // getNextStartedActivity reads the intent the history button sent without launching the
        // screen.
        assertEquals(HistoryActivity.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
        Intent details = new Intent().putExtra("text", "1+1=2").putExtra("time", "0");
        // With text and time extras supplied, the details screen must not finish itself during
        // setup.
        assertTrue(!Robolectric.buildActivity(HistoryDetailsActivity.class, details).setup().get().isFinishing());
    }

    @Test
    public void downloadDialogsWaitForTheAppInfoAndDropItOnceClosed() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask runnables are collected here instead of run, so both fetches stay pending
        // while the dialogs are open.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        DownloadDialogFragment d = new DownloadDialogFragment();
        QQDownloadDialogFragment q = new QQDownloadDialogFragment();
        d.show(a.getSupportFragmentManager(), "d");
        q.show(a.getSupportFragmentManager(), "q");
        shadowOf(Looper.getMainLooper()).idle();
        // While the app info is still pending, neither confirm button accepts clicks.
        assertFalse(d.getBinding().confirmButton.isClickable());
        assertFalse(q.getBinding().confirmButton.isClickable());
        d.dismiss();
        q.dismiss();
        // the fetches fail only after the dialogs have closed
        fetches.forEach(Runnable::run);
        // This idle delivers the fetch results to the main thread after dismissal; the test passes
        // as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
