package com.solrelor.advertisement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrelor.backend.StubServer;

import java.util.concurrent.Callable;

/** Starts the stub backend once per JVM and waits on the main looper for Volley answers. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized void startServer() {
        if (System.getProperty("advertisement.server") != null) {
            return;
        }
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("advertisement.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    public static boolean waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 8000;
        try {
            do {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
            } while (System.currentTimeMillis() < end);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return false;
    }
}
