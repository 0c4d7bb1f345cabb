package de.lansano.ice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part that a device plays: its networks, and time for background work to finish. */
public final class Device {

    private Device() {
    }

    /** Gives the device a Wi-Fi and a mobile network, typed as a device types them. */
    public static void network(boolean wifiConnected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
        // Mobile is always disconnected, so wifiConnected alone decides whether the app sees a
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance sets no type name, so it is set here to make getTypeName() return "WIFI" or
        // "MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Points the app's update setting at a data server, as a device's settings would. */
    public static void updateServer(String url) {
        // commit, not apply, so the server is stored before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ICE2016", Context.MODE_PRIVATE).edit()
                .putString("update_url", url).commit();
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10000);
    }

    /** Runs the main looper for the given time, for background work that no view shows. */
    public static void idleFor(long millis) {
        // The condition never holds, so this always runs the full time.
        idleUntil(() -> false, millis);
    }

    private static boolean idleUntil(BooleanSupplier condition, long millis) {
        // Wall-clock time, because the loopback server and the app's background threads run in
        // real time, not in looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock 20 ms and runs what is due; the sleep then gives the other
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false, as if the time had run out.
                return false;
            }
        }
        return false;
    }
}
