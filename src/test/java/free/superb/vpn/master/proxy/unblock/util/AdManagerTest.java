/*
 * Checks AdManager's adPending gate. After a native and an interstitial load, adPending is set,
 * and a further interstitial load leaves nothing loaded while it stays set. Clearing it by hand
 * lets the next load succeed.
 */
package free.superb.vpn.master.proxy.unblock.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.servers.HostedTest;

public class AdManagerTest extends HostedTest {

    @Test
    public void aPendingAdHoldsBackTheNextRequestUntilAScreenShowsIt() {
        AdManager ads = AdManager.getInstance();
        ads.loadNativeAd(app());
        ads.loadInterstitial(app());
        idle();
        assertNotNull(ads.getNativeAd());
        assertTrue(ads.getInterstitialAd().isLoaded());
        assertTrue(ads.adPending);

        // show() unloads the current ad, so isLoaded() being false below means the held-back
        // request loaded nothing.
        ads.getInterstitialAd().show();
        ads.loadInterstitial(app());
        idle();
        assertFalse(ads.getInterstitialAd().isLoaded());

        ads.adPending = false;
        ads.loadInterstitial(app());
        idle();
        assertTrue(ads.getInterstitialAd().isLoaded());
    }
}
