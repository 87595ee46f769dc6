package com.example.xylogistics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the replacement server once for the test JVM and points the app's base URL at it; the property must be
 * set before IPAPI is loaded, so tests call {@link #start()} first.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("xylogistics.base.url", server.getBaseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads), at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
