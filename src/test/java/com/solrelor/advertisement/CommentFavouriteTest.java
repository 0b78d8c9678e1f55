/*
 * Drives the comment dialog, the favourite star and the report screen of post detail pages, using
 * Robolectric against a server that TestSupport starts once for the class. The static helpers do
 * four things: build a ContentActivity from the intent the app itself started, wait until the
 * detail title has loaded, read text from any activity or view, and read which drawable the star
 * was set from. LocationTest reuses open and text. The first test checks the logged-out path
 * before logging in, the other two log in first, and after each test TestSupport.oneQueue() must
 * hold.
 */
package com.solrelor.advertisement;

import static com.solrelor.advertisement.TestSupport.toasted;
import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.dialog.CommentDialog;
import com.solrelor.advertisement.frame.*;
import com.solrelor.advertisement.model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class CommentFavouriteTest {
    /**
     * These are the drawable resources of the star for a favourite post (ON) and a post that is
     * not a favourite (OFF). star() returns a resource id to compare against these two.
     */
    private static final int ON = R.drawable.takeout_order_comment_bg_rating_selected;
    private static final int OFF = R.drawable.takeout_order_comment_bg_rating_unselected;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void oneQueue() {
        // This runs after every test and fails it if TestSupport.oneQueue() returns false at that
        // point.
        assertTrue(TestSupport.oneQueue());
    }

    static ContentActivity open(Intent intent) {
        // setup() runs the create, start and resume steps, so the returned activity already has
        // its views inflated and can be clicked.
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    static ContentActivity show(Class<?> screen, String... par) {
        // Helper starts the screen with its parameters. Only the next intent recorded by the
        // application shadow is read, so this expects the call to have started the screen it asked
        // for.
        Helper.startContentActivity(RuntimeEnvironment.getApplication(), screen, par);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static ContentActivity detail(Class<?> screen, String id) {
        ContentActivity a = show(screen, id);
        // A non-empty tv_title is the sign that the detail reply has been bound. If waitFor gives
        // up, the test fails here.
        assertTrue(waitFor(() -> text(a, R.id.tv_title).length() > 0));
        return a;
    }

    static String text(Object parent, int id) {
        // The root may be an Activity or a View, so the same lookup serves screens, list rows and
        // dialog decor views. A parent of any other type throws ClassCastException.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int star(Activity a) {
        // This reads the resource id the favourites ImageView's drawable was created from, so
        // callers can compare it with ON and OFF.
        return shadowOf(((ImageView) a.findViewById(R.id.favorites)).getDrawable()).getCreatedFromResId();
    }

    /** 16: logged out the comment button asks for a login; blank text is not sent; a comment shows at the top of the list. */
    @Test
    public void commentIsPostedAndListed() {
        ContentActivity a = detail(FragmentPoopView.class, "1");
        // The user is not logged in yet, so this click must start LoginActivity instead of showing
        // the comment dialog.
        a.findViewById(R.id.tv_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(a);
        a.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog && dialog.isShowing());
        EditText et = (EditText) dialog.findViewById(R.id.et_comment);
        // A whitespace-only comment is sent first. The checks at the end require that it never
        // raised the empty-content toast and that only the real comment reached the top of the
        // list.
        et.setText("   ");
        dialog.findViewById(R.id.comment_fb).performClick();
        // The nanoTime suffix makes the text unique for each run, so a comment left on the same
        // server by an earlier run cannot match the top row.
        String msg = "砖很好" + System.nanoTime();
        et.setText(msg);
        dialog.findViewById(R.id.comment_fb).performClick();
        LinearLayout list = (LinearLayout) a.findViewById(R.id.ll_content);
        // The new comment must become child 0 of ll_content, which means newest first. The author
        // shown on that row must be the logged-in nickname.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && msg.equals(text(list.getChildAt(0), R.id.tv_content))));
        assertEquals(UserInfo.getInstance(a).getNickName(), text(list.getChildAt(0), R.id.tv_title));
        assertTrue(toasted("评论成功"));
        assertFalse(toasted("评论内容不能为空"));
        assertFalse(dialog.isShowing());
    }

    /** 17: the star turns a post into a favourite, 我的关注 lists it and opens its detail, whose star cancels it. */
    @Test
    public void favouriteToggleAndMyFavourites() {
        String token = TestSupport.login(RuntimeEnvironment.getApplication()).getToken();
        String item = "{\"Type\":\"2\",\"TypeId\":\"2\"}";
        // If CheckIsFavourites answers Successed 1, Favourites is called once more to toggle post
        // 2 back. The click below is then expected to turn the star ON with the success toast.
        if (TestSupport.post("api/Favourites/CheckIsFavourites", token, item).optInt("Successed") == 1) {
            TestSupport.post("api/Favourites/Favourites", token, item);
        }
        ContentActivity a = detail(FragmentWarehouseView.class, "2");
        String title = text(a, R.id.tv_title);
        a.findViewById(R.id.favorites).performClick();
        // The drawable and the toast are checked together in each poll, so the test passes only
        // when both have appeared.
        assertTrue(waitFor(() -> star(a) == ON && toasted("关注成功")));

        ContentActivity favs = show(FragmentManagerFavorites.class);
        ListView lv = (ListView) favs.findViewById(R.id.lv_list);
        // Rows of the favourites adapter are NewListItem objects. The row is found by the title
        // read from the detail page.
        Function<Object, String> name = o -> ((NewListItem) o).getName();
        assertTrue(waitFor(() -> row(lv, name, title) >= 0));
        // The row is clicked with a null view. The intent it starts must reopen
        // FragmentWarehouseView with par {"2"}, the same post opened at the start.
        lv.performItemClick(null, row(lv, name, title), 0);
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(FragmentWarehouseView.class.getName(), opened.getStringExtra("fragment"));
        assertArrayEquals(new String[]{"2"}, opened.getStringArrayExtra("par"));

        ContentActivity b = open(opened);
        // The reopened detail must show the star ON as soon as it loads, before the click that
        // cancels the favourite.
        assertTrue(waitFor(() -> star(b) == ON));
        b.findViewById(R.id.favorites).performClick();
        assertTrue(waitFor(() -> star(b) == OFF && toasted("已取消关注")));
    }

    /** Position of the list row whose item has this name, or -1. */
    static int row(ListView lv, Function<Object, String> name, String title) {
        // The adapter is read again on each pass, and a null adapter counts as an empty list, so
        // waitFor can poll this before the favourites reply arrives. For example, with rows A, B,
        // C and title B it returns 1.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (title.equals(name.apply(lv.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** 18: the third reason is sent with the text typed after picking it; the server's answer is shown and the screen closes. */
    @Test
    public void reportIsSent() {
        TestSupport.login(RuntimeEnvironment.getApplication());
        ContentActivity a = detail(FragmentWarehouseView.class, "1");
        a.findViewById(R.id.iv_jb).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FragmentReport.class.getName(), intent.getStringExtra("fragment"));
        // For this warehouse post, par holds "2" followed by the post id "1". RecruitTest sees "0"
        // in the first place for a recruitment post.
        assertArrayEquals(new String[]{"2", "1"}, intent.getStringArrayExtra("par"));
        ContentActivity r = open(intent);
        // The third reason is picked before any text is typed. The logged request checked below
        // must carry Msg as that reason's label followed by the typed text.
        r.findViewById(R.id.rl_report_3).performClick();
        ((EditText) r.findViewById(R.id.et_content)).setText("电话打不通");
        r.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> r.isFinishing() && toasted("举报成功")));
        // The request body is checked through the app's log lines under L.TAG, by looking for the
        // exact Msg fragment.
        assertTrue(ShadowLog.getLogsForTag(L.TAG).stream().anyMatch(l -> l.msg.contains("\"Msg\":\"其他原因：电话打不通\"")));
    }
}
