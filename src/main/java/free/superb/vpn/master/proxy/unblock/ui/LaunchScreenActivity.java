/*
 * Shows a splash screen that tries one full-screen ad and then calls
 * startActivityOf(MainActivity.class), either when the ad is closed or when it fails to load.
 * onCreate tints the spinner, picks the status message and checks the network. Offline, the
 * spinner gives way to an error view that retries on tap. An ad that finishes loading while the
 * activity is not active is shown later by onResume.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.util.AppUtils;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;

import app.ui.BaseActivity;

public class LaunchScreenActivity extends BaseActivity {

    private ProgressBar progressBar;

    private InterstitialAd interstitialAd;


    private void checkConnectionAndLoadAd() {

        final TextView errorView = findViewById(R.id.err);

        if (AppUtils.isNetworkAvailable(this)) {
            loadInterstitialAd();
        } else {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // A tap while still offline does nothing, so the error view stays up until it is
            // tapped with a working network.
            errorView.setOnClickListener(view -> {
                if (AppUtils.isNetworkAvailable(LaunchScreenActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadInterstitialAd();
                }
            });
        }
    }

    private void loadInterstitialAd() {

        // Each call replaces the field with a new ad object, so after a retry onResume checks only
        // the latest one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.splash_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            // Closing the ad and failing to load end the same way, so a missing ad does not keep
            // the user on the splash screen.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                progressBar.setVisibility(View.INVISIBLE);
                startActivityOf(MainActivity.class);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                logMessage(" launch screen ad failed to load, code: " + errorCode);
                progressBar.setVisibility(View.INVISIBLE);
                startActivityOf(MainActivity.class);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                logMessage(" launch screen ad loaded, showing now");
                // A load that finishes after the activity is no longer active is shown when it
                // resumes.
                if (isActive()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    interstitialAd.show();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        progressBar = findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape but paints it entirely in the black color resource.
        progressBar.getIndeterminateDrawable().setColorFilter(getColorCompat(R.color.black), PorterDuff.Mode.SRC_IN);

        TextView message = findViewById(R.id.textView);
        // MainActivity sets CoreApplication.initialized when it launches a VPN profile and clears
        // it on reset. A set flag here means a session from earlier is treated as live, so the
        // shared adManager preloads ads for it.
        if (CoreApplication.initialized) {
            adManager.loadInterstitial(context);
            adManager.loadNativeAd(context);
            message.setText(R.string.checking_vpn_connection);
        } else {
            message.setText(R.string.trying_to_find);
        }

        checkConnectionAndLoadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is still null while the device was offline and no load has started, hence the
        // null check.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            progressBar.setVisibility(View.INVISIBLE);
            interstitialAd.show();
        }
    }
}
