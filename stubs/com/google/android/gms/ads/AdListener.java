// Stand-in for the ads SDK, which needs an ad server that isn't here: the callbacks an ad
// reports to.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
