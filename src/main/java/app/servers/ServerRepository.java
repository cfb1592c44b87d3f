/*
 * Loads the list of servers, measures a live ping for each, saves the result to the database and
 * hands it to a listener. init stores the DAO and calls loadServers, which either fetches a fresh
 * list over the network or reuses the saved one; a failed fetch also falls back to the saved list.
 * pingServers hooks a callback onto each server's address; each callback stores a live ping on its
 * server and increments the shared pingCounter. The callback whose increment reaches the list size
 * calls finishPingRun, which sets pingFinished, saves the list and notifies the listener. init
 * must run after AppPrefs.init, because loadServers reads a preference, and before getDao or
 * loadFromDatabase, which need the DAO.
 */
package app.servers;

import android.app.Application;
import android.util.Log;

import free.superb.vpn.master.proxy.unblock.data.DbProvider;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.data.ServersDao;
import free.superb.vpn.master.proxy.unblock.util.ApiClient;
import free.superb.vpn.master.proxy.unblock.util.AppExecutors;
import free.superb.vpn.master.proxy.unblock.util.AppPrefs;
import free.superb.vpn.master.proxy.unblock.util.ServerListParser;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;

public class ServerRepository {

    /**
     * The holder class is only loaded on the first getInstance call and the JVM initialises it
     * once, so all callers share one lazily created instance.
     */
    private static class RepositoryHolder {
        public static final ServerRepository INSTANCE = new ServerRepository();
    }

    public static ServerRepository getInstance() {
        return RepositoryHolder.INSTANCE;
    }

    private ServersDao dao;
    private ServersListener listener;

    /**
     * Counts the ping replies of the current pingServers run; each run starts it from 0.
     */
    final AtomicInteger pingCounter = new AtomicInteger(0);
    /**
     * Becomes true when finishPingRun runs and goes back to false on each init.
     */
    public boolean pingFinished = false;

    private ServerRepository() {
    }

