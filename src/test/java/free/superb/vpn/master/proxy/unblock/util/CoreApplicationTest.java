/*
 * Checks what CoreApplication's start leaves once the app runs: the two notification channels,
 * best as the selected host, a stored fetch time and three saved servers. It also checks that the
 * launch screen's text uses the bundled Circular font.
 */
package free.superb.vpn.master.proxy.unblock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.ui.LaunchScreenActivity;

public class CoreApplicationTest extends HostedTest {

    @Test
    public void startSetsUpPrefsChannelsFontsAndLoadsTheServers() {
        assertTrue(app() instanceof CoreApplication);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("vpn_bg"));
        assertNotNull(notifications.getNotificationChannel("openvpn_newstat"));
        assertEquals("best", AppPrefs.getInstance().getSelectedHost());
        // Any value above 0 shows the server list was fetched at least once during start.
        assertTrue(AppPrefs.getInstance().getLong("last_servers_fetched") > 0);
        assertEquals(3, saved().size());

        TextView text = start(LaunchScreenActivity.class, null).findViewById(R.id.textView);
        // Robolectric's legacy typeface shadow keeps the asset path a Typeface was made from, so
        // the font can be checked by that path.
        assertEquals("fonts/Circular.otf", ((ShadowLegacyTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName());
    }
}
