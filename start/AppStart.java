import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.servers.ServerRepository;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.ui.LaunchScreenActivity;
import free.superb.vpn.master.proxy.unblock.ui.MainActivity;
import serverlist.ServerListServer;

/**
 * Starts the app in its host, Robolectric, as Android would: the server-list stand-in runs on
 * loopback, Robolectric makes CoreApplication from the manifest, then the launch screen opens and
 * leads to the main screen. Prints what the screens show. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServerList() throws Exception {
        ServerListServer server = new ServerListServer("127.0.0.2:0:JP:Japan", "127.0.0.3:0:DE:Germany",
                "127.0.0.4:0:US:United States");
        System.setProperty("servers.url", server.url());
        System.setProperty("javax.net.ssl.trustStore", ServerListServer.KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ServerListServer.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "free.superb.vpn.master.proxy.unblock.com.squareup.picasso");
        Activity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        System.out.println("launch screen: " + text(launch, R.id.textView));
        Intent next = null;
        while (next == null) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launch).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 200 && !ServerRepository.getInstance().pingFinished; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main screen: status '" + text(main, R.id.status) + "', location '" + text(main, R.id.textView3)
                + "', button '" + text(main, R.id.ok) + "'");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
