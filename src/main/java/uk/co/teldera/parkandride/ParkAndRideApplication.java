/*
 * Holds the process-wide application object: onCreate stores the single instance in a static
 * field, makes a Handler, and starts a thread that runs Bootstrap.initialize and then builds the
 * DataManager from the Registry's data source. getDataManager waits until that thread has set the
 * field, so screens may start before loading ends.
 */
package uk.co.teldera.parkandride;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdView;

import unnamed.Bootstrap;
import unnamed.DataManager;
import unnamed.Registry;

public class ParkAndRideApplication extends Application {
    private static ParkAndRideApplication instance;
    private Handler handler;

    private AdView adView;
    DataManager dataManager;

    @Override
    public void onCreate() {
        instance = this;
        // Built on the thread running onCreate, so Runnables passed to runDelayed run on that
        // thread's looper.
        handler = new Handler();

        Log.i("ParkAndRideApplication", "Creating application");

        /*
        * The data manager is loaded on a separate thread.
        */
        Thread thread = new Thread(new Runnable() {
            final Object lock = "";

            @Override
            public void run() {
                Bootstrap.initialize();

                synchronized (lock) {
                    // The start and end times only feed the three log lines below, which record
                    // how long the DataManager took to build.
                    long start = System.currentTimeMillis();
                    dataManager = new DataManager(Registry.getInstance().getDataSource());
                    long end = System.currentTimeMillis();

                    Log.i("ParkAndRideApplication", "Loading DataManager; Start: " + start);
                    Log.i("ParkAndRideApplication", "Loading DataManager;   End: " + end);
                    Log.i("ParkAndRideApplication", "Loading DataManager;  Time: " + (end - start));
                }

            }
        });
        thread.start();


        super.onCreate();
    }

    public static ParkAndRideApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public final void runDelayed(Runnable runnable) {
        // Each Runnable runs after a fixed 1000 ms delay.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * This will block until the dataManager loading thread has completed.
     */
    public final DataManager getDataManager() {
        DataManager manager = null;

        final Object lock = "";

        // Re-reads the field until the loader thread has assigned it; if construction throws, the
        // field stays null and the loop keeps going.
        while (manager == null) {
            synchronized (lock) {
                manager = this.dataManager;
            }
        }

        return manager;
    }

    public final void setAdView(AdView view) {
        this.adView = view;
    }

    public final AdView getAdView() {
        return this.adView;
    }
}
