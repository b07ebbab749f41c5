/*
 * Sets Realm's default configuration before any component opens a Realm, and keeps a static flag
 * that follows whether the device has a connected network.
 */
package in.taltenia.familyapp.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The app's Application: sets up the store and keeps isConnectedToInternet current.
 */
public class CustomerApp extends Application {

    /**
     * False until onCreate runs its first check; afterwards it reflects the last
     * CONNECTIVITY_ACTION broadcast received.
     */
    public static boolean isConnectedToInternet;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to come before setDefaultConfiguration and before DataSyncService calls
        // Realm.getDefaultInstance.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        updateConnection(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateConnection(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void updateConnection(Context context) {
        // getActiveNetworkInfo returns null when there is no network, which counts as offline.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        isConnectedToInternet = network != null && network.isConnected();
    }
}
