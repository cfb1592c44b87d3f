/*
 * Describes one VPN server as a row of the Server table, with public fields mapped to its columns.
 * Equality looks only at the short country code, and ordering uses the measured live ping.
 */
package free.superb.vpn.master.proxy.unblock.data;

public class Server implements Comparable<Server> {

    /**
     * An id of 0 is bound through nullif on insert, so SQLite assigns a fresh autoincrement key.
     */
    public int id;

    public String OpenVPN_ConfigData_Base64;

    public String CountryLong;

    public String CountryShort;

    public String IP;

    public String HostName;

    public String Ping;

    public int Score;

    public long TotalUsers;

    public long NumVpnSessions;

    public long Speed;

    public String TotalTraffic;

    public boolean isSelected;

    public int totalServers;

    public float livePing;

    public boolean isActive;

    public String getCountryLong() {
        return CountryLong;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Server)) return false;
        Server other = (Server) obj;
        // Two servers with different hosts but the same CountryShort count as equal.
        return this.getCountryShort().equals(other.getCountryShort());
    }

    public String getCountryShort() {
        return CountryShort;
    }

    public String getHostName() {
        return HostName;
    }

    public String getIP() {
        return IP;
    }

    public float getLivePing() {
        return livePing;
    }

    public String getOpenVPNConfigDataBase64() {
        return OpenVPN_ConfigData_Base64;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public int getTotalServers() {
        return totalServers;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public void setLivePing(float livePing) {
        this.livePing = livePing;
    }

    @Override
    public int compareTo(Server server) {
        // Both pings are cut to int before comparing, so 12.3 and 12.9 rank equal, while 12.9
        // sorts before 13.0.
        return Integer.compare((int) this.getLivePing(), (int) server.getLivePing());
    }


}