    private void fetchRemoteServers() {
        // The list URL comes from the servers.url system property or, when unset, a built-in
        // default; enqueue sends the request asynchronously and calls back once with either a
        // response or a failure.
        ApiClient.getInstance().getApiService().fetchServers(System.getProperty("servers.url", "https://server-list.example/")).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        // A fresh list resets the chosen host to "best", the same value
                        // AppPrefs.getSelectedHost returns when none is stored.
                        AppPrefs.getInstance().setSelectedHost("best");
                        // Recorded as soon as the response arrives, before parsing, so the next
                        // loadServers counts its hours from this moment.
                        AppPrefs.getInstance().putLong("last_servers_fetched", System.currentTimeMillis());
                        // Reading and parsing the body stream is blocking work, so it runs on the
                        // network executor instead of in the Retrofit callback, and pinging starts
                        // from that executor thread.
                        AppExecutors.getInstance().getNetworkExecutor()
                                .execute(() -> {
                                    List<Server> servers = ServerListParser.parseServers(response.body().byteStream());
                                    Log.w("======", "response parsed, begin pinging");
                                    pingServers(servers);
                                });
                    }
                } else {
                    // A list that can't be had falls back to the saved servers.
                    pingSavedServers();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    Log.w("=====", "servers failed to load, error:" + t.getMessage());
                }
                pingSavedServers();
            }
        });
    }

    private void loadServers() {
        long lastFetched = AppPrefs.getInstance().getLong("last_servers_fetched");
        // Compares whole hours since the epoch, not elapsed time: fetched at 10:59 and checked at
        // 12:00 gives 12 - 10 = 2, so it fetches after 61 minutes, while fetched at 10:00 and
        // checked at 11:59 gives 1 and reuses the saved list. A missing timestamp reads as 0, so
        // the first run fetches.
        if (TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) -
                TimeUnit.MILLISECONDS.toHours(lastFetched) > 1) {
            Log.w("===", "stared to fetch");
            fetchRemoteServers();
        } else {
            Log.w("===", "used previously saved servers");
            pingSavedServers();
        }
    }

    private void pingSavedServers() {
        // The saved list is read on the disk executor and pingServers runs on that same thread;
        // dao must already be set by init.
        AppExecutors.getInstance().getDiskExecutor().execute(() -> pingServers(dao.getAll()));
    }

    private void saveServers(List<Server> servers) {
        AppExecutors.getInstance().getDiskExecutor().execute(() -> dao.insertAll(servers));
    }

    public void pingServers(final List<Server> servers) {
        // Lets the c callback find its server's position from the host address in its argument;
        // with a duplicate IP the later index overwrites the earlier one, so every reply for that
        // IP handled by c updates the later entry.
        final Map<String, Integer> ipIndexes = new HashMap<>();
        for (int index = 0; index < servers.size(); index++) {
            ipIndexes.put(servers.get(index).getIP(), index);
        }

        Log.w("======", "begin pinging");
        pingCounter.set(0);

        // An empty list starts nothing, so the counter never reaches the size and finishPingRun,
        // with its save and listener call, is not reached.
        for (final Server server : servers) {
            e.b.a.b pinger = e.b.a.b.i(server.getIP());
            pinger.l(500);
            pinger.h(new e.b.a.b.b_2() {
                @Override
                public void c(e.b.a.c.c_2 pingResult) {
                    String host = pingResult.a().getHostAddress();
                    Integer index = ipIndexes.get(host);

                    // a zero time is stored as a very high ping
                    if (pingResult.b() == 0.0) {
                        servers.get(index).setLivePing(100000.f);
                    } else {
                        servers.get(index).setLivePing(pingResult.b());
                    }
                    // Counted after the store, and this reply's own count is the one checked, so
                    // only the last reply saves and reports, with every ping stored.
                    int count = pingCounter.incrementAndGet();
                    Log.w("======", servers.get(index).getCountryLong() + " | " + servers.get(index).getIP() + " | " + servers.get(index).getLivePing()
                            + " count: " + count + "/" + servers.size());

                    // Results are saved and reported only when replies, errors included, equal the
                    // list size; a timeout comes as a reply with a zero time.
                    if (count == servers.size()) {
                        finishPingRun(servers);
                    }
                }

                @Override
                public void a(Exception e) {
                    // An address that can't be pinged counts as a reply with no time.
                    server.setLivePing(100000.f);
                    if (pingCounter.incrementAndGet() == servers.size()) {
                        finishPingRun(servers);
                    }
                }

                @Override
                public void b(e.b.a.c.d_2 summary) {

                }
            });
        }

    }

    /**
     * Runs on the thread of the callback that completed the count; the save is queued on the disk
     * executor and the listener is called on the network executor, so neither runs on that thread.
     */
    private void finishPingRun(List<Server> servers) {
        Log.w("=====", "ping finished");
        pingFinished = true;
        saveServers(servers);
        // The listener is read when the run finishes, so one set after this point misses this
        // run's list; with none set the list is still saved.
        if (listener != null) {
            AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
                listener.onServersLoaded(servers);
            });
        }
    }

    /**
     * Reads the stored list on the disk executor and hands it to the given listener on the network
     * executor, without pinging and without touching the stored listener or pingFinished.
     */
    public void loadFromDatabase(ServersListener listener) {
        AppExecutors.getInstance().getDiskExecutor().execute(() -> {
            List<Server> servers = dao.getAll();
            AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
                listener.onServersLoaded(servers);
            });
        });
    }

    public ServersDao getDao() {
        return dao;
    }

    /**
     * Each call resets pingFinished and starts a new load, and with it a new ping run that sets
     * pingCounter back to 0.
     */
    public void init(Application application) {
        pingFinished = false;
        dao = DbProvider.getInstance(application).getDb().getServersDao();
        loadServers();
    }

    public void setListener(ServersListener listener) {
        this.listener = listener;
    }

    public interface ServersListener {
        void onServersLoaded(List<Server> servers);
    }
}
