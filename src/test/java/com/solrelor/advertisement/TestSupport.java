package com.solrelor.advertisement;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.solrelor.advertisement.model.UserInfo;
import com.solrelor.backend.StubServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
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

    /** POSTs a JSON body straight to the backend (Token header when given) and returns its answer. */
    public static JSONObject post(String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("advertisement.server") + path)
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seed user 13800000000 / 123456 in through the backend and stores it in UserInfo. */
    public static UserInfo login(Context context) {
        UserInfo user = UserInfo.getInstance(context);
        user.save(post("api/UserInfo/Login", null, "{\"Phone\":\"13800000000\",\"Password\":\"123456\"}")
                .optJSONObject("Data"));
        return user;
    }

    /** True once no more network threads live than one Volley queue has: every screen uses the app's queue. */
    public static boolean oneQueue() {
        return waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
    }

    /** True when a toast with this text was shown, plain or through BaseFragment.showShortToast. */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.toast_text);
    }
}
