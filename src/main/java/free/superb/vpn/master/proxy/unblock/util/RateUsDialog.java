/*
 * Dialog asking the user to rate the app, shown full width with no title and closable only by its
 * two buttons. The positive button sets the "dialog_rate_positive" flag and opens the app's store
 * listing, the negative one adds one to "dialog_rate_counter", and both dismiss the dialog.
 * showBeforeBegin and showAskToRate pick the text shown in the title view.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import free.superb.vpn.master.proxy.unblock.R;

public class RateUsDialog extends Dialog {

    private TextView titleView;
    private Context context;

    public RateUsDialog(Context context) {
        super(context, R.style.AppDialog);

        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_us);

        // Kept so the two show methods can swap its text after construction.
        titleView = findViewById(R.id.textView10);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        setupButtons();

        // With both off, Back and touches outside leave the dialog open, so it only closes through
        // a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setupButtons() {
        findViewById(R.id.positive).setOnClickListener(v -> {
            try {
                // The flag is stored before the activity is started, so it stays set even when no
                // app can open the link and the catch below just dismisses.
                AppPrefs.getInstance().putBoolean("dialog_rate_positive", true);
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock")
                ));
                dismiss();
            } catch (ActivityNotFoundException anfe) {
                dismiss();
                anfe.printStackTrace();
            }
        });

        findViewById(R.id.negative).setOnClickListener(v -> {
            // A missing counter reads as 0, so after the third decline it holds 3; each decline is
            // one read and one write.
            int counter = AppPrefs.getInstance().getInt("dialog_rate_counter");
            AppPrefs.getInstance().putInt("dialog_rate_counter", counter + 1);
            dismiss();
        });
    }

    /**
     * Both only change the title text and do not show the dialog; show must still be called.
     */
    public void showBeforeBegin() {
        titleView.setText(R.string.before_begin);
    }

    public void showAskToRate() {
        titleView.setText(R.string.ask_to_rate);
    }

}
