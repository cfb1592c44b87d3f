/*
 * Covers MainActivity's connect flow against the local servers. It tests connecting and
 * disconnecting, a tap made before the servers arrive, and moving on to the next server of a
 * country when one fails or can't be read. It also tests the offline toast, the cap on
 * interstitials and when the rate dialog appears. Connects run the LaunchVPN activities that
 * MainActivity starts, with the VPN service bound by hand.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Base64;

import org.robolectric.Robolectric;

import app.servers.HostedTest;
import app.servers.ServerRepository;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AppPrefs;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;
import free.superb.vpn.master.proxy.unblock.util.RateUsDialog;

public class MainActivityTest extends HostedTest {

    /** Android's part: binds MainActivity to the VPN service and runs the activities it starts. */
    private MainActivity startMain() {
        // Robolectric binds no real service, so bindService for OpenVPNService is answered with
        // the binder of a service created here.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(null));
        return start(MainActivity.class, null);
    }

    private void runNextVpnLaunch() {
        // A one-slot array, since the lambda can only capture an effectively final variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so other started activities
            // are passed over until a LaunchVPN intent appears.
            if (intent != null && intent.getComponent().getClassName().equals(LaunchVPN.class.getName())) next[0] = intent;
            return next[0] != null;
        });
        start(LaunchVPN.class, next[0]);
    }

    /** Taps connect once the profile is made, and runs the VPN launches that follow. */
    private void tapConnect(MainActivity main, int launches) {
        waitUntil(() -> ProfileManager.getInstance(app()).j(Build.MODEL) != null);
        main.findViewById(R.id.ok).performClick();
        // One LaunchVPN run per connection attempt, so a retry needs two.
        for (int launch = 0; launch < launches; launch++) runNextVpnLaunch();
    }

    private void connect(MainActivity main) {
        tapConnect(main, 1);
        waitUntil(() -> text(main, R.id.status).equals("Connected"));
    }

    @Test
    public void connectReachesTheFirstServerAndOpensTheSuccessScreenWithItsIp() {
        MainActivity main = startMain();
        connect(main);
        assertEquals("Disconnect", text(main, R.id.ok));
        // The LaunchVPN intents were already taken off the queue, so the next started activity is
        // the success screen.
        Intent success = shadowOf(app()).getNextStartedActivity();
        assertEquals(SuccessfulConnectionActivity.class.getName(), success.getComponent().getClassName());
        List<Server> byPing = saved();
        // In the order Server's compareTo gives, the first saved server is the one the ip extra
        // must name.
        Collections.sort(byPing);
        assertEquals(byPing.get(0).getIP(), success.getStringExtra("ip"));
    }

    @Test
    public void disconnectButtonStopsTheVpn() {
        MainActivity main = startMain();
        connect(main);
        main.findViewById(R.id.ok).performClick();
        waitUntil(() -> text(main, R.id.status).equals("Not connected"));
        assertEquals("Connect", text(main, R.id.ok));
    }

    @Test
    public void earlyTapConnectsWhenTheServersArrive() {
        // Marks pinging as unfinished so that the tap below comes before the servers are ready;
        // reloadServers then supplies them and the waiting connect goes ahead.
        ServerRepository.getInstance().pingFinished = false;
        MainActivity main = startMain();
        main.findViewById(R.id.ok).performClick();
        reloadServers();
        runNextVpnLaunch();
        waitUntil(() -> text(main, R.id.status).equals("Connected"));
        assertEquals("Fastest location", text(main, R.id.textView3));
    }

    /** Two servers of a country of their own, the first on a closed port, or with no remote. */
    private void saveCountry(String countryShort, boolean firstReadable, boolean secondListens) throws IOException {
        int closedPort = closedPort("127.0.0.5");
        // With firstReadable false the config still has a remote line, but with an empty remote.
        Server closed = server(countryShort, firstReadable ? "127.0.0.5 " + closedPort : "", 1);
        Server second = secondListens ? server(countryShort, null, 2) : server(countryShort, "127.0.0.5 " + closedPort, 2);
        if (secondListens) second.OpenVPN_ConfigData_Base64 = saved().get(1).OpenVPN_ConfigData_Base64;
        offMain(() -> {
            ServerRepository.getInstance().getDao().insertAll(Arrays.asList(closed, second));
            return null;
        });
        // Selects the first server and its country, so connecting starts from the failing one.
        AppPrefs.getInstance().setSelectedHost(closed.HostName);
        AppPrefs.getInstance().setSelectedCountryShort(countryShort);
        AppPrefs.getInstance().setSelectedCountryLong("Country " + countryShort);
    }

    static Server server(String countryShort, String remote, float ping) {
        Server server = new Server();
        server.HostName = "vpn-" + countryShort + "-" + ping;
        server.CountryShort = countryShort;
        server.CountryLong = "Country " + countryShort;
        server.IP = "127.0.0.5";
        server.livePing = ping;
        if (remote != null) {
            server.OpenVPN_ConfigData_Base64 = Base64.getEncoder().encodeToString(("client\nremote " + remote + "\n").getBytes());
        }
        return server;
    }

    @Test
    public void connectRetryMovesToTheNextServerOfTheCountry() throws IOException {
        saveCountry("FR", true, true);
        MainActivity main = startMain();
        // Two launches: the first, at the closed port, fails, and the retry reaches the second
        // server.
        tapConnect(main, 2);
        waitUntil(() -> text(main, R.id.status).equals("Connected"));
        assertEquals("127.0.0.3", shadowOf(app()).getNextStartedActivity().getStringExtra("ip"));
    }

    @Test
    public void aServerWhoseConfigCantBeReadIsSkippedForTheNext() throws IOException {
        saveCountry("IT", false, true);
        MainActivity main = startMain();
        // Only one launch, since the unreadable first server is skipped without one.
        connect(main);
        assertEquals("127.0.0.3", shadowOf(app()).getNextStartedActivity().getStringExtra("ip"));
    }

    @Test
    public void whenAllServersFailItShowsNotConnected() throws IOException {
        saveCountry("FR", true, false);
        MainActivity main = startMain();
        tapConnect(main, 2);
        // Both servers use the closed port, so after two launches the screen returns to not
        // connected and the running flag is cleared.
        waitUntil(() -> text(main, R.id.status).equals("Not connected") && text(main, R.id.ok).equals("Connect"));
        assertFalse(CoreApplication.initialized);
    }

    @Test
    public void tapWhileOfflineShowsTheNoNetworkToast() {
        MainActivity main = startMain();
        // The network goes away after the screen has started, so the tap finds no active network.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.ok).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void atMostFourInterstitialsAreShownOnOneMainScreen() {
        MainActivity main = startMain();
        for (int cycle = 0; cycle < 3; cycle++) {
            connect(main);
            main.findViewById(R.id.ok).performClick();
            waitUntil(() -> text(main, R.id.status).equals("Not connected"));
        }
        // After three connect and disconnect cycles, interstitials are counted from the "ad shown"
        // lines in the log.
        long shown = ShadowLog.getLogsForTag("============").stream().filter(log -> log.msg.startsWith("ad shown")).count();
        assertEquals(4, shown);
    }

    @Test
    public void rateDialogShowsOnStartWhileTheCounterIsAMultipleOfThreeAndNotRated() {
        startMain();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);

        ShadowDialog.reset();
        // Counter 1 is not a multiple of three, so no dialog appears, and starting the screen
        // advances the counter to 2.
        AppPrefs.getInstance().putInt("dialog_rate_counter", 1);
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, AppPrefs.getInstance().getInt("dialog_rate_counter"));

        AppPrefs.getInstance().putInt("dialog_rate_counter", 3);
        // A multiple of three again, but with a positive rating saved no dialog is shown.
        AppPrefs.getInstance().putBoolean("dialog_rate_positive", true);
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
