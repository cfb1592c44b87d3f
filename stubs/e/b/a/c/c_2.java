// Stand-in for the ping library, which no registry serves: one ping's result.
package e.b.a.c;

import java.net.InetAddress;

public class c_2 {
    private final InetAddress address;
    private final float timeMs;

    public c_2(InetAddress address, float timeMs) {
        this.address = address;
        this.timeMs = timeMs;
    }

    public InetAddress a() {
        return address;
    }

    /** The time in ms, 0 when there was no reply. */
    public float b() {
        return timeMs;
    }
}
