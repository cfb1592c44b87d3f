// Stand-in for the ads SDK, which needs an ad server that isn't here: the SDK's start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Starts the SDK; the stand-in has nothing to set up. */
    public static void initialize(Context context) {
    }
}
