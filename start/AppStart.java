import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.ui.LaunchScreenActivity;
import free.superb.vpn.master.proxy.unblock.ui.MainActivity;

/**
 * Starts the app in its host, Robolectric, as Android would: HostedTest starts the server-list
 * stand-in on loopback, Robolectric makes CoreApplication from the manifest and its servers load,
 * then the launch screen opens and leads to the main screen. Prints what the screens show.
 * Run: mvn -B -q test -Dtest=AppStart
 */
public class AppStart extends HostedTest {

    @Test
    public void run() {
        Activity launch = start(LaunchScreenActivity.class, null);
        System.out.println("launch screen: " + text(launch, R.id.textView));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        Activity main = start(MainActivity.class, next[0]);
        idle();
        System.out.println("main screen: status '" + text(main, R.id.status) + "', location '" + text(main, R.id.textView3)
                + "', button '" + text(main, R.id.ok) + "', " + saved().size() + " servers loaded");
    }
}
