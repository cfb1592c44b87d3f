// Stand-in for the OpenVPN library, which no registry serves: tells its listeners the VPN's state.
package de.blinkt.openvpn.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VpnStatus {
    private static final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();
    private static final Set<ByteCountListener> byteCountListeners = new CopyOnWriteArraySet<>();

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    /**
     * Unlike the library, which tells a newly added listener the last state at once, this stub
     * only adds it, so it hears later updates only.
     */
    public static void c(StateListener listener) {
        stateListeners.add(listener);
    }

    public static void E(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void a(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void C(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateStateString(String state, String message) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message, 0, levelOf(state));
        }
    }

    private static ConnectionStatus levelOf(String state) {
        switch (state) {
            case "CONNECTED":
                return ConnectionStatus.LEVEL_CONNECTED;
            case "NOPROCESS":
                return ConnectionStatus.LEVEL_NOTCONNECTED;
            default:
                return ConnectionStatus.LEVEL_CONNECTING;
        }
    }
}
