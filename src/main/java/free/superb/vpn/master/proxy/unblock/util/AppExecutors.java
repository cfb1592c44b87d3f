/*
 * Singleton that hands out three executors. The disk executor has a single thread, so its tasks
 * run one at a time in submission order. The network executor is a pool of three threads, and the
 * main executor posts tasks to the Android main thread.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {


    private final Executor diskExecutor;
    private final Executor networkExecutor;
    private final Executor mainExecutor;

    private AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    private AppExecutors(Executor diskExecutor, Executor firstNetworkExecutor, Executor networkExecutor, Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
        this.mainExecutor = mainExecutor;
    }

    public static AppExecutors getInstance() {
        return AppExecutorsHolder.instance;
    }


    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getNetworkExecutor() {
        return networkExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so every command runs on the UI thread after the messages
         * already queued there.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    private static class AppExecutorsHolder {

        /**
         * Created on the first getInstance call; the thread pools start their threads only as
         * tasks arrive.
         */
        private final static AppExecutors instance = new AppExecutors();
    }

}
