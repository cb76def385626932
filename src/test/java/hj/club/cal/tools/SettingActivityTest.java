/*
 * Checks the settings and about screens: the version text, the activity each row starts, the store
 * link, and that each policy screen shows its asset file unchanged. Started intents are read back
 * from the Robolectric shadow in the order they were recorded.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.finance.mortgagecal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check rows in
     * click order. If the click started nothing, it returns null and getComponent throws.
     */
    private void opens(Activity a, int row, Class<?> screen) {
        a.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowVersionAndOpenEachTextAndTheMarket() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.version_name_view)).getText().toString());
        opens(a, R.id.privacy_policy, PrivacyActivity.class);
        opens(a, R.id.user_treaty, UserActivity.class);
        opens(a, R.id.user_info_collect_view, UserInfoCollectActivity.class);
        opens(a, R.id.user_info_share_view, UserInfoShareActivity.class);
        a.findViewById(R.id.support_us_layout).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.finance.mortgagecal", market.getDataString());
    }

    @Test
    public void aboutUsShowsVersionAndOpensItsTexts() {
        Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.version_name)).getText().toString());
        opens(a, R.id.privacy_policy, PrivacyActivity.class);
        opens(a, R.id.user_info_collect_view, UserInfoCollectActivity.class);
        opens(a, R.id.user_info_share_view, UserInfoShareActivity.class);
    }

    @Test
    public void textScreensShowTheirAssets() throws Exception {
        Class<?>[] screens = {PrivacyActivity.class, UserActivity.class, UserInfoCollectActivity.class, UserInfoShareActivity.class};
        String[] assets = {"privacy_policy_1.txt", "user_treaty_1.txt", "user_info_collect.txt", "user_info_share.txt"};
        // screens and assets are paired by index. UserActivity, at index 1, shows its text in
        // user_content; the others use policy_content.
        for (int i = 0; i < 4; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            TextView text = a.findViewById(i == 1 ? R.id.user_content : R.id.policy_content);
            // The asset is decoded as UTF-8 and must equal the displayed text exactly.
            // InputStream.readAllBytes needs Java 9 or later.
            assertEquals(new String(a.getAssets().open(assets[i]).readAllBytes(), "UTF-8"), text.getText().toString());
        }
    }
}
