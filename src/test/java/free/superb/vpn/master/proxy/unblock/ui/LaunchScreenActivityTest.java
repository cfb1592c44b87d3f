/*
 * Follows the launch screen through four cases. Online, it shows the searching message, then the
 * interstitial, then opens MainActivity. An ad that loads while the screen is stopped waits for
 * the screen to return. Offline, its error view retries only once a network is active. With a VPN
 * already running, it preloads the ads and checks the connection.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.util.AdManager;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;

public class LaunchScreenActivityTest extends HostedTest {

    private static void network(boolean online) {
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                : null);
    }

    @Test
    public void onlineItShowsTheInterstitialThenOpensMainActivity() {
        LaunchScreenActivity launch = start(LaunchScreenActivity.class, null);
        assertEquals("Trying to find the best servers…", text(launch, R.id.textView));
        // Running the queued main-thread work lets the ad step finish and MainActivity start.
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdThatLoadsWhileTheScreenIsAwayIsShownOnReturnThenMainActivityOpens() {
        ActivityController<LaunchScreenActivity> launch = Robolectric.buildActivity(LaunchScreenActivity.class)
                .create().start().resume().pause().stop();
        idle();
        // Nothing starts while the screen is stopped.
        assertNull(shadowOf(app()).getNextStartedActivity());
        launch.restart().resume();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Not started through start, so it is destroyed here rather than in endProcess.
        launch.pause().stop().destroy();
    }

    @Test
    public void offlineTheErrorViewRetriesOnlyOnceOnline() {
        network(false);
        LaunchScreenActivity launch = start(LaunchScreenActivity.class, null);
        View error = launch.findViewById(R.id.err);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        idle();
        // Tapping while offline leaves the error view shown and starts nothing.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        network(true);
        error.performClick();
        // Once online, the tap hides the error view at once, before the looper runs.
        assertEquals(View.GONE, error.getVisibility());
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withARunningVpnItPreloadsTheAdsAndChecksTheConnection() {
        // Marks the VPN as running before the launch screen is created.
        CoreApplication.initialized = true;
        LaunchScreenActivity launch = start(LaunchScreenActivity.class, null);
        assertEquals("Checking VPN connection…", text(launch, R.id.textView));
        assertNotNull(AdManager.getInstance().getInterstitialAd());
    }
}
