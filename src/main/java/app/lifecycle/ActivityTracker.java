/*
 * Lets code observe activity lifecycle events across the whole app. The constructor resolves the
 * Application from any Context and, only on API 14 or later, creates a LifecycleRegistrar.
 * register wraps a LifecycleCallbacks object in a platform ActivityLifecycleCallbacks that
 * forwards each event to it, registers that wrapper with the Application and keeps it. unregister
 * passes every kept wrapper back to the Application. Below API 14 there is no registrar, so
 * register returns false and unregister does nothing.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {
    private final Application application;
    /**
     * Null below API 14, which is why register and unregister both test it before use.
     */
    private LifecycleRegistrar registrar;

    public ActivityTracker(Context applicationContext) {
        // getApplicationContext makes an Activity or any other Context resolve to the process
        // Application; the cast throws ClassCastException if that context is not an Application.
        application = (Application) applicationContext.getApplicationContext();

        // Application.registerActivityLifecycleCallbacks only exists from API 14, the
        // ICE_CREAM_SANDWICH level checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registrar = new LifecycleRegistrar(application);
        }
    }

    public boolean register(LifecycleCallbacks callbacksObject) {
        // Returns false both when no registrar exists and when the registrar refuses because its
        // Application is null; true means the listener now receives events.
        return registrar != null && registrar.registerCallbacks(callbacksObject);
    }

    public void unregister() {
        if (registrar != null) registrar.unregisterAll();
    }

    /**
     * Activity lifecycle events forwarded from the registered platform callbacks.
     */
    public abstract static class LifecycleCallbacks {
        /**
         * Subclasses must implement onCreated, onStarted and onResumed, while the destroyed,
         * paused, save-state and stopped hooks default to doing nothing and can be overridden as
         * needed.
         */
        public void onDestroyed(Activity activity) {
            // intentionally blank
        }

        public void onPaused(Activity activity) {
            // intentionally blank
        }

        public abstract void onResumed(Activity activity);

        public void onSaveInstanceState(Activity activity, Bundle outState) {
            // intentionally blank
        }

        public abstract void onStarted(Activity activity);

        public void onStopped(Activity activity) {
            // intentionally blank
        }

        public abstract void onCreated(Activity activity, Bundle savedInstanceState);
    }

    private static class LifecycleRegistrar {
        /**
         * Keeps the wrapper instances so unregisterAll can hand the very same objects back to the
         * Application; the anonymous wrappers don't override equals, so each one is a distinct
         * entry even for the same listener.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        private final Application application;

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void unregisterAll() {
            // Every wrapper added by registerCallbacks is unregistered, in HashSet iteration
            // order.
            for (final Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean registerCallbacks(final LifecycleCallbacks listener) {
            // Nothing is registered or stored when there is no Application, so the caller sees
            // false.
            if (application == null) {
                return false;
            }

            // Each platform callback maps to the listener method for the same event with the
            // "Activity" part of the name dropped, passing its arguments through unchanged.
            final Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity activity) {
                    listener.onStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    listener.onSaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    listener.onStarted(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    listener.onResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    listener.onPaused(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    listener.onDestroyed(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    listener.onCreated(activity, savedInstanceState);
                }
            };

            // The wrapper is registered first and only then kept, so the set holds only wrappers
            // whose registration call returned without throwing.
            application.registerActivityLifecycleCallbacks(callback);
            callbacks.add(callback);
            return true;
        }

    }
}
