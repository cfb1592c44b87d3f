// Stand-in for the ads SDK, which no registry serves: there is no ad server behind it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Starts the SDK; the stand-in has nothing to set up. */
    public static void a(Context context) {
    }
}
