/*
 * Shared base of the browsing tests. It starts the test server once per class, shadows Geocoder so
 * it knows one address, and after each test resets the location fix and checks
 * TestSupport.oneQueue. It also offers helpers to open ContentActivity screens, wait on
 * conditions, and read texts and toasts.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.model.Position;
import com.solrelor.advertisement.view.xlistview.XListView;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.Callable;

/** Server start and screen helpers of the browsing tests; the Geocoder knows one address. */
@Config(shadows = BrowseTestBase.Geo.class)
public abstract class BrowseTestBase {
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLatitude(23.01);
            a.setLongitude(113.08);
            // Only this exact name gets the single fixed result; any other name gets an empty
            // list.
            return "佛山市禅城区季华西路".equals(name) ? Collections.singletonList(a) : Collections.<Address>emptyList();
        }
    }

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void noFix() {
        Position.getInstance().setLatitude(0);
        Position.getInstance().setLontitude(0);
        // Clearing the fix keeps one test's location out of the next test.
        assertTrue(TestSupport.oneQueue());
    }

    /** A load-more that fails on a closed port, then scrolls to the list's end until it has loaded. */
    static void loadMoreAfterFailure(ListView list, Callable<Boolean> loaded) throws IOException {
        XListView x = (XListView) list;
        // n is the item count before loading, used as both the visible and the total count of the
        // simulated scrolls.
        int n = list.getAdapter().getCount();
        String server = System.getProperty("advertisement.server");
        // Binding port 0 picks a free loopback port; the socket closes when the try ends, so
        // requests sent to that port fail.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("advertisement.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        // A non-idle scroll state lets onScroll start a load even though the end was already in
        // view.
        x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // This load goes to the closed port and fails.
        x.onScroll(x, 0, n, n);
        // The real server address is restored before the retries.
        System.setProperty("advertisement.server", server);
        await(() -> {
            // Each poll scrolls to the end again, which starts another load whenever the list
            // allows one.
            x.onScroll(x, 0, n, n);
            return loaded.call();
        });
        x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static ContentActivity open(Intent i) {
        return Robolectric.buildActivity(ContentActivity.class, i).setup().get();
    }

    /**
     * Starts the screen the normal way through Helper, then builds the Intent that was recorded.
     */
    static ContentActivity open(Class<?> fragment, String... par) {
        Helper.startContentActivity(app(), fragment, par);
        return open(next());
    }

    /** The next started screen, checked to be ContentActivity with this fragment and par. */
    static Intent assertOpens(Class<?> fragment, String... par) {
        Intent i = next();
        assertEquals(fragment.getName(), i.getStringExtra("fragment"));
        assertArrayEquals(par, i.getStringArrayExtra("par"));
        return i;
    }

    static void await(Callable<Boolean> condition) {
        assertTrue(TestSupport.waitFor(condition));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Text of the latest BaseFragment.showShortToast. */
    static String toast() {
        // Returns null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }
}
