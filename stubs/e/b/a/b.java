// Stand-in for the ping library, which no registry serves: pings an address on a background
// thread with a timeout and reports the time in ms, 0 when there was no reply.
package e.b.a;

import java.io.IOException;
import java.net.InetAddress;

import e.b.a.c.c_2;
import e.b.a.c.d_2;

public class b {
    private final String address;
    private int timeoutMs = 1000;

    private b(String address) {
        this.address = address;
    }

    /** A ping of this address. */
    public static b i(String address) {
        return new b(address);
    }

    /** Sets the timeout in ms. */
    public b l(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /** Pings on a background thread and reports to the listener. */
    public void h(b_2 listener) {
        new Thread(() -> {
            InetAddress inetAddress;
            boolean reached;
            long start = System.nanoTime();
            try {
                inetAddress = InetAddress.getByName(address);
                start = System.nanoTime();
                reached = inetAddress.isReachable(timeoutMs);
            } catch (IOException e) {
                listener.a(e);
                return;
            }
            float timeMs = reached ? (System.nanoTime() - start) / 1e6f : 0f;
            listener.c(new c_2(inetAddress, timeMs));
            listener.b(new d_2());
        }).start();
    }

    public interface b_2 {
        /** A ping's result. */
        void c(c_2 result);

        /** The address could not be used. */
        void a(Exception e);

        /** The ping is over. */
        void b(d_2 summary);
    }
}
