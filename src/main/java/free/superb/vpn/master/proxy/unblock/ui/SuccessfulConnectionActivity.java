/*
 * Screen shown after a connection succeeds. It shows the "ip" extra, a native ad and, before
 * closing, an interstitial ad, with both ads taken from the AdManager singleton. Back, "later" and
 * "close" all go through showAdAndExit, whose finish calls run only after the interstitial is
 * closed or fails to load, while "ok" opens the app's store page. Showing an ad here, and a failed
 * load on the waiting path, clear AdManager's shared adPending flag so that later load calls are
 * no longer skipped.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ui.BaseActivity;

import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.util.AdManager;
import free.superb.vpn.master.proxy.unblock.util.LoadingDialog;

public class SuccessfulConnectionActivity extends BaseActivity {

    private InterstitialAd interstitialAd;

    /**
     * Called directly in onCreate when AdManager already holds a native ad, or later through the
     * registered listener when one arrives; the template view comes from the layout, so this needs
     * setContentView to have run.
     */
    private void showNativeAd(UnifiedNativeAd ad) {
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        template.setStyles(styles);
        template.setNativeAd(ad);
        AdManager.getInstance().adPending = false;
    }

    private void showAdAndExit() {
        // Created on every call but shown only on the not-yet-loaded path.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // When isLoaded() returns true the ad is shown at once. Otherwise a loading dialog stays up until
        // onAdLoaded(), onAdClosed() or onAdFailedToLoad fires, from a load started here when none
        // is on its way.
        if (this.interstitialAd.isLoaded()) {
            AdManager.getInstance().adPending = false;
            showAdIfActive(interstitialAd);

            // The listener is attached after the show call; onAdClosed is what finishes the
            // activity, so without it the screen would stay open behind the closed ad.
            this.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    logMessage("successful ad closed");
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    logMessage("successful ad failed to load");
                    finish();
                }
            });
        } else {
            loadingDialog.show();
            this.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadingDialog.dismiss();
                    logMessage("successful ad closed");
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadingDialog.dismiss();
                    logMessage("successful ad failed to load");
                    AdManager.getInstance().adPending = false;
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loadingDialog.dismiss();
                    logMessage("successful ad loaded");
                    AdManager.getInstance().adPending = false;
                    showAdIfActive(interstitialAd);
                }
            });
            // Skipping loadAd while a request is in flight keeps a second request from starting;
            // the listener set above still receives that request's result.
            if (!this.interstitialAd.isLoading()) {
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }


    @Override
    public void onBackPressed() {
        showAdAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successfull_connection);
        // A load starts only when no interstitial exists or isLoaded() is false, and loadInterstitial
        // also skips it while adPending is set.
        if (AdManager.getInstance().getInterstitialAd() == null || !AdManager.getInstance().getInterstitialAd().isLoaded()) {
            AdManager.getInstance().loadInterstitial(context);
        }
        // Non-null here: when none existed, loadInterstitial above created it, even if adPending
        // made it skip the load request.
        interstitialAd = AdManager.getInstance().getInterstitialAd();
        findViewById(R.id.ok).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock"))));

        ((TextView) findViewById(R.id.ip)).setText(getIntentExtra("ip"));

        if (AdManager.getInstance().getNativeAd() != null) {
            showNativeAd(AdManager.getInstance().getNativeAd());
        } else {
            // AdManager calls this from its native ad loader once an ad arrives, at which point it
            // also sets adPending.
            AdManager.getInstance().setNativeAdListener(this::showNativeAd);
        }

        findViewById(R.id.later).setOnClickListener(view -> showAdAndExit());

        findViewById(R.id.close).setOnClickListener(view -> showAdAndExit());
    }

    @Override
    protected void onDestroy() {
        // A native ad that arrives later is kept for the next screen, not handed to this one.
        AdManager.getInstance().setNativeAdListener(null);
        super.onDestroy();
    }
}
