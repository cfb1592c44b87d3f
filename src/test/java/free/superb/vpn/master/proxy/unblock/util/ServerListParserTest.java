/*
 * Feeds ServerListParser CSV text from memory. The lines starting with * or # in this input are
 * skipped, and the remaining line becomes one Server with its columns in order. A non-numeric
 * value in a numeric column makes parsing throw.
 */
package free.superb.vpn.master.proxy.unblock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import free.superb.vpn.master.proxy.unblock.data.Server;

public class ServerListParserTest {

    private static InputStream csv(String text) {
        // getBytes uses the platform default charset; the test text is ASCII, so the usual
        // defaults give the same bytes.
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void skipsHeaderLinesAndReadsTheColumnsIntoTheirFields() {
        List<Server> servers = ServerListParser.parseServers(csv("*vpn_servers\n#HostName,IP,...\n"
                + "vpn1,127.0.0.9,42,17,1000,Japan,JP,5,3600,77,12345,2weeks,op,msg,Y29uZg==\n*\n"));
        assertEquals(1, servers.size());
        Server server = servers.get(0);
        assertEquals("vpn1", server.HostName);
        assertEquals("127.0.0.9", server.IP);
        assertEquals(42, server.Score);
        // Ping and TotalTraffic stay text, while Score, Speed, NumVpnSessions and TotalUsers are
        // read as numbers.
        assertEquals("17", server.Ping);
        assertEquals(1000, server.Speed);
        assertEquals("Japan", server.CountryLong);
        assertEquals("JP", server.CountryShort);
        assertEquals(5, server.NumVpnSessions);
        assertEquals(77, server.TotalUsers);
        assertEquals("12345", server.TotalTraffic);
        assertEquals("Y29uZg==", server.OpenVPN_ConfigData_Base64);
        // livePing comes from no column; the parser sets it to 10000, compared here with a
        // tolerance of 0.
        assertEquals(10000, server.livePing, 0);
    }

    @Test
    public void aBadNumberThrows() {
        assertThrows(NumberFormatException.class, () -> ServerListParser.parseServers(
                csv("vpn1,127.0.0.9,high,17,1000,Japan,JP,5,3600,77,12345,2weeks,op,msg,Y29uZg==\n")));
    }
}
