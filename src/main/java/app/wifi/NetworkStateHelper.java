package app.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Joins the router's Wi-Fi and reports when that network comes up or goes. From Android 10 the
 * join is a network request for the SSID, and the process is bound to the network so that the
 * router's local address is reached over it; below, the SSID is added to the Wi-Fi configuration.
 * The listener (may be null) is called on the main thread.
 */
public class NetworkStateHelper {
    public static final int STATUS_CONNECTED = 1;
    public static final int CONNECTED = STATUS_CONNECTED;
    public static final int DISCONNECTED = 0;

    public interface NetworkStateListener {
        void onNetworkStateChanged(int state);
    }

    public String tag = NetworkStateHelper.class.getSimpleName();
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public NetworkStateListener listener;
    public ConnectivityManager.NetworkCallback callback;

    public NetworkStateHelper(Context context, NetworkStateListener listener) {
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.listener = listener;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Only works below Android 10; later versions let no app switch Wi-Fi on.
     */
    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Starts joining ssid with the WPA2 passphrase password. Any earlier join is dropped first.
     */
    public void connect(String ssid, String password) {
        unregister();
        NetworkRequest.Builder request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivityManager.bindProcessToNetwork(network);
                report(CONNECTED);
            }

            @Override
            public void onLost(Network network) {
                connectivityManager.bindProcessToNetwork(null);
                report(DISCONNECTED);
            }

            @Override
            public void onUnavailable() {
                report(DISCONNECTED);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The router's network has no internet, so that capability is not asked for.
            request.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(new WifiNetworkSpecifier.Builder()
                            .setSsid(ssid)
                            .setWpa2Passphrase(password)
                            .build());
            connectivityManager.requestNetwork(request.build(), callback, handler);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
            connectivityManager.registerNetworkCallback(request.build(), callback, handler);
        }
        Log.d(tag, "connect " + ssid);
    }

    public void report(int state) {
        if (listener != null) {
            listener.onNetworkStateChanged(state);
        }
    }

    /**
     * Drops the network callback; no state is reported after this.
     */
    public void unregister() {
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }

    /**
     * Abandons the join: the network request is released and the process is no longer bound to
     * the router's network.
     */
    public void stop() {
        unregister();
        connectivityManager.bindProcessToNetwork(null);
    }

    public void dispose() {
        unregister();
        stop();
    }
}
