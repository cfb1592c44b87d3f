/*
 * Application subclass whose onCreate sets up process-wide services before any activity runs. It
 * initializes the ad SDK, the preference and server repository singletons, and a default font
 * applied to inflated views through ViewPump and Calligraphy. It also calls into
 * de.blinkt.openvpn.core and, on Android O and later, registers two notification channels.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import free.superb.vpn.master.proxy.unblock.R;

import app.servers.ServerRepository;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class CoreApplication extends MultiDexApplication {

    public static boolean initialized = false;

    /**
     * Only called when SDK_INT is at least O, because NotificationChannel does not exist on older
     * versions; recreating a channel with an existing id does not change its importance.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Background message
        CharSequence name = getString(R.string.channel_name_background);


        // The "vpn_bg" channel uses minimum importance, so its notifications make no sound and
        // appear only in the notification shade.
        NotificationChannel mChannel =
                new NotificationChannel("vpn_bg", name,
                        NotificationManager.IMPORTANCE_MIN);
        mChannel.setDescription(getString(R.string.channel_description_background));
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(mChannel);


        // Connection status change messages
        name = getString(R.string.channel_name_status);
        // The "openvpn_newstat" channel uses default importance with blue lights, so its
        // notifications can make sound.
        mChannel = new NotificationChannel("openvpn_newstat", name,
                NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(getString(R.string.channel_description_status));
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);


        mNotificationManager.createNotificationChannel(mChannel);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.initAds(this);
        // Preferences and the server repository are initialized here so that activities can use
        // them from their own onCreate.
        AppPrefs.getInstance().init(this);
        ServerRepository.getInstance().init(this);

        ViewPump.Builder viewPumpBuilder = ViewPump.builder();

        viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Circular.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(viewPumpBuilder.build());


        de.blinkt.openvpn.core.q.b();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannels();

        new de.blinkt.openvpn.core.v().c(getApplicationContext());
    }
}
