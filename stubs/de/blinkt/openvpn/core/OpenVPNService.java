// Stand-in for the OpenVPN library, which no registry serves. It holds the tunnel's connection,
// which LaunchVPN opens; its binder's stop closes it and reports NOPROCESS.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.Socket;

public class OpenVPNService extends Service {
    private static Socket tunnel;

    public static synchronized void openTunnel(Socket socket) {
        closeTunnel();
        tunnel = socket;
    }

    private static synchronized void closeTunnel() {
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
            tunnel = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IOpenVPNServiceInternal.Stub() {
            @Override
            public boolean l0(boolean replaceConnection) {
                closeTunnel();
                VpnStatus.updateStateString("NOPROCESS", "");
                return true;
            }
        };
    }
}
