/*
 * Lets the user choose a country or the automatic "best" mode and stores the choice in prefs for
 * MainActivity. Servers are read from the repository DAO on the disk executor, reduced to one
 * entry per country, sorted and handed to the adapter on the main thread. The switch and the
 * selection are then restored from the saved host. While CoreApplication.initialized is set, a new
 * choice is refused and a dialog offers to disconnect through a local "disconnect" broadcast.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.AppExecutors;
import free.superb.vpn.master.proxy.unblock.util.CoreApplication;
import free.superb.vpn.master.proxy.unblock.util.ItemClickListener;
import free.superb.vpn.master.proxy.unblock.util.SimpleDialog;

import app.servers.ServerRepository;
import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServersListActivity extends BaseActivity implements ItemClickListener<Server> {

    private ServerAdapter serversAdapter;
    private SwitchCompat autoSwitch;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private ProgressBar progressBar;

    /**
     * Keeps one server per country short code; the last server for a code wins while the first
     * appearance keeps its position and carries the country's number of servers.
     */
    private List<Server> removeDuplicateServers(List<Server> list) {

        Map<String, Server> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // Example: [US a, DE b, US c] gives a.totalServers 1, b 1 and c 2, and the result is
            // [c, b]. Counts are written onto the input list's objects too.
            Server previous = map.put(list.get(i).getCountryShort(), list.get(i));
            list.get(i).totalServers = previous == null ? 1 : previous.totalServers + 1;
        }
        return new ArrayList<>(map.values());
    }

    /**
     * The full list, not the deduplicated one, is searched for the saved host. If no server
     * matches, the switch is off and no row is selected. setAutoSwitchChecked sets RESULT_OK here,
     * so simply opening and closing the list returns RESULT_OK.
     */
    private void loadServers() {
        AppExecutors.getInstance().getDiskExecutor().execute(() -> {

            final List<Server> servers = ServerRepository.getInstance().getDao().getAll();
            final List<Server> countryServers = removeDuplicateServers(servers);
            Collections.sort(countryServers);

            AppExecutors.getInstance().getMainExecutor().execute(() -> {
                serversAdapter.setItems(countryServers);
                progressBar.setVisibility(View.GONE);

                String selectedHost = prefs.getSelectedHost();

                if (selectedHost.equals("best")) {
                    serversAdapter.clearSelection();
                    setAutoSwitchChecked(true);
                } else {
                    setAutoSwitchChecked(false);

                    for (Server server : servers) {
                        if (server.getHostName().equals(selectedHost)) {
                            serversAdapter.clearSelection();
                            serversAdapter.selectByHostName(selectedHost);
                        }
                    }
                }
            });
        });
    }

    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, this.getString(R.string.servers_native));
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // Show the ad.
            TemplateView template = this.findViewById(R.id.my_template);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
            template.setNativeAd(unifiedNativeAd);
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showDisconnectConfirm() {
        SimpleDialog confirmDialog = new SimpleDialog(context);
        confirmDialog.show();
        confirmDialog.setTitle(getString(R.string.are_you_sure));
        confirmDialog.setMessage(getString(R.string.have_to_disconnect));
        confirmDialog.setNegativeText(getString(R.string.cancel));
        confirmDialog.setPositiveText(getString(R.string.disconnect));
        confirmDialog.setListener(new SimpleDialog.ButtonListener() {

            @Override
            public void onNegativeClick(SimpleDialog dialog) {

            }

            @Override
            public void onPositiveClick(final SimpleDialog dialog) {
                dialog.dismiss();
                sendDisconnectBroadcast();
            }
        });
    }

    /**
     * MainActivity's disconnectReceiver resets the connection. The toast is shown right after
     * sending, without waiting for it.
     */
    private void sendDisconnectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("disconnect");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        showToast(getString(R.string.vpn_disconnected));
    }

    /**
     * The listener is detached around setChecked, so a change made from code does not re-save
     * prefs or open the confirm dialog.
     */
    private void setAutoSwitchChecked(final boolean checked) {
        autoSwitch.setOnCheckedChangeListener(null);
        autoSwitch.setChecked(checked);
        autoSwitch.setOnCheckedChangeListener(checkedListener);
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onItemClick(final Server server, final int position) {

        // While a session is marked initialized, tapping a different country only asks to
        // disconnect. Tapping the already selected one falls through and saves it again.
        if (CoreApplication.initialized) {
            if (!server.isSelected()) {
                showDisconnectConfirm();
                return;
            }
        }

        serversAdapter.clearSelection();
        serversAdapter.selectPosition(position);

        prefs.setSelectedHost(server.getHostName());
        prefs.setSelectedCountryShort(server.getCountryShort());
        prefs.setSelectedCountryLong(server.getCountryLong());
        setResult(Activity.RESULT_OK);

        // Unchecking through setAutoSwitchChecked avoids firing checkedListener, which would
        // otherwise reselect the first server.
        if (autoSwitch.isChecked()) {
            setAutoSwitchChecked(false);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_servers);

        findViewById(R.id.close).setOnClickListener(view -> finish());

        autoSwitch = findViewById(R.id.switch1);
        progressBar = findViewById(R.id.progressBar2);
        // SRC_IN paints the whole spinner in the white color resource.
        progressBar.getIndeterminateDrawable().setColorFilter(getColorCompat(R.color.white), PorterDuff.Mode.SRC_IN);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        serversAdapter = new ServerAdapter();
        serversAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(serversAdapter);

        loadServers();

        checkedListener = (buttonView, isChecked) -> {
            // The switch is flipped back silently before the dialog, so the visible state keeps
            // matching the active mode.
            if (CoreApplication.initialized) {
                setAutoSwitchChecked(!isChecked);
                showDisconnectConfirm();
            } else {
                serversAdapter.clearSelection();
                if (isChecked) {
                    prefs.setSelectedHost("best");
                    prefs.setSelectedCountryShort("best");
                    prefs.setSelectedCountryLong("best");
                    serversAdapter.clearSelection();
                } else {
                    // The first server is saved too, as a tap on it would save it.
                    Server first = serversAdapter.selectFirst();
                    if (first != null) onItemClick(first, 0);
                }
            }
        };

        autoSwitch.setOnCheckedChangeListener(checkedListener);
        loadNativeAd();
    }
}
