/*
 * Full-width two-button dialog: the positive button opens the app's store page, and the negative
 * one closes this dialog and opens WriteFeedbackDialog.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import free.superb.vpn.master.proxy.unblock.R;

public class FeedbackDialog extends Dialog {


    public FeedbackDialog(Context context) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_feedback);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.positive).setOnClickListener(view -> {
            // On success this dialog stays open; it is dismissed only when no activity can handle
            // the store URL.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock")));
            } catch (ActivityNotFoundException e) {
                dismiss();
                e.printStackTrace();
            }
        });

        findViewById(R.id.negative).setOnClickListener(view -> {
            dismiss();
            // Dismissed first so that only the write-feedback dialog remains on screen.
            new WriteFeedbackDialog(context).show();
        });
    }
}
