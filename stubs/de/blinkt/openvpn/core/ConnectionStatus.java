// Stand-in for the OpenVPN library, which no registry serves: the level of a VPN state.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED, LEVEL_CONNECTING, LEVEL_NOTCONNECTED
}
