/*
 * Listener with a single no-argument method, called when some work finishes.
 */
package free.superb.vpn.master.proxy.unblock.util;

import java.util.EventListener;

public interface Callback extends EventListener {

    void onDone();
}
