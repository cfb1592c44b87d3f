/*
 * Process-wide singleton that owns one interstitial ad and the most recent native ad, and passes
 * newly loaded native ads to a single registered listener. One public adPending flag gates both
 * kinds of load: while it is true, loadInterstitial and loadNativeAd send no request.
 * SuccessfulConnectionActivity clears the flag when it shows an ad.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import free.superb.vpn.master.proxy.unblock.R;

public class AdManager {

    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    private AdLoader nativeAdLoader;
    private NativeAdListener listener;
    public boolean adPending = false;

    public static AdManager getInstance() {
        return AdManagerHolder.instance;
    }

    static void initAds(Application context) {
        MobileAds.initialize(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The interstitial is built only once, with the first context passed in and the configured ad
     * unit id, and is then reused; each call requests a new ad only when adPending is false.
     */
    public void loadInterstitial(Context context) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.successful_connection_interstitial));
            Log.w("======", "successful interstitial initialized");
        }
        if (!adPending) {
            Log.w("======", "successful interstitial loaded");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            adPending = true;
        }
    }

    public void loadNativeAd(Context context) {
        if (!adPending) {
            Log.w("======", "successful native loaded");
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.successful_connection_native));
            // adPending is set only when the native ad arrives, not when the request starts, so
            // calls made before then each start another loader.
            builder.forUnifiedNativeAd(ad -> {
                this.nativeAd = ad;
                adPending = true;
                if (listener != null) {
                    listener.onNativeAdLoaded(ad);
                }
            });
            nativeAdLoader = builder.build();
            nativeAdLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public interface NativeAdListener {

        void onNativeAdLoaded(UnifiedNativeAd ad);
    }

    /**
     * Holder idiom: instance is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class AdManagerHolder {
        private final static AdManager instance = new AdManager();
    }
}
