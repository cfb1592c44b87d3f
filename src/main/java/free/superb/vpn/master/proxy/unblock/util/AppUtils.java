/*
 * Stateless helpers for base64 decoding, connectivity checks, dimming disabled views and opening a
 * URL.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.UnsupportedEncodingException;

public class AppUtils {

    /**
     * UTF-8 is always supported, so the empty-array fallback is not reached in practice; malformed
     * base64 makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static byte[] decodeBase64(String data) {

        try {
            return Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException ignore) {

        }
        return new byte[]{};
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network, or one that is not both available and connected, counts as
        // offline.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public static void setEnabledAlpha(boolean isEnabled, View v) {
        v.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    public static void openUrl(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));

        try {
            // When no app can handle the URL, the exception is swallowed and nothing happens.
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException ignore) {

        }
    }
}
