/*
 * Robolectric tests of the 我的 tab against the test server. They cover the user's figures and row
 * navigation, avatar upload, nickname and password changes, the list of the user's own posts, the
 * service call and logout. Each test logs the seed user in before MainActivity is set up. The
 * nickname and password changes are undone on the server in finally blocks.
 */
package com.solrelor.advertisement;

import static com.solrelor.advertisement.CommentFavouriteTest.open;
import static com.solrelor.advertisement.CommentFavouriteTest.row;
import static com.solrelor.advertisement.CommentFavouriteTest.text;
import static com.solrelor.advertisement.TestSupport.post;
import static com.solrelor.advertisement.TestSupport.toasted;
import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.custom.*;
import com.solrelor.advertisement.frame.*;
import com.solrelor.advertisement.model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void oneQueue() {
        assertTrue(TestSupport.oneQueue());
    }

    /** MainActivity with the 我的 tab open for the logged-in seed user. */
    private MainActivity centre() {
        controller = Robolectric.buildActivity(MainActivity.class);
        // Logging in on the not-yet-created activity makes it start already logged in.
        TestSupport.login(controller.get());
        MainActivity m = controller.setup().get();
        // tab4 opens the centre, and idling the looper lets its fragment transaction run.
        m.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    private static Intent tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // Returns the Intent the click started, or null if it started none.
        return shadowOf(from).getNextStartedActivity();
    }

    private static int icon(Activity a, int id) {
        // Reads which drawable resource the icon was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** 20: the user's figures, each row's screen, share, avatar pick → crop → upload → edit; logged out goes home. */
    @Test
    public void centreShowsUserAndOpensRows() {
        MainActivity m = centre();
        UserInfo user = UserInfo.getInstance(m);
        assertEquals(user.getNickName(), text(m, R.id.tvAccountInfo));
        assertEquals("普通会员", text(m, R.id.tvlevel));
        assertEquals(user.getCollectCount() + "\n我的关注", text(m, R.id.tvCollectCount));
        assertEquals(user.getReleaseCount() + "\n已发布信息", text(m, R.id.tvReleaseCount));
        // Each pair holds a clickable view and the fragment name its screen must carry in the
        // fragment extra.
        Object[][] rows = {{R.id.rl_sendMsg, FragmentSendMessage.class}, {R.id.rl_msgManager, FragmentManagerMessage.class},
                {R.id.tvReleaseCount, FragmentManagerMessage.class}, {R.id.rl_concern, FragmentManagerFavorites.class},
                {R.id.tvCollectCount, FragmentManagerFavorites.class}, {R.id.rl_user, FragmentUser.class},
                {R.id.rl_Setting, FragmentSetting.class}, {R.id.tvAccountInfo, FragmentChangeUsrName.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), tap(m, (Integer) row[0]).getStringExtra("fragment"));
        }
        // rl_Info starts a chooser that wraps an ACTION_SEND Intent.
        Intent chooser = tap(m, R.id.rl_Info), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining both actions checks the two of them in one assertion.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("下载"));

        String before = user.getHeadImage();
        m.findViewById(R.id.civImage).performClick();
        // Item 0 of the dialog starts the gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning a content Uri makes the screen start a crop of that same image.
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        shadowOf(m).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(waitFor(() -> {
            String head = UserInfo.getInstance(m).getHeadImage();
            // Polls until the stored head image changes to a file URL on the test server.
            return !head.equals(before) && head.startsWith(System.getProperty("advertisement.server") + "files/");
        }));
        // A fresh login must return the same URL, which shows the upload reached the server.
        assertEquals(UserInfo.getInstance(m).getHeadImage(), TestSupport.login(m).getHeadImage());

        user.out();
        // Resuming after logout sends MainActivity back to the home tab with both icons reset.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.fragmentMain.isVisible());
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("FragmentCenter").isHidden());
        assertEquals(R.drawable.index1, icon(m, R.id.menu1));
        assertEquals(R.drawable.mine0, icon(m, R.id.menu4));
    }

    /** 21: a new nickname is saved on the server and in UserInfo, and the centre shows it on return. */
    @Test
    public void changeNickname() {
        MainActivity m = centre();
        String token = UserInfo.getInstance(m).getToken();
        ContentActivity c = open(tap(m, R.id.tvAccountInfo));
        // The time-based suffix keeps the name different from earlier runs.
        String name = "瓷砖达人" + System.nanoTime() % 100000;
        try {
            ((EditText) c.findViewById(R.id.et_content)).setText(name);
            c.findViewById(R.id.btn_send).performClick();
            // The edit screen closes and shows a toast once the server accepts the change.
            assertTrue(waitFor(() -> c.isFinishing() && toasted("修改成功")));
            assertEquals(name, UserInfo.getInstance(m).getNickName());
            // The centre must show the new name after a pause and resume.
            controller.pause().resume();
            assertEquals(name, text(m, R.id.tvAccountInfo));
            // A fresh login checks that the server kept the new name.
            assertEquals(name, TestSupport.login(m).getNickName());
        } finally {
            // Puts back the seed nickname even when an assertion failed.
            post("api/UserInfo/Edit", token, "{\"NickName\":\"测试用户\"}");
        }
    }

    /** 22: 已发布信息 lists the user's posts with their type labels and opens each one's detail. */
    @Test
    public void myPostsOpenTheirDetails() throws Exception {
        MainActivity m = centre();
        String token = UserInfo.getInstance(m).getToken();
        // Each row holds the API prefix, the title key, the type label the list shows and the
        // expected detail fragment.
        Object[][] posts = {{"Recruitment", "Title", "招聘信息", FragmentRecruitView.class},
                {"Rent", "Title", "招租信息", FragmentWarehouseView.class}, {"TailGoods", "Brand", "尾货信息", FragmentPoopView.class}};
        String[] titles = new String[3], ids = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = "我的" + posts[i][2] + System.nanoTime();
            // Each post is created directly through the API, and its id comes back in Data.
            ids[i] = post("api/" + posts[i][0] + "/Add", token, "{\"" + posts[i][1] + "\":\"" + titles[i] + "\"}").getString("Data");
        }
        ContentActivity list = open(tap(m, R.id.rl_msgManager));
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        Function<Object, String> name = o -> ((MessageList) o).getTitle();
        // Waits until the last created post shows up, then looks up all three rows by title.
        assertTrue(waitFor(() -> row(lv, name, titles[2]) >= 0));
        for (int i = 0; i < 3; i++) {
            int pos = row(lv, name, titles[i]);
            // getView renders the row so that its type label can be read.
            assertEquals(posts[i][2], text(lv.getAdapter().getView(pos, null, lv), R.id.tv_type));
            lv.performItemClick(null, pos, pos);
            Intent detail = shadowOf(list).getNextStartedActivity();
            assertEquals(((Class<?>) posts[i][3]).getName(), detail.getStringExtra("fragment"));
            // The detail screen gets the post id as its only parameter.
            assertArrayEquals(new String[]{ids[i]}, detail.getStringArrayExtra("par"));
            ContentActivity d = open(detail);
            String title = titles[i];
            // The detail screen is actually opened and must show the post's title.
            assertTrue(waitFor(() -> title.equals(text(d, R.id.tv_title))));
        }
    }

    /** 24: 联系客服 asks first, then dials the service number. */
    @Test
    public void contactServiceDials() {
        ContentActivity u = open(tap(centre(), R.id.rl_user));
        u.findViewById(R.id.tv_phone).performClick();
        // The dial starts only after the ok button of this confirm dialog is pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomAlertDialog && ask.isShowing());
        ask.findViewById(R.id.btn_ok).performClick();
        Intent dial = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    /** 25: location text, version, password change (wrong old one refused), logout only after confirming. */
    @Test
    public void settings() {
        // Set before the screens open, so the location row toasts this address.
        Position.getInstance().setAddr("佛山市禅城区季华五路");
        MainActivity m = centre();
        UserInfo user = UserInfo.getInstance(m);
        String token = user.getToken();
        ContentActivity s = open(tap(m, R.id.rl_Setting));
        s.findViewById(R.id.rl_location).performClick();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        // The toast starts with the address and then gives the coordinates.
        assertTrue(toast.getText().toString().startsWith("佛山市禅城区季华五路\n经纬度："));
        s.findViewById(R.id.rl_gy).performClick();
        assertTrue(toasted("当前版本：" + Helper.Version));

        Intent intent = tap(s, R.id.rl_updatepwd);
        assertEquals(SetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        SetPasswordActivity p = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        try {
            ((EditText) p.findViewById(R.id.et_old_password)).setText("000000");
            ((EditText) p.findViewById(R.id.et_new_password)).setText("654321");
            p.findViewById(R.id.btn_submit).performClick();
            // A wrong old password shows an error toast and keeps the screen open.
            assertTrue(waitFor(() -> toasted("原密码错误")));
            assertFalse(p.isFinishing());
            ((EditText) p.findViewById(R.id.et_old_password)).setText("123456");
            p.findViewById(R.id.btn_submit).performClick();
            assertTrue(waitFor(() -> p.isFinishing() && toasted("密码修改成功")));
            // Logging in through the API with the new password shows the change reached the
            // server.
            assertEquals(1, post("api/UserInfo/Login", null, "{\"Phone\":\"13800000000\",\"Password\":\"654321\"}")
                    .optInt("Successed"));
        } finally {
            // Sets the password back so later tests can log in with the seed password.
            post("api/UserInfo/SetPassword", token, "{\"OldPassword\":\"654321\",\"NewPassword\":\"123456\"}");
        }

        s.findViewById(R.id.btn_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomAlertDialog && ask.isShowing());
        // Cancel must close the dialog and leave the user logged in.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(user.isLogin());
        s.findViewById(R.id.btn_out).performClick();
        // Only ok clears the session and closes the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(user.isLogin());
        assertTrue(s.isFinishing());
    }
}
