// Stand-in for the OpenVPN library, which no registry serves. The tunnel is a device and is not
// rebuilt: this finds the profile by the UUID extra and tries a TCP connection to its remote, off
// the main thread, reporting VPN_GENERATE_CONFIG, then CONNECTED or CONNECTRETRY.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = ProfileManager.get(getIntent().getStringExtra("de.blinkt.openvpn.shortcutProfileUUID"));
        finish();
        if (profile == null) return;
        new Thread(() -> {
            VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "");
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(profile.remoteHost, profile.remotePort), CONNECT_TIMEOUT_MS);
            } catch (IOException e) {
                VpnStatus.updateStateString("CONNECTRETRY", e.getMessage());
                return;
            }
            OpenVPNService.openTunnel(socket);
            VpnStatus.updateStateString("CONNECTED", "SUCCESS," + socket.getLocalAddress().getHostAddress()
                    + "," + socket.getInetAddress().getHostAddress());
        }).start();
    }
}
