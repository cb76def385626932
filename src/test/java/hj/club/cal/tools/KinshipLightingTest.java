/*
 * Tests the kinship-term calculator, the sunlight-spacing calculator and the city picker and
 * search. On the kinship screen, each tap adds a relation to the chain shown in input and updates
 * the term in result; hucha gives the reverse term and clear starts the chain again. The lighting
 * form is validated with a toast, and its result activity is started with the recorded intent. A
 * city chosen from the sheet fills in its coordinates, and the sheet must not survive recreation.
 * Location search filters the city list and returns the chosen city's coordinates as an activity
 * result.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.finance.mortgagecal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KinshipLightingTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A fixed screen-size measure and layout makes a view holder exist for the position before it
     * is looked up.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fathersFatherIsGrandpaAndCallsMeGrandchild() {
        Activity a = Robolectric.setupActivity(KinshipActivity.class);
        a.findViewById(R.id.fu).performClick();
        a.findViewById(R.id.fu).performClick();
        assertEquals("我的爸爸的爸爸", text(a, R.id.input));
        assertEquals("爷爷", text(a, R.id.result));
        // hucha switches to what the found relative calls me.
        a.findViewById(R.id.hucha).performClick();
        assertEquals("孙子/孙女", text(a, R.id.result));
        // clear empties the chain, so a single mother tap gives "妈妈".
        a.findViewById(R.id.clear).performClick();
        a.findViewById(R.id.mu).performClick();
        assertEquals("妈妈", text(a, R.id.result));
    }

    @Test
    public void kinshipStartsFromMeAgainWhenReopened() {
        // The first instance is left holding a chain; the second must not inherit it.
        Robolectric.setupActivity(KinshipActivity.class).findViewById(R.id.fu).performClick();
        Activity a = Robolectric.setupActivity(KinshipActivity.class);
        a.findViewById(R.id.mu).performClick();
        assertEquals("妈妈", text(a, R.id.result));
    }

    @Test
    public void lightingAtBeijingIsShadedAndAdvisesSpacingAndStorey() {
        LightingActivity a = Robolectric.setupActivity(LightingActivity.class);
        // Values pair with ids by index: latitude 39.9, spacing 30 m, 3 m per storey, our storey
        // 2, front storey 10.
        String[] input = {"39.9", "30", "3", "2", "3", "10"};
        int[] ids = {R.id.latitude_view, R.id.between_view, R.id.our_height_view, R.id.our_storey_view, R.id.sun_height_view, R.id.sun_storey_view};
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(input[i]);
        ((TextView) a.findViewById(R.id.latitude_view)).setText(".");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("请验证数据的完整性", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.latitude_view)).setText("39.9");
        a.findViewById(R.id.calculate).performClick();
        // sun at 66.5-39.9 = 26.6 deg, tan 0.5008; 24 m height gap needs 47.93 m; at 30 m storey 5 is lit
        Activity r = Robolectric.buildActivity(LightingCalResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // 30 m is less than the required 47.93 m, so the flat gets no noon sun.
        assertEquals("冬至日正午晒不到太阳", text(r, R.id.result_text));
        assertEquals("本楼2层、前楼10层时，楼间距至少需要47.93米才能晒到太阳。", text(r, R.id.idea_text_1));
        assertEquals("前楼10层、楼间距30.0米时，建议选择5层及以上的楼层。", text(r, R.id.idea_text_2));
    }

    @Test
    public void pickingBeijingFillsItsCoordinates() {
        LightingActivity a = Robolectric.setupActivity(LightingActivity.class);
        a.findViewById(R.id.location_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = a.getSupportFragmentManager().findFragmentById(R.id.lighting_cal_fragment);
        // The sheet is shown from the form fragment, so it is looked up in that fragment's child
        // manager under "lighting_choose".
        DialogFragment sheet = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("lighting_choose");
        // Row 0 is Beijing, whose coordinates are filled in with two decimals.
        row(sheet.requireView().findViewById(R.id.recycler_view), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.90", text(a, R.id.latitude_view));
        assertEquals("116.41", text(a, R.id.longitude_view));
    }

    @Test
    public void cityPickerRecreatedByRotationIsClosed() {
        ActivityController<LightingActivity> c = Robolectric.buildActivity(LightingActivity.class).setup();
        c.get().findViewById(R.id.location_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity simulates a configuration change, after which the sheet must not
        // be restored.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = c.get().getSupportFragmentManager().findFragmentById(R.id.lighting_cal_fragment);
        assertNull(form.getChildFragmentManager().findFragmentByTag("lighting_choose"));
    }

    @Test
    public void locationSearchListsTheMatchingCityAndReturnsItsCoordinates() {
        Activity a = Robolectric.setupActivity(LocationActivity.class);
        RecyclerView list = a.findViewById(R.id.location_view);
        // Before any search, the list holds more than 30 cities.
        assertTrue(list.getAdapter().getItemCount() > 30);
        ((TextView) a.findViewById(R.id.search_content)).setText("上海");
        a.findViewById(R.id.search_button).performClick();
        // Searching for "上海" narrows the list to exactly one city.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("上海", ((TextView) row(list, 0).findViewById(R.id.city_view)).getText().toString());
        // Clicking a result finishes the screen with code 12 and the city's latitude and longitude
        // as double extras.
        row(list, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(12, shadowOf(a).getResultCode());
        assertEquals(31.23, shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 0);
        assertEquals(121.47, shadowOf(a).getResultIntent().getDoubleExtra("longitude", 0), 0);
    }
}
