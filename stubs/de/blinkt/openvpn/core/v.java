// Stand-in for the OpenVPN library, which no registry serves: at start it logs each VPN state.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class v implements VpnStatus.StateListener {

    public void c(Context context) {
        VpnStatus.c(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Log.i("OpenVPN", state + " " + logmessage);
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }
}
