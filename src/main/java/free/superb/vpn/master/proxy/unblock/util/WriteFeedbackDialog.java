/*
 * Full-width dialog with a text box. Submitting blank text shows a toast; otherwise a loading
 * dialog is shown for two seconds before both dialogs close with a thank-you toast.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import free.superb.vpn.master.proxy.unblock.R;

class WriteFeedbackDialog extends Dialog {

    WriteFeedbackDialog(Context context) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_write_feedback);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText feedbackText = findViewById(R.id.textView10);
        findViewById(R.id.positive).setOnClickListener(view -> {

            // Whitespace-only input counts as empty because of trim.
            if (feedbackText.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, R.string.empty_message, Toast.LENGTH_SHORT).show();
                return;
            }

            LoadingDialog dialog = new LoadingDialog(context);
            dialog.show();

            // The Handler is created on the click's thread, which is the main thread, so the
            // delayed dismiss runs there after 2000 ms.
            new Handler().postDelayed(() -> {
                dialog.dismiss();
                dismiss();
                Toast.makeText(context, R.string.thanks_feedback, Toast.LENGTH_SHORT).show();
            }, 2000);


        });
    }
}
