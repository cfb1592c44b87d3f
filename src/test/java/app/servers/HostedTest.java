/*
 * Base for the Robolectric tests. It starts one HTTPS server list on a loopback address for the
 * whole run and points the app at it through system properties. Before each test it waits until
 * the three listed servers are saved. After each test it tears down the activities it started,
 * hands each profile from the profile manager to its n, resets the ad manager's instance fields
 * and clears the repository listener and the application flag. Helpers start activities, read Room
 * off the main thread and drive the main looper until a condition holds.
 */
package app.servers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AdManager;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;
import serverlist.ServerListServer;

/**
 * Plays the host's part for the tests: the server-list stand-in on loopback, Picasso's provider,
 * and the process state that Android would start afresh for each run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /**
     * Static and built only while null, so one list server serves every test class in the run.
     */
    protected static ServerListServer serverList;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServerList() throws Exception {
        if (serverList == null) {
            // Three entries, JP, DE and RU in that order; later tests read these addresses and
            // names back from the saved servers.
            serverList = new ServerListServer("127.0.0.2:0:JP:Japan", "127.0.0.3:0:DE:Germany",
                    "127.0.0.4:0:RU:Russian Federation");
            System.setProperty("servers.url", serverList.url());
            // JSSE reads these properties for its default trust store, so HTTPS requests to the
            // local list server accept its certificate.
            System.setProperty("javax.net.ssl.trustStore", ServerListServer.KEYSTORE.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", ServerListServer.PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    @Before
    public void waitForServers() {
        Robolectric.setupContentProvider(PicassoProvider.class, "free.superb.vpn.master.proxy.unblock.com.squareup.picasso");
        // Each test begins only after the repository has saved all three servers.
        waitUntil(() -> saved().size() == 3);
    }

    @After
    public void endProcess() {
        for (ActivityController<?> controller : started) {
            // Controllers that the test already destroyed are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        for (VpnProfile profile : ProfileManager.getInstance(app()).k()) {
            ProfileManager.getInstance(app()).n(app(), profile);
        }
        try {
            for (Field field : AdManager.class.getDeclaredFields()) {
                // Static fields are left alone, so the singleton instance itself survives; every
                // instance field becomes false if it is a boolean, else null.
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(AdManager.getInstance(), field.getType() == boolean.class ? false : null);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        ServerRepository.getInstance().setListener(null);
        CoreApplication.initialized = false;
    }

    /** Loads the servers again, as a new process would, here from the saved ones. */
    protected static void reloadServers() {
        ServerRepository.getInstance().init(app());
    }

    /** A port on the address that nothing listens on. */
    protected static int closedPort(String address) throws IOException {
        // Port 0 asks the system for a free port; closing the socket on leaving the block leaves
        // that port with no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(address))) {
            return socket.getLocalPort();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that endProcess can destroy the activity after the test.
        started.add(controller);
        return controller.get();
    }

    /** The servers in the database, read off the main thread as Room asks. */
    protected static List<Server> saved() {
        return offMain(() -> ServerRepository.getInstance().getDao().getAll());
    }

    protected static <T> T offMain(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            // get blocks until the thread ends; a failure inside work arrives wrapped in an
            // ExecutionException and fails the test as an AssertionError.
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks that background work posted to the main thread, then
            // the condition is checked; past ten seconds the test fails, otherwise it sleeps 20 ms
            // and tries again.
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
