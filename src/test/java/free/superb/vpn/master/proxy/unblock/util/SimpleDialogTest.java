/*
 * Checks SimpleDialog's buttons with and without a listener. Without one, both clicks leave the
 * dialog showing. With one, each click reaches the listener in order, positive leaves the dialog
 * showing and negative dismisses it.
 */
package free.superb.vpn.master.proxy.unblock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.servers.HostedTest;
import free.superb.vpn.master.proxy.unblock.R;

public class SimpleDialogTest extends HostedTest {

    @Test
    public void withoutAListenerTheButtonsDoNothingAndOnlyNegativeDismissesByItself() {
        // Any started activity can host the dialog; RateActivity is the one used here.
        SimpleDialog dialog = new SimpleDialog(start(RateActivity.class, null));
        dialog.show();
        dialog.findViewById(R.id.negative).performClick();
        dialog.findViewById(R.id.positive).performClick();
        // Both buttons were clicked, yet the dialog still shows, so without a listener neither
        // button dismisses it.
        assertTrue(dialog.isShowing());

        List<String> clicks = new ArrayList<>();
        dialog.setListener(new SimpleDialog.ButtonListener() {
            @Override
            public void onPositiveClick(SimpleDialog clicked) {
                clicks.add("positive");
            }

            @Override
            public void onNegativeClick(SimpleDialog clicked) {
                clicks.add("negative");
            }
        });
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negative).performClick();
        // The listener only records clicks, so this dismiss comes from the dialog itself.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
