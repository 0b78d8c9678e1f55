/*
 * Checks that a logged-in user is kept in shared preferences across new activities, and that out()
 * wipes every figure so the 我的 tab sends to LoginActivity. It also checks that token requests read
 * the stored token each time headers are built, so a missing or stale token is refused and the
 * screen shows 请先登录 without changing anything.
 */
package com.solrelor.advertisement;

import static com.solrelor.advertisement.CommentFavouriteTest.show;
import static com.solrelor.advertisement.CommentFavouriteTest.text;
import static com.solrelor.advertisement.TestSupport.toasted;
import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequestToken;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.frame.*;
import com.solrelor.advertisement.model.UserInfo;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The stored user outlives the objects that wrote it (a new start goes straight into 我的); out() clears every figure. */
    @Test
    public void storedUserSurvivesRestartUntilOut() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestSupport.login(app).getToken();
        // Login writes the token to the "userinfo" preferences, and a fresh MainActivity below
        // opens 我的 from them without starting LoginActivity.
        assertEquals(token, app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("Token", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means 我的 was shown in place rather than the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(UserInfo.getInstance(main).getNickName(), text(main, R.id.tvAccountInfo));

        UserInfo.getInstance(main).out();
        UserInfo again = UserInfo.getInstance(app);
        assertFalse(again.isLogin());
        // Joining the four texts equals "" only when each one is empty; a null would show up as
        // "null".
        assertEquals("", again.getToken() + again.getNickName() + again.getLevel() + again.getHeadImage());
        assertEquals(0, again.getCollectCount() + again.getReleaseCount());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        restarted.findViewById(R.id.tab4).performClick();
        // With the user cleared, the same tab click must now start LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }

    /** Every token request carries the stored token as it is when sent; without a valid one the backend refuses and the screen says why. */
    @Test
    public void tokenIsSentAndRefusedWithoutIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = TestSupport.login(app);
        // The request is built while logged in and its headers are read again after out(), showing
        // that the Token header follows the stored token at each getHeaders call.
        JsonObjectRequestToken request = new JsonObjectRequestToken(app, Request.Method.POST,
                HttpHelper.getUrl(HttpHelper.Favourites_List), new JSONObject(), null, null);
        assertEquals(user.getToken(), request.getHeaders().get("Token"));
        user.out();
        assertEquals("", request.getHeaders().get("Token"));
        show(FragmentManagerFavorites.class);
        assertTrue(waitFor(() -> toasted("请先登录")));

        ShadowToast.reset();
        // The backend does not know this token, so the rename must be refused and the stored
        // nickname left as 旧名.
        user.save(new JSONObject().put("Token", "stale-token").put("NickName", "旧名"));
        ContentActivity rename = show(FragmentChangeUsrName.class);
        ((EditText) rename.findViewById(R.id.et_content)).setText("新名");
        rename.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> toasted("请先登录")));
        assertFalse(rename.isFinishing());
        assertEquals("旧名", user.getNickName());
    }
}
