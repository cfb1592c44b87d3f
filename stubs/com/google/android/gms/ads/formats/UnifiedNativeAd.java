// Stand-in for the ads SDK, which no registry serves: a blank native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface LoadedListener {
        void onLoaded(UnifiedNativeAd ad);
    }
}
