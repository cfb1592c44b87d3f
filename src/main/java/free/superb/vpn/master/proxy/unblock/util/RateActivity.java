/*
 * Full-screen rating prompt. The image and the positive button open the app's store page and
 * record a positive flag in prefs, while leaving with back increments a counter stored under
 * "full_screen_rate_counter".
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.ui.BaseActivity;

import free.superb.vpn.master.proxy.unblock.R;

public class RateActivity extends BaseActivity {


    private void openPlayStore() {
        try {
            // Written before startActivity, so the flag is recorded even when no app can open the
            // store link.
            prefs.putBoolean("full_screen_rate_positive", true);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock")));
            finish();
        } catch (ActivityNotFoundException e) {
            finish();
            e.printStackTrace();
        }
    }


    private void incrementRateCounter() {
        // Counts only back-button exits; leaving through the store button does not change it.
        int counter = prefs.getInt("full_screen_rate_counter");
        prefs.putInt("full_screen_rate_counter", ++counter);
    }

    @Override
    public void onBackPressed() {
        incrementRateCounter();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        findViewById(R.id.imageView2).setOnClickListener(view -> openPlayStore());
        findViewById(R.id.positive).setOnClickListener(view -> openPlayStore());

    }
}
