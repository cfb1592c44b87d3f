/*
 * Checks how ServerRepository fills the database from the local server list, when it pings the
 * saved servers instead of fetching, and that a failed ping or a failed fetch still ends in a
 * usable list.
 */
package app.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AppPrefs;

public class ServerRepositoryTest extends HostedTest {

    /**
     * Installs a collecting listener before the reload, so the delivery is not missed, then sets
     * the stored fetch time, reloads, and returns the three servers heard.
     */
    private List<Server> reloadAfter(long lastFetched) {
        List<Server> heard = new ArrayList<>();
        ServerRepository.getInstance().setListener(heard::addAll);
        AppPrefs.getInstance().putLong("last_servers_fetched", lastFetched);
        reloadServers();
        waitUntil(() -> heard.size() == 3);
        return heard;
    }

    @Test
    public void serversArriveFromTheListThroughApiClientArePingedAndSaved() {
        List<Server> servers = saved();
        assertEquals("vpn-jp-1", servers.get(0).getHostName());
        assertEquals("Germany", servers.get(1).getCountryLong());
        assertEquals("RU", servers.get(2).getCountryShort());
        assertEquals("127.0.0.3", servers.get(1).getIP());
        assertTrue(new String(Base64.getDecoder().decode(servers.get(1).getOpenVPNConfigDataBase64()))
                .contains("remote 127.0.0.3 "));
        for (Server server : servers) {
            assertTrue(server.getLivePing() > 0 && server.getLivePing() < 10000);
        }
        // In these tests an id of 0 marks a freshly fetched list, and a positive id marks servers
        // read back from the database.
        assertEquals(0, reloadAfter(0).get(0).id);
    }

    @Test
    public void withinTheNextHourBucketTheSavedServersArePingedInsteadOfFetched() {
        // The start of the previous whole hour: at 10:25 the hour count is 10, minus one gives 9,
        // so 9:00.
        long previousHour = TimeUnit.HOURS.toMillis(TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) - 1);
        assertTrue(reloadAfter(previousHour).get(0).id > 0);
        // One millisecond earlier falls into the hour before, so the list is fetched again.
        assertEquals(0, reloadAfter(previousHour - 1).get(0).id);
    }

    @Test
    public void aServerThatCantBePingedOrAListThatCantBeFetchedStillEndsInTheSavedServers() throws Exception {
        List<Server> servers = saved();
        // Adding a port to the address makes the ping fail, which the repository records as
        // 100000.
        servers.get(0).IP = "127.0.0.2:1194";
        List<Server> heard = new ArrayList<>();
        ServerRepository.getInstance().setListener(heard::addAll);
        ServerRepository.getInstance().pingServers(servers);
        waitUntil(() -> heard.size() == 3);
        assertEquals(100000f, heard.get(0).getLivePing(), 0);

        // A port with no listener makes the fetch fail; the finally block restores the list URL
        // for later tests.
        System.setProperty("servers.url", "https://127.0.0.2:" + closedPort("127.0.0.2") + "/");
        try {
            assertTrue(reloadAfter(0).get(0).id > 0);
        } finally {
            System.setProperty("servers.url", serverList.url());
        }
    }
}
