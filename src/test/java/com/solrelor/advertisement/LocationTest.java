/*
 * Feeds a fixed GPS fix and a geocoder answer into the app. It then checks that starting
 * MainActivity copies them into the Position singleton. After that, the 附近 tab of the first
 * discover cell must put the nearest post at the top. GeocoderShadow replaces
 * Geocoder.getFromLocation only for the test that names it in @Config, returning whatever answer
 * holds, so answer must be set before MainActivity is built.
 */
package com.solrelor.advertisement;

import static com.solrelor.advertisement.CommentFavouriteTest.open;
import static com.solrelor.advertisement.CommentFavouriteTest.text;
import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.os.Looper;
import android.view.*;
import android.widget.ListView;
import com.solrelor.advertisement.model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The platform geocoder answers with the address set here (Helper makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * This field is static so the test can set it before the app makes its Geocoder. Nothing
         * here resets it afterwards.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return answer;
        }
    }

    /** 29: the start's location fix fills Position, and the 附近 tab of 人才招聘 lists the nearest post first. */
    @Test
    @Config(shadows = GeocoderShadow.class)
    public void locationFixFillsPositionAndNearbyTabSendsIt() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "佛山市禅城区季华四路");
        address.setLocality("佛山市");
        GeocoderShadow.answer = Collections.singletonList(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.04);
        fix.setLongitude(113.14);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is enabled and given a last known fix. The assertions below expect start-up to take
        // latitude, longitude, address line and locality from this fix and from the shadow's
        // answer.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Position position = Position.getInstance();
        // The delta of 1e-9 requires the exact coordinates set above.
        assertEquals(23.04, position.getLatitude(), 1e-9);
        assertEquals(113.14, position.getLontitude(), 1e-9);
        assertEquals("佛山市禅城区季华四路", position.getAddr());
        assertEquals("佛山市", position.getCity_Name());

        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.scrollViewContainer)).getChildAt(0).performClick();
        ContentActivity list = open(shadowOf(main).getNextStartedActivity());
        ListView lv = (ListView) list.findViewById(R.id.listView);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 1));
        View near = list.findViewById(R.id.tap_near);
        assertEquals(View.VISIBLE, near.getVisibility());
        assertEquals("附近", text(list, R.id.tap_near_text));
        near.performClick();
        // Row 0 is skipped because RecruitTest treats it as the ad row. After the tab press, row 1
        // must be the post with id 5.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 1 && "5".equals(((ID) lv.getAdapter().getItem(1)).getId())));
    }
}
