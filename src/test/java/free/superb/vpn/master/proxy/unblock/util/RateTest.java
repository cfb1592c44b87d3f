/*
 * Checks both rate prompts against AppPrefs: the dialog behind the main screen's rate button and
 * the full-screen RateActivity. A positive answer opens the store page and stores a flag for it. A
 * decline or back press raises a counter, and the prompt closes.
 */
package free.superb.vpn.master.proxy.unblock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.ui.MainActivity;

public class RateTest extends HostedTest {
    /**
     * The store page of the app's own package, which both positive paths must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock";

    @Test
    public void rateButtonAsksAndPositiveOpensTheStoreAndIsRemembered() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rate).performClick();
        // getLatestDialog gives the last dialog shown, so the rate button must have shown a
        // RateUsDialog or this cast fails.
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you like this app? Please rate us.", ((TextView) dialog.findViewById(R.id.textView10)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(STORE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getInstance().getBoolean("dialog_rate_positive"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeCountsADecline() {
        // The dialog is built and shown by hand, so this test does not depend on the rate button.
        RateUsDialog dialog = new RateUsDialog(start(MainActivity.class, null));
        dialog.show();
        dialog.findViewById(R.id.negative).performClick();
        assertEquals(1, AppPrefs.getInstance().getInt("dialog_rate_counter"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenRateOpensTheStoreFromTheImageAndCountsBack() {
        RateActivity rate = start(RateActivity.class, null);
        rate.findViewById(R.id.imageView2).performClick();
        assertEquals(STORE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getInstance().getBoolean("full_screen_rate_positive"));
        assertTrue(rate.isFinishing());

        // A second screen is started because the first has finished; going back from it counts as
        // one decline.
        RateActivity again = start(RateActivity.class, null);
        again.onBackPressed();
        assertEquals(1, AppPrefs.getInstance().getInt("full_screen_rate_counter"));
    }
}
