/*
 * Checks SuccessfulConnectionActivity against the shared AdManager singleton. With a native ad
 * loaded first, the screen shows the ip extra and the ad, ok opens the store page, and later
 * finishes the screen only after queued work runs. Without a network the interstitial fails, yet
 * close still finishes the screen and adPending ends false.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.util.AdManager;

public class SuccessfulConnectionActivityTest extends HostedTest {

    @Test
    public void showsTheIpAndAdOpensTheStoreAndClosesAfterTheInterstitial() {
        // The ad is asked for before the screen starts, so the ad box reads Ad by the time idle()
        // has run.
        AdManager.getInstance().loadNativeAd(app());
        SuccessfulConnectionActivity success = start(SuccessfulConnectionActivity.class,
                new Intent(app(), SuccessfulConnectionActivity.class).putExtra("ip", "127.0.0.2"));
        idle();
        assertEquals("127.0.0.2", text(success, R.id.ip));
        assertEquals("Ad", text(success, R.id.my_template));
        assertFalse(AdManager.getInstance().adPending);

        success.findViewById(R.id.ok).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock",
                shadowOf(app()).getNextStartedActivity().getDataString());

        success.findViewById(R.id.later).performClick();
        // Right after the click the screen is still open; it finishes only after idle(), once the
        // interstitial has been dealt with.
        assertFalse(success.isFinishing());
        idle();
        assertTrue(success.isFinishing());
    }

    @Test
    public void anInterstitialThatFailsToLoadStillClosesTheScreenAndFreesTheNextRequest() {
        // A null active network makes the interstitial load fail, which is the case this test is
        // named for.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SuccessfulConnectionActivity success = start(SuccessfulConnectionActivity.class, null);
        idle();
        success.findViewById(R.id.close).performClick();
        idle();
        assertTrue(success.isFinishing());
        assertFalse(AdManager.getInstance().adPending);
    }
}
