/*
 * Drives the VPN connection from the main screen. It waits for ServerRepository to finish pinging,
 * takes either all servers or only those of the chosen country, sorts them and walks them by
 * serverIndex. Each server's base64 OpenVPN config becomes a VpnProfile, which is started through
 * LaunchVPN. VpnStatus reports arrive in updateState, which moves to the next server on a retry or
 * auth failure and restores the idle UI on exit. connectionState, serverIndex, connecting and the
 * static CoreApplication.initialized flag are shared by these callbacks across the main and
 * network executors.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AppExecutors;
import free.superb.vpn.master.proxy.unblock.util.AppUtils;
import free.superb.vpn.master.proxy.unblock.util.Callback;
import free.superb.vpn.master.proxy.unblock.util.CircleTransformation;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;
import free.superb.vpn.master.proxy.unblock.util.FeedbackDialog;
import free.superb.vpn.master.proxy.unblock.util.RateUsDialog;
import free.superb.vpn.master.proxy.unblock.util.ShareDialog;

import app.servers.ServerRepository;
import app.ui.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

public class MainActivity extends BaseActivity implements VpnStatus.ByteCountListener, VpnStatus.StateListener, ServerRepository.ServersListener {

    private IOpenVPNServiceInternal vpnService;
    /**
     * Position in the freshly filtered and sorted list that is tried next. A config that fails to
     * parse and a CONNECTRETRY or AUTH_FAILED report both increment it. It returns to 0 when
     * servers reload, when the location changes or when every server has failed.
     */
    private int serverIndex = 0;
    /**
     * Counts interstitials shown by showInterstitialAd and is never reset, so one activity
     * instance shows at most four.
     */
    private int adShownCount = 0;
    /**
     * Set only while retrying after CONNECTRETRY or AUTH_FAILED. It stops the EXITING and
     * NOPROCESS reports that come between attempts from resetting the UI.
     */
    private boolean connecting = false;
    /**
     * Makes the success screen open once per connection; resetConnectionState clears it.
     */
    private boolean connectedShown = false;
    private boolean rateDialogShown = false;
    /**
     * Value 3 is assigned only in onCreate, and onServersLoaded sets 1 whatever the earlier value
     * was.
     */
    private int connectionState;
    // 0 : not ready
    // 1 : ready
    // 2 : not ready, connect as soon as servers are ready
    // 3: ready and vpn is connected
    private DrawerLayout drawerLayout;
    private TextView connectButton;
    private TextView statusText;
    private TextView locationText;
    private ImageView flagImage;

    /**
     * connectionAd is shown on VPN_GENERATE_CONFIG, and disconnectionAd is shown when the button
     * is tapped while a session is marked initialized.
     */
    private InterstitialAd connectionAd;
    private InterstitialAd disconnectionAd;


    /**
     * Can be reached from the network executor through the error path in connectToServer, so the
     * UI work is posted to the main executor. Resetting serverIndex makes the next attempt start
     * again from the first sorted server.
     */
    private void onAllServersFailed() {
        AppExecutors.getInstance().getMainExecutor().execute(() -> {
            connecting = false;
            serverIndex = 0;
            statusText.setText(R.string.not_connected);
            statusText.setTextColor(getColorCompat(R.color.white));
            statusText.clearAnimation();
            AppUtils.setEnabledAlpha(true, connectButton);
            resetConnectionState();
        });
    }

    /**
     * Marking the session initialized makes the next tap on the button take the disconnect path in
     * onConnectClicked.
     */
    private void startVpnConnection() {
        launchVpnShortcut();
        CoreApplication.initialized = true;
    }

    /**
     * The please_wait text is overwritten at once by updateUiDisconnected, which runs stopVpn and
     * sets the connect label. Clearing the flag sends the next tap down the connect path.
     */
    private void resetConnectionState() {
        connecting = false;
        connectedShown = false;
        connectButton.setText(R.string.please_wait);
        updateUiDisconnected();
        CoreApplication.initialized = false;
    }

    /**
     * Passes false, so the new location's profile is prepared but not launched until the user taps
     * connect.
     */
    private void reconnectSelectedLocation() {
        updateLocationView();
        fetchAndConnectServers(false);
    }

    /**
     * The "best" mode shows the globe. Otherwise the flag URL is built from the lowercased short
     * country code, with the globe as a placeholder while it loads, and any long name containing
     * "federation" is displayed as "Russia".
     */
    private void updateLocationView() {
        if (prefs.getSelectedHost().equals("best")) {
            locationText.setText(R.string.fastest_location);
            Picasso.get().load(R.drawable.globe).into(flagImage);
        } else {
            String url = getString(R.string.flags_url, prefs.getSelectedCountryShort().toLowerCase());
            RequestCreator creator = Picasso.get().load(url);
            creator.transform(new CircleTransformation());
            creator.placeholder(R.drawable.globe);
            creator.into(flagImage);
            locationText.setText(prefs.getSelectedCountryLong().toLowerCase().contains("federation") ? "Russia" : prefs.getSelectedCountryLong());
        }
    }

    /**
     * Example: with counter 4 the counter becomes 5 and nothing is shown. With counter 6 and no
     * positive rating stored, the dialog is shown and this method leaves the counter unchanged.
     */
    private void showRateDialogIfDue() {
        if (prefs.getInt("dialog_rate_counter") % 3 == 0) {
            if (!prefs.getBoolean("dialog_rate_positive")) {
                RateUsDialog rateDialog = new RateUsDialog(context);
                rateDialog.showBeforeBegin();
                rateDialog.show();
                rateDialogShown = true;
            }
        } else {
            prefs.putInt("dialog_rate_counter",
                    prefs.getInt("dialog_rate_counter") + 1);
        }
    }

    /**
     * Only the ad unit ids are set here; loading happens later through loadAdIfNeeded.
     */
    private void initConnectionAds() {
        connectionAd = new InterstitialAd(this);
        disconnectionAd = new InterstitialAd(this);
        connectionAd.setAdUnitId(getString(R.string.connection_interstitial));
        disconnectionAd.setAdUnitId(getString(R.string.disconnection_interstitial));
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.home_native));

        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            TemplateView template = findViewById(R.id.my_template);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
            template.setNativeAd(unifiedNativeAd);
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Request code 5 matches the check in onActivityResult. The server list opens only after
     * ServerRepository reports pingFinished.
     */
    private void bindViews() {
        connectButton = findViewById(R.id.ok);
        statusText = findViewById(R.id.status);
        locationText = findViewById(R.id.textView3);
        flagImage = findViewById(R.id.imageButton);

        findViewById(R.id.countries).setOnClickListener(view -> {
            if (!ServerRepository.getInstance().pingFinished) {
                showToast("Finding best locations, Please wait...");
            } else {
                startActivityForResultOf(ServersListActivity.class, 5);
            }
        });

        findViewById(R.id.rate).setOnClickListener(v -> {
            RateUsDialog rateDialog = new RateUsDialog(context);
            rateDialog.showAskToRate();
            rateDialog.show();
        });

        connectButton.setOnClickListener(view -> onConnectClicked());
    }

    /**
     * A load starts only when the ad is neither loaded nor loading, so repeated calls do not stack
     * requests. Clearing the listener means an ad loaded this way is not shown automatically
     * unless showInterstitialAd attaches a listener afterwards.
     */
    private void loadAdIfNeeded(InterstitialAd ad, String adTag) {
        if (!ad.isLoaded()) {
            if (!ad.isLoading()) {
                ad.loadAd(new AdRequest.Builder().build());
                ad.setAdListener(null);
                logMessage("ad loaded: " + adTag);
            }
        }
    }

    /**
     * Example: in state 1 with initialized false, the status starts flashing and
     * startVpnConnection runs. In state 0 the tap only records state 2. The button is passed false
     * to setEnabledAlpha first and true again on CONNECTED, on total failure or on an exit report.
     */
    private void onConnectClicked() {

        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(context, R.string.no_net, Toast.LENGTH_LONG).show();
            return;
        }

        AppUtils.setEnabledAlpha(false, connectButton);

        if (CoreApplication.initialized) {
            showInterstitialAd(disconnectionAd, "disconnect");
        }

        loadAdIfNeeded(connectionAd, "connection");

        // State 2 means the tap came before the servers were ready; onServersLoaded then connects
        // automatically.
        if (connectionState == 0) {
            connectionState = 2;
            statusText.setAnimation(AnimationUtils.loadAnimation(context, R.anim.flashing));

        } else if (connectionState == 3 || connectionState == 1) {

            // Toggles between disconnecting and connecting based on CoreApplication.initialized.
            if (CoreApplication.initialized) {
                resetConnectionState();
            } else {
                statusText.setAnimation(AnimationUtils.loadAnimation(context, R.anim.flashing));
                startVpnConnection();
            }
        }
    }

    /**
     * Runs on the network executor, and the callback also runs there. The decoded text goes to
     * ConfigParser, and the resulting VpnProfile is stored through ProfileManager. Any parse, IO
     * or argument error skips to the next index with the same launch flag, so broken configs are
     * passed over until the list is exhausted.
     */
    private void connectToServer(final String base64Config, final boolean initiateConnectionAfterTask, final Callback callback) {

        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            VpnProfile vp;
            ConfigParser cp;
            try {
                byte[] decodedBytes = AppUtils.decodeBase64(base64Config);
                String decodedConfig = new String(decodedBytes);
                StringReader stringReader = new StringReader(decodedConfig);
                BufferedReader bufferedReader = new BufferedReader(stringReader);
                cp = new ConfigParser();
                cp.k(bufferedReader);
                vp = cp.d();
                ProfileManager pm = ProfileManager.getInstance(context);

                try {
                    for (VpnProfile deletable : pm.k()) {
                        pm.n(context, deletable);
                    }

                } catch (ConcurrentModificationException cme) {
                    // do nothing
                }
                // The same Build.MODEL value is what launchVpnShortcut passes to pm.j when it
                // looks the profile up.
                vp.d = Build.MODEL;
                vp.B = "vpn";
                vp.A = "vpn";
                pm.a(vp);
                pm.o(context, vp);
                pm.q(context);

                callback.onDone();
            } catch (ConfigParser.ConfigParseError | IOException | IllegalArgumentException e) {
                e.printStackTrace();
                // A config that can't be read is skipped for the next server.
                serverIndex++;
                fetchAndConnectServers(initiateConnectionAfterTask);
            }
        });
    }

    /**
     * The list from loadFromDatabase is cleared and refilled in place when a country is chosen.
     * Example: a code that matches 3 of 10 servers leaves a list of 3, so serverIndex 3 reaches
     * onAllServersFailed. The list is reloaded and re-sorted on every call, so serverIndex counts
     * positions in the new list.
     */
    private void fetchAndConnectServers(final boolean initiateConnectionAfterTask) {
        ServerRepository.getInstance().loadFromDatabase(servers -> {
            if (!prefs.getSelectedHost().equals("best")) {

                String selectedCountryShortName = prefs.getSelectedCountryShort();
                List<Server> selectedCountryServers = new ArrayList<>();
                for (Server server : servers) {
                    if (server.getCountryShort().equals(selectedCountryShortName))
                        selectedCountryServers.add(server);
                }
                servers.clear();
                servers.addAll(selectedCountryServers);

                logMessage(servers.size() + " servers available for this country");
            } else {
                logMessage("best mode selected " + servers.size() + " total size");
            }

            Collections.sort(servers);

            if (serverIndex < servers.size()) {
                String base64Config = servers.get(serverIndex).getOpenVPNConfigDataBase64();
                logMessage("server connecting now : " + servers.get(serverIndex).getCountryLong() + " " + servers.get(serverIndex).getIP() + " ping: " + servers.get(serverIndex).getLivePing());

                connectToServer(base64Config, initiateConnectionAfterTask, () -> {
                    if (initiateConnectionAfterTask)
                        startVpnConnection();
                });

            } else {
                onAllServersFailed();
            }
        });
    }

    /**
     * Hands the profile's UUID string to LaunchVPN as the shortcut extra. Any exception clears
     * initialized. If the message contains the "java.util.UUID " text, another startVpnConnection
     * is also scheduled after 500 ms on a Handler.
     */
    private void launchVpnShortcut() {
        try {

            ProfileManager pm = ProfileManager.getInstance(this);
            VpnProfile profile = pm.j(Build.MODEL);
            Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.z().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);

        } catch (Exception exception) {

            if (exception.getMessage() != null) {
                if (exception.getMessage().contains("java.util.UUID ")) {
                    new Handler().postDelayed(this::startVpnConnection, 500);
                }
            }

            CoreApplication.initialized = false;
        }
    }

    private void setupNavigationDrawer() {

        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView share = headerView.findViewById(R.id.shar);
        TextView rate = headerView.findViewById(R.id.rate_us);
        TextView feedback = headerView.findViewById(R.id.feedback);
        TextView terms = headerView.findViewById(R.id.terms_of);
        TextView privacy = headerView.findViewById(R.id.policy);

        headerView.findViewById(R.id.name).setOnLongClickListener(view -> {
            showToast("1.1.29");
            return true;
        });

        share.setOnClickListener(view -> new ShareDialog(context).show());

        rate.setOnClickListener(view -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=free.superb.vpn.master.proxy.unblock")));
            } catch (ActivityNotFoundException ignored) {
            }
        });

        feedback.setOnClickListener(view -> new FeedbackDialog(context).show());
        drawerLayout = findViewById(R.id.drawer_layout);
        // The menu button toggles the start drawer, and onBackPressed closes it before anything
        // else.
        findViewById(R.id.menu).setOnClickListener(view -> {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        terms.setOnClickListener(view -> AppUtils.openUrl(context, getString(R.string.terms_url)));
        privacy.setOnClickListener(view -> AppUtils.openUrl(context, getString(R.string.privacy)));
    }

    /**
     * A loaded ad is shown at once. Otherwise a listener shows it when a load completes. Both
     * paths need the activity to be active and fewer than four ads shown so far. This branch
     * starts no load of its own.
     */
    private void showInterstitialAd(final InterstitialAd ad, final String adTag) {

        if (ad.isLoaded()) {
            if (isActive() && adShownCount < 4) { // maximum 4 connect disconnect ads allowed
                adShownCount++;
                ad.show();
                logMessage("ad shown: " + adTag);
            }
        } else {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isActive()) {
                        if (adShownCount < 4) {
                            adShownCount++;
                            ad.show();
                            logMessage("ad shown: " + adTag);
                        }
                    }
                }
            });
        }
    }

    void updateUiDisconnected() {
        stopVpn();
        connectButton.setText(getString(R.string.connect));
    }

    //  TO COMPLETELY STOP VPN
    public void stopVpn() {
        ProfileManager.s(this);
        // vpnService is null until the bind from onResume connects and after
        // onServiceDisconnected, and then only the static ProfileManager call runs. A
        // RemoteException is ignored.
        if (vpnService != null) {
            try {
                vpnService.l0(false);
            } catch (RemoteException e) {
                // do nothing
            }
        }
    }

    /**
     * Bound in onResume and unbound in onPause; it fills vpnService with the binder interface of
     * OpenVPNService.
     */
    private ServiceConnection vpnServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    };

    @Override
    public void updateState(final String state, final String logmessage, int localizedResId, ConnectionStatus level) {

        // Logging happens on the reporting thread, while the UI switch below is posted to the main
        // executor. CONNECTRETRY falls into AUTH_FAILED, EXITING and NOPROCESS fall into
        // USER_VPN_PERMISSION_CANCELLED, and ASSIGN_IP and AUTH fall into default.
        logMessage(state + " " + "(index: " + serverIndex + " " + prefs.getSelectedCountryLong() + ")");

        AppExecutors.getInstance().getMainExecutor().execute(() -> {
            switch (state) {

                case "CONNECTED":
                    loadAdIfNeeded(disconnectionAd, "disconnect");
                    AppUtils.setEnabledAlpha(true, connectButton);
                    connecting = false;
                    connectButton.setText(getString(R.string.disconnect));
                    statusText.setText(getString(R.string.state_connected));
                    statusText.clearAnimation();
                    statusText.setTextColor(getColorCompat(R.color.green3));

                    // open a beautiful screen only once
                    if (!connectedShown) {
                        String[] ip = logmessage.split(",");

                        Intent intent = new Intent(context, SuccessfulConnectionActivity.class);
                        intent.putExtra("ip", ip.length > 2 && ip[2] != null ? ip[2] : "unknown ip");
                        startActivity(intent);
                    }
                    connectedShown = true;
                    break;

                case "CONNECTRETRY":

                case "AUTH_FAILED":
                    // After destruction no further server is tried, and the state is reset
                    // instead.
                    if (!isDestroyed()) {

                        connecting = true;
                        statusText.setText(R.string.connecting);
                        statusText.setTextColor(getColorCompat(R.color.white));
                        AppUtils.setEnabledAlpha(false, connectButton);
                        CoreApplication.initialized = true;
                        // Moves to the next sorted server and launches it straight away because
                        // the flag passed is true.
                        serverIndex++;

                        Log.w("======", "index: " + serverIndex + " tried for other server");
                        fetchAndConnectServers(true);

                    } else {
                        resetConnectionState();
                    }
                    break;

                case "VPN_GENERATE_CONFIG":
                    statusText.setText(R.string.connecting);
                    adManager.loadNativeAd(context);
                    adManager.loadInterstitial(context);
                    // Shows connectionAd now if it is loaded, or when its load finishes.
                    showInterstitialAd(connectionAd, "connection");
                    break;

                case "EXITING":
                case "NOPROCESS":

                case "USER_VPN_PERMISSION_CANCELLED":
                    // Skipped while a retry is in progress, so the exit report from the failed
                    // attempt does not restore the idle UI between servers.
                    if (!connecting) {
                        statusText.clearAnimation();
                        statusText.setText(R.string.not_connected);
                        statusText.setTextColor(getColorCompat(R.color.white));
                        connectButton.setText(getString(R.string.connect));
                        AppUtils.setEnabledAlpha(true, connectButton);
                        CoreApplication.initialized = false;
                    }
                    break;
                case "ASSIGN_IP":

                case "AUTH":
                default:
                    statusText.setText(R.string.connecting);
                    break;
            }
        });
    }

    @Override
    public void setConnectedVPN(String uuid) {
        // no use
    }

    @Override
    public void updateByteCount(long bytesIn, long bytesOut, long speedIn, long speedOut) {
        // no use
    }

    @Override
    public void onServersLoaded(List<Server> ignored) {

        // Any earlier state, including 3, becomes 1. Only a tap made while waiting (state 2) leads
        // to an immediate launch; otherwise the profile is only prepared.
        serverIndex = 0;
        logMessage("status: servers ready");
        int previousState = connectionState;
        connectionState = 1;
        // This runs on the network executor, and the location view is touched on the main thread.
        runOnUiThread(this::updateLocationView);
        if (previousState == 2) {
            fetchAndConnectServers(true);
        } else {
            fetchAndConnectServers(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ServersListActivity sets RESULT_OK, and code 5 is the request from bindViews. A live
        // session is left alone, and only an idle one is rebuilt for the new location starting
        // from index 0.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (!CoreApplication.initialized) {
                serverIndex = 0;
                reconnectSelectedLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for onServersLoaded before the ping state is read below.
        ServerRepository.getInstance().setListener(this);
        setContentView(R.layout.activity_main);

        bindViews();
        initConnectionAds();

        // Branches: a session marked initialized gives state 3, finished pings give state 1 and a
        // prepared profile, and anything else gives state 0 to wait for onServersLoaded.
        if (CoreApplication.initialized) {
            connectionState = 3;
            logMessage("status: vpn connected");

        } else if (ServerRepository.getInstance().pingFinished) {
            logMessage("status: servers ready");
            connectionState = 1;
            serverIndex = 0;
            updateLocationView();
            fetchAndConnectServers(false);

        } else {
            connectionState = 0;
            logMessage("status: waiting to ping");
        }

        if (CoreApplication.initialized) {
            loadAdIfNeeded(disconnectionAd, "disconnect");
        } else {
            loadAdIfNeeded(connectionAd, "connection");
            AppUtils.setEnabledAlpha(false, connectButton);
        }

        setupNavigationDrawer();
        loadNativeAd();
        LocalBroadcastManager.getInstance(context).registerReceiver(disconnectReceiver, new IntentFilter("disconnect"));
    }

    @Override
    protected void onDestroy() {
        prefs.putBoolean("server_ad_shown", false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(disconnectReceiver);

        // A retry still in progress is reset, which runs stopVpn and clears initialized.
        if (connecting) {
            resetConnectionState();
        }

        super.onDestroy();
    }

    /**
     * Receives the "disconnect" local broadcast sent by the confirm dialog in ServersListActivity.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("disconnect")) {
                    resetConnectionState();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        unbindService(vpnServiceConnection);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VpnStatus.c(this);
        VpnStatus.a(this);
        // BIND_AUTO_CREATE creates the service if it is not running; vpnServiceConnection then
        // receives the binder.
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The rate dialog is offered at most once per activity instance.
        if (rateDialogShown)
            return;
        showRateDialogIfDue();
    }

    @Override
    protected void onStop() {
        VpnStatus.E(this);
        VpnStatus.C(this);
        super.onStop();
    }
}
