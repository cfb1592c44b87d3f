/*
 * Non-cancellable title-and-message dialog with two buttons, whose texts are set through its
 * setters after construction. Clicks go to a ButtonListener: the negative button dismisses the
 * dialog before calling it, while the positive button leaves dismissing to the listener. Back
 * presses and outside touches do not close it, so without a listener the user cannot close it.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import free.superb.vpn.master.proxy.unblock.R;

public class SimpleDialog extends Dialog {
    private TextView titleText;
    private TextView messageText;
    private TextView positiveButton;
    private TextView negativeButton;
    private ButtonListener listener;

    public SimpleDialog(Context context) {
        super(context, R.style.AppDialog);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Views are looked up only after setContentView has inflated the layout.
        bindViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        titleText = findViewById(R.id.textView8);
        messageText = findViewById(R.id.textView9);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);

        negativeButton.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onNegativeClick(this);
            }
        });

        positiveButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPositiveClick(this);
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * Takes a String, so calls with a String resolve here and set the text view rather than the
     * window title, which FEATURE_NO_TITLE hides.
     */
    public void setTitle(String text) {
        titleText.setText(text);
    }


    public interface ButtonListener {

        void onPositiveClick(SimpleDialog dialog);

        void onNegativeClick(SimpleDialog dialog);
    }
}
