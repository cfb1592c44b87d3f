/*
 * Checks two things. ActivityTracker relays an activity's create, start and resume callbacks to a
 * registered listener and stops after unregister. AndroidLogger drops lines below its minimum
 * level and forwards the rest to the platform log, where ShadowLog records them.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.util.RateActivity;

public class LifecycleTest extends HostedTest {

    @Test
    public void trackerRelaysLifecycleEventsUntilUnregistered() {
        List<String> events = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker(app());
        assertTrue(tracker.register(new ActivityTracker.LifecycleCallbacks() {
            @Override
            public void onCreated(Activity activity, Bundle savedInstanceState) {
                events.add("created");
            }

            @Override
            public void onStarted(Activity activity) {
                events.add("started");
            }

            @Override
            public void onResumed(Activity activity) {
                events.add("resumed");
            }
        }));
        // Starting RateActivity through HostedTest runs it up to resumed, so all three callbacks
        // arrive, in that order.
        start(RateActivity.class, null);
        assertEquals(List.of("created", "started", "resumed"), events);

        tracker.unregister();
        start(RateActivity.class, null);
        // Still three: once the listener is unregistered, the second start produces no events.
        assertEquals(3, events.size());
    }

    @Test
    public void loggerPassesLevelsFromItsMinimumUp() {
        AndroidLogger logger = new AndroidLogger();
        // With no argument the minimum is above DEBUG, so the debug line below is dropped.
        assertFalse(logger.isLoggable("tag", Log.DEBUG));
        logger.debug("tag", "hidden");
        logger.warn("tag", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("tag").size());
        assertEquals("shown", ShadowLog.getLogsForTag("tag").get(0).msg);

        logger = new AndroidLogger(Log.VERBOSE);
        logger.verbose("tag", "now shown");
        // Two, because ShadowLog still holds the earlier "shown" line from this test.
        assertEquals(2, ShadowLog.getLogsForTag("tag").size());
    }
}
