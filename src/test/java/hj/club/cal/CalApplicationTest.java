/*
 * Checks that the app under Robolectric is a CalApplication whose first start stores 1 for
 * is_ad_permission_key and 0 for first, the state in which MainActivityTest expects the consent
 * dialog.
 */
package hj.club.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hj.club.cal.util.SharedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalApplicationTest {
    @Test
    public void firstStartSetsPrefsAndWaitsForConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalApplication);
        assertEquals(1, SharedPrefs.getInt("is_ad_permission_key"));
        assertEquals(0, SharedPrefs.getInt("first"));
    }
}
