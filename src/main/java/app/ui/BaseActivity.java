/*
 * Base for the app's screens. attachBaseContext wraps the base context with ViewPump, and onCreate
 * caches the activity as context along with the AppPrefs and AdManager singletons. The start,
 * resume and stop hooks keep the paused flag that isActive and showAdIfActive use to skip work
 * when the screen is gone or stopped.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

import androidx.core.content.res.ResourcesCompat;

import free.superb.vpn.master.proxy.unblock.util.AdManager;
import free.superb.vpn.master.proxy.unblock.util.AppPrefs;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    protected AppPrefs prefs;
    protected AdManager adManager;
    protected Context context;

    /**
     * True only between onStop and the next onStart or onResume; onPause does not set it, so a
     * paused but still visible activity counts as active.
     */
    protected boolean paused;

    protected int getColorCompat(int id) {
        return ResourcesCompat.getColor(getResources(), id, null);
    }

    protected String getIntentExtra(String name) {
        return getIntent().getStringExtra(name);
    }

    protected boolean isActive() {
        // All three must hold: not destroyed, not finishing and not stopped; isDestroyed itself
        // needs API 17.
        return !isDestroyed() && !isFinishing() && !paused;
    }

    protected void logMessage(final String message) {
        if (message != null && !message.isEmpty()) {
            Log.w("============", message);
        }
    }

    protected void showAdIfActive(InterstitialAd interstitialAd) {
        if (isActive()) {
            interstitialAd.show();
        }
    }

    protected void startActivityOf(Class<? extends BaseActivity> clazz) {
        // This and startActivityForResultOf rely on context from onCreate; before that it is null
        // and the Intent cannot be built.
        startActivity(new Intent(context, clazz));
    }

    protected void startActivityForResultOf(Class<? extends BaseActivity> clazz, int requestCode) {
        startActivityForResult(new Intent(context, clazz), requestCode);
    }

    protected void showToast(String msg) {
        // Before onCreate there is no context, and the toast is dropped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped here so the ViewPump wrapper is in place before any view is
        // inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set only here, so subclasses can use them only after calling
        // super.onCreate.
        context = this;
        prefs = AppPrefs.getInstance();
        adManager = AdManager.getInstance();
    }

    @Override
    protected void onStart() {
        paused = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }
}
