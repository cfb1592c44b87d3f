// Stand-in for the OpenVPN library, which no registry serves: a profile made from a config.
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {
    private final UUID uuid = UUID.randomUUID();
    /** The profile's name. */
    public String d;
    /** Password and user name. */
    public String A;
    public String B;
    public final String remoteHost;
    public final int remotePort;
    public final String proto;

    public VpnProfile(String remoteHost, int remotePort, String proto) {
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        this.proto = proto;
    }

    public UUID z() {
        return uuid;
    }
}
