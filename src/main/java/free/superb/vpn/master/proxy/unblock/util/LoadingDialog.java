/*
 * Full-width dialog showing the loading layout; it has no logic of its own, so callers show and
 * dismiss it around their waiting periods.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import free.superb.vpn.master.proxy.unblock.R;

public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
