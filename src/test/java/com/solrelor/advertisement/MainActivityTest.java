/*
 * Checks that the first three bottom tabs swap the visible fragment, finding each fragment by its
 * simple class name used as the tag. It also checks that tab 4, without a login, starts
 * LoginActivity for a result while the discover fragment stays shown.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.solrelor.advertisement.frame.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/** The four tabs; 个人中心 asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BrowseTestBase {
    private static boolean shows(MainActivity main, Class<?> c) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(c.getSimpleName());
        // Only a fragment that is visible counts. One still attached but hidden after a switch
        // makes this false.
        return f != null && f.isVisible();
    }

    @Test
    public void tabsSwitchAndCentreNeedsLogin() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, FragmentType.class));
        main.findViewById(R.id.tab2).performClick();
        idle();
        assertTrue(shows(main, FragmentInfo.class) && !shows(main, FragmentType.class));
        main.findViewById(R.id.tab3).performClick();
        idle();
        assertTrue(shows(main, FragmentFind.class) && !shows(main, FragmentInfo.class));

        main.findViewById(R.id.tab4).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // idle() runs any pending fragment change before the check that FragmentFind is still the
        // one shown.
        idle();
        assertTrue(shows(main, FragmentFind.class));
    }
}
