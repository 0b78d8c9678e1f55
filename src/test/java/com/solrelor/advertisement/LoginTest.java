/*
 * Walks through the login gate of the 我的 tab. The tab starts LoginActivity for a result. A wrong
 * password keeps the screen open with the server's message, and the right one stores the user and
 * finishes the screen. The result is then handed back to MainActivity through its shadow. The
 * centre fragment must then be visible with the nickname and the mine1 tab icon.
 */
package com.solrelor.advertisement;

import static com.solrelor.advertisement.TestSupport.toasted;
import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.*;
import com.solrelor.advertisement.model.UserInfo;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** 19: the 我的 tab asks for a login; a wrong password shows the Message, the right one stores the user and the tab opens. */
    @Test
    public void loginGateOpensCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321x");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> toasted("手机号或密码错误")));
        // The user object is fetched once and read again after the successful login, where it must
        // report logged in with the 普通会员 level.
        UserInfo user = UserInfo.getInstance(login);
        assertFalse(user.isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
        assertTrue(user.isLogin());
        assertEquals("普通会员", user.getLevel());

        // RESULT_CANCELED is passed even after the successful login, so the centre must open from
        // the stored login and not from the result code.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment centre = main.getSupportFragmentManager().findFragmentByTag("FragmentCenter");
        assertTrue(centre.isVisible());
        assertEquals(user.getNickName(), ((TextView) main.findViewById(R.id.tvAccountInfo)).getText().toString());
        // The 我的 tab icon menu4 must switch to the mine1 drawable.
        assertEquals(R.drawable.mine1,
                shadowOf(((ImageView) main.findViewById(R.id.menu4)).getDrawable()).getCreatedFromResId());
    }
}
