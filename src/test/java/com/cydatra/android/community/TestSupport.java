package com.cydatra.android.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server (started once a run) and waiting for Volley's main-looper callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.ensureStarted();
    }

    /** Volley and the app's tasks answer on other threads and post to the main looper: pump it until done. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
