/*
 * Tests the server list screen on a tall display. Picking a country saves it, and MainActivity
 * builds a profile for it. Rows group servers by country, with counts and ping colours, in
 * whole-millisecond order. The best switch toggles the selection, and a pick made while connected
 * asks to disconnect first. Rows are read back as text through row.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.servers.HostedTest;
import app.servers.ServerRepository;
import de.blinkt.openvpn.core.ProfileManager;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AppPrefs;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;
import free.superb.vpn.master.proxy.unblock.util.SimpleDialog;

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h1200dp")
public class ServersListActivityTest extends HostedTest {

    private ServersListActivity openList() {
        ServersListActivity list = start(ServersListActivity.class, null);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Waits until the adapter has laid out at least one row.
        waitUntil(() -> recycler.getChildCount() > 0);
        return list;
    }

    private static List<View> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        List<View> rows = new ArrayList<>();
        // Only laid-out children are counted, which is why the class asks for a tall screen.
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private static View rowOf(Activity list, String country) {
        for (View row : rows(list)) {
            // Matches on the start of the row text, which begins with the country name; a country
            // with no row fails the test with its name.
            if (row(row).startsWith(country)) return row;
        }
        throw new AssertionError(country);
    }

    private static String row(View row) {
        // The dot's colour is recovered from the drawable resource its background was made from.
        int colour = shadowOf(row.findViewById(R.id.textView5).getBackground()).getCreatedFromResId();
        return ((TextView) row.findViewById(R.id.textView3)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView4)).getText() + " "
                + (colour == R.drawable.circle_green ? "green" : colour == R.drawable.circle_yellow ? "yellow" : "red");
    }

    @Test
    public void pickingACountrySavesItAndMainActivityPreparesItsServer() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.countries).performClick();
        // Robolectric records the intent instead of starting the list, so the list is started here
        // with that intent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ServersListActivity list = start(ServersListActivity.class, open);
        waitUntil(() -> rows(list).size() == 3);
        rowOf(list, "Germany").performClick();
        assertEquals("vpn-de-2", AppPrefs.getInstance().getSelectedHost());
        assertEquals("DE", AppPrefs.getInstance().getSelectedCountryShort());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        ProfileManager.getInstance(app()).n(app(), ProfileManager.getInstance(app()).k().iterator().next());
        // Delivers the list's result to MainActivity as if the list had closed.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> !ProfileManager.getInstance(app()).k().isEmpty());
        // The profile built for the pick points at the DE server's address.
        assertEquals("127.0.0.3", ProfileManager.getInstance(app()).k().iterator().next().remoteHost);
        assertEquals("Germany", ((TextView) main.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void listKeepsTheLastServerOfEachCountryWithItsCountSortedByWholeMsWithPingColours() {
        offMain(() -> {
            // JP and DE each get a second server, while FR and US are new. The pings 420.9 and
            // 420.1 both count as 420 ms, so they tie and JP stays before DE, between FR at 350
            // and US at 500.
            ServerRepository.getInstance().getDao().insertAll(Arrays.asList(
                    MainActivityTest.server("JP", null, 420.9f), MainActivityTest.server("DE", null, 420.1f),
                    MainActivityTest.server("US", null, 500f), MainActivityTest.server("FR", null, 350f)));
            return null;
        });
        ServersListActivity list = openList();
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) shown.add(row(row));
        // Each row shows the country name of the last server of its country, so JP and DE show the
        // inserted names; the list server's ping is green, 350 and 420 are yellow and 500 is red.
        assertEquals(Arrays.asList("Russia 1 servers green", "Country FR 1 servers yellow", "Country JP 2 servers yellow",
                "Country DE 2 servers yellow", "Country US 1 servers red"), shown);
    }

    @Test
    public void switchSelectsBestAndClearsTheSelectionAndOffSelectsAndSavesTheFirst() {
        AppPrefs.getInstance().setSelectedHost("vpn-jp-1");
        AppPrefs.getInstance().setSelectedCountryShort("JP");
        ServersListActivity list = openList();
        SwitchCompat best = list.findViewById(R.id.switch1);
        // With a specific server chosen, the best switch starts off and the Japan row is marked.
        assertFalse(best.isChecked());
        assertTrue(rowOf(list, "Japan").findViewById(R.id.imageView).isSelected());

        best.performClick();
        waitUntil(() -> !rowOf(list, "Japan").findViewById(R.id.imageView).isSelected());
        // Switching on stores best as both host and country and clears the row mark.
        assertEquals("best", AppPrefs.getInstance().getSelectedHost());
        assertEquals("best", AppPrefs.getInstance().getSelectedCountryShort());

        best.performClick();
        // Switching off marks the first row and saves the lowest server in Server's order.
        waitUntil(() -> rows(list).get(0).findViewById(R.id.imageView).isSelected());
        List<Server> byPing = saved();
        Collections.sort(byPing);
        assertEquals(byPing.get(0).getHostName(), AppPrefs.getInstance().getSelectedHost());
        assertEquals(byPing.get(0).getCountryShort(), AppPrefs.getInstance().getSelectedCountryShort());
    }

    @Test
    public void whileConnectedAPickAsksToDisconnectAndYesDisconnects() {
        MainActivity main = start(MainActivity.class, null);
        // Set after MainActivity starts, as if a VPN were running.
        CoreApplication.initialized = true;
        ServersListActivity list = openList();
        rows(list).get(1).performClick();
        // The pick is not saved yet; the saved selection is still best while the dialog asks.
        assertEquals("best", AppPrefs.getInstance().getSelectedHost());
        SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Confirming disconnects, as the toast, the cleared flag and MainActivity's button all
        // show.
        assertEquals("VPN disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(CoreApplication.initialized);
        assertEquals("Connect", ((TextView) main.findViewById(R.id.ok)).getText().toString());
    }
}
