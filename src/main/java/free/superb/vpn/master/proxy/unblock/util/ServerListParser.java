/*
 * Reads a comma-separated server list line by line and turns each data line into a Server,
 * skipping lines that start with "*" or "#". An IOException while reading ends the loop, and the
 * servers parsed so far are returned; both the reader and the stream are closed afterwards.
 */
package free.superb.vpn.master.proxy.unblock.util;

import free.superb.vpn.master.proxy.unblock.data.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ServerListParser {


    public static List<Server> parseServers(InputStream serverListStream) {
        List<Server> parsedServers = new ArrayList<>();
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new InputStreamReader(serverListStream));

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("*") || line.startsWith("#")) continue;
                Server newServer = parseServer(line);
                parsedServers.add(newServer);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (serverListStream != null)
                    serverListStream.close();
            } catch (IOException e) {

            }
        }
        return parsedServers;
    }


    private static Server parseServer(String serverString) {
        // Each data line needs at least 15 comma-separated fields, with integer values at indexes
        // 2, 4, 7 and 9; an empty line or a shorter row makes this throw. Fields 8, 11, 12 and 13
        // are not read.
        String[] tokens = serverString.split(",");
        Server newServer = new Server();
        newServer.HostName = tokens[0];
        newServer.IP = tokens[1];
        newServer.Score = Integer.parseInt(tokens[2]);
        newServer.Ping = tokens[3];
        newServer.Speed = Long.parseLong(tokens[4]);
        newServer.CountryLong = tokens[5];
        newServer.CountryShort = tokens[6];
        newServer.NumVpnSessions = Long.parseLong(tokens[7]);
        newServer.TotalUsers = Long.parseLong(tokens[9]);
        newServer.TotalTraffic = tokens[10];
        newServer.isActive = false;
        // livePing starts at 10000, which ServerAdapter's bind shows as a red circle because it is
        // 500 or more.
        newServer.livePing = 10000;
        newServer.OpenVPN_ConfigData_Base64 = tokens[14];
        return newServer;
    }
}
