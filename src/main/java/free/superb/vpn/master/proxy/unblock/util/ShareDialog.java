/*
 * Shows a full-width dialog whose positive button shares a fixed store link as plain text through
 * the system chooser and whose negative button only closes it.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import free.superb.vpn.master.proxy.unblock.R;

/**
 * Asks to share the app; positive sends its store link through a chooser.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_share);
        // getWindow can return null, so the width is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.positive).setOnClickListener(view -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock");
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
            // Dismissed after the chooser starts, so the dialog does not stay open behind it.
            dismiss();
        });
        findViewById(R.id.negative).setOnClickListener(view -> dismiss());
    }
}
