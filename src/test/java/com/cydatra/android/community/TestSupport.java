/*
 * Helpers the tests share. server hands out the one stub server, wifi makes the device look
 * online, and waitFor drives the main looper so asynchronous answers land. LoginTest resets the
 * server itself after fetching it.
 */
package com.cydatra.android.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server (started once a run) and waiting for Volley's main-looper callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.ensureStarted();
    }

    /** A connected Wi-Fi as a device reports it (Robolectric's default network has no type name, which statistics send). */
    public static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The hidden field is set directly, because the shadow factory leaves the type name empty.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Volley and the app's tasks answer on other threads and post to the main looper: pump it until done. */
    public static void waitFor(BooleanSupplier done) {
        // A 15 s cap keeps a test from hanging when the condition never holds. The caller's
        // assertions then report the failure.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle runs every task already posted. The sleep then gives network threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle drains callbacks posted around the moment done became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
