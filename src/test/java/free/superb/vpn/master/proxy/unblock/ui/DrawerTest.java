/*
 * Drives MainActivity's navigation drawer. The menu button opens and closes it, and back closes it
 * without finishing the activity. The header's buttons open the share dialog, the store, terms and
 * privacy pages, a version toast and the feedback dialogs.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;

public class DrawerTest extends HostedTest {

    private View header(MainActivity main) {
        // The buttons tested here are found in the first header view of the navigation view.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Android's part: the drawer slides as frames are drawn, which Robolectric does not do. */
    private static void animate(MainActivity main) {
        // Sixty 16 ms frames, about a second, each followed by computeScroll so that the drawer's
        // slide advances.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    @Test
    public void menuOpensAndClosesTheDrawerAndItsItemsOpenTheirPages() {
        MainActivity main = start(MainActivity.class, null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu).performClick();
        animate(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.menu).performClick();
        animate(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        header(main).findViewById(R.id.shar).performClick();
        // The share dialog's positive button starts a chooser; the share intent itself sits inside
        // it as EXTRA_INTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=free.superb.vpn.master.proxy.unblock"));

        header(main).findViewById(R.id.rate_us).performClick();
        // Each link button starts an intent whose data string is the page address.
        assertEquals("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock",
                shadowOf(app()).getNextStartedActivity().getDataString());
        header(main).findViewById(R.id.terms_of).performClick();
        assertEquals("https://vpn-app.example/terms", shadowOf(app()).getNextStartedActivity().getDataString());
        header(main).findViewById(R.id.policy).performClick();
        assertEquals("https://vpn-app.example/privacy", shadowOf(app()).getNextStartedActivity().getDataString());
        header(main).findViewById(R.id.name).performLongClick();
        // A long press on the name shows the version as a toast.
        assertEquals("1.1.29", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawerInsteadOfLeaving() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.menu).performClick();
        animate(main);
        // Back with the drawer open only closes the drawer, so the activity is not finishing.
        main.onBackPressed();
        animate(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedbackNeedsTextThenThanksAfterLoading() {
        MainActivity main = start(MainActivity.class, null);
        header(main).findViewById(R.id.feedback).performClick();
        // Negative on the first dialog leads to the dialog for writing a message, which is now the
        // latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        // An empty message gives a toast and leaves the dialog open.
        write.findViewById(R.id.positive).performClick();
        assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isShowing());

        ((EditText) write.findViewById(R.id.textView10)).setText("Works well");
        write.findViewById(R.id.positive).performClick();
        // With text entered, a loading dialog appears first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of main-looper time later the write dialog is gone and the thanks toast is
        // shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(write.isShowing());
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast());
    }
}
