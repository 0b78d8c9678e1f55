/*
 * Posts through each form against the stub backend and finds the new item in its list and detail.
 * It also checks the 发布 menu rows, the login gate in front of each form and that a refused post
 * keeps its form. The static helpers are shared with EnteringrandTest: open and next build the
 * ContentActivity a start intent asked for, login drives LoginActivity with the seed account, and
 * row, find, texts and edit search rendered views by text. Posted items carry unique() titles
 * because the backend is started once per JVM and serves every test.
 */
package com.solrelor.advertisement.frame;

import static com.solrelor.advertisement.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelor.advertisement.ContentActivity;
import com.solrelor.advertisement.LoginActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.TestSupport;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.model.Poop;
import com.solrelor.advertisement.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting forms and their lists/details, the login gate and server refusals. */
@RunWith(RobolectricTestRunner.class)
public class InfoPostTest {
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Fails the test if more network threads than one Volley queue remain after it.
     */
    @After
    public void oneQueue() {
        assertTrue(TestSupport.oneQueue());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the fragment's ContentActivity with its parameters and builds it straight away.
     */
    static ContentActivity open(Class<?> fragment, String... par) {
        Helper.startContentActivity(app(), fragment, par);
        return next();
    }

    /** Builds the screen the last click started. */
    static ContentActivity next() {
        // Takes the oldest started intent not yet taken, so each call consumes one started screen,
        // in the order they were started.
        return Robolectric.buildActivity(ContentActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills in the seed account and waits until the activity finishes, which a successful login
     * does.
     */
    static void login(Activity login) {
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    static void login() {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Waits for the list's rows (each list and tab used here has seed rows). */
    static void loaded(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.listView);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 1));
    }

    /**
     * Collects, depth first, the text of every TextView under v, each followed by "|", so a row's
     * texts can be searched as one string.
     */
    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals text exactly, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** List position of the row showing text, -1 if none. */
    static int row(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(R.id.listView);
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row showing text and builds the detail it opens. */
    static ContentActivity openRow(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(R.id.listView);
        int pos = row(a, text);
        lv.performItemClick(null, pos, pos);
        return next();
    }

    /**
     * Switches to the tab, waits for rows and reports whether one of them shows the text.
     */
    static boolean shows(Activity list, int tab, String text) {
        list.findViewById(tab).performClick();
        loaded(list);
        return row(list, text) > 0;
    }

    /** Reopens the tab to get its popup menu and picks an entry. */
    static void pick(Activity list, int tab, String entry) {
        list.findViewById(tab).performClick();
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), entry).performClick();
        loaded(list);
    }

    /**
     * Returns the first EditText in depth-first order, or null when there is none.
     */
    static EditText edit(View v) {
        EditText found = v instanceof EditText ? (EditText) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = edit(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /**
     * Reads the latest toast's toast_text view, or returns "" if no toast was shown yet; a toast
     * without that view fails here.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Opens the list, its 发布 button and fills a BaseInfoAdd form: key/value pairs and the Type position. */
    static ContentActivity form(Class<?> list, int type, String... values) {
        open(list).findViewById(R.id.btnSend).performClick();
        ContentActivity form = next();
        for (int i = 0; i < values.length; i += 2) {
            ((EditText) form.findViewById(R.id.ll_form).findViewWithTag(values[i])).setText(values[i + 1]);
        }
        ((Spinner) form.findViewById(R.id.spinner_type)).setSelection(type);
        return form;
    }

    /**
     * A successful post finishes the form and toasts 信息发布成功.
     */
    static void send(Activity form, int button) {
        form.findViewById(button).performClick();
        assertTrue(waitFor(form::isFinishing));
        assertEquals("信息发布成功", toast());
    }

    /**
     * The nanoTime suffix keeps each posted title distinct from those of other tests on the same
     * backend.
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    @Test
    public void recruitmentPostedWithItsSpinnerArea() {
        login();
        open(FragmentRecruit.class).findViewById(R.id.btnSend).performClick();
        ContentActivity form = next();
        // The unique title is how the list row and the detail are found later.
        String title = unique("招聘");
        ((EditText) form.findViewById(R.id.tvTitle)).setText(title);
        ((EditText) form.findViewById(R.id.tvWage)).setText("6000");
        ((Spinner) form.findViewById(R.id.spinner_area)).setSelection(2);
        send(form, R.id.btnSendAdd);
        ContentActivity list = open(FragmentRecruit.class);
        loaded(list);
        // The area chosen at spinner position 2 must show under 顺德区 and not under 禅城区.
        pick(list, R.id.tap_all, "禅城区");
        assertEquals(-1, row(list, title));
        pick(list, R.id.tap_all, "顺德区");
        assertTrue(row(list, title) > 0);
        ContentActivity detail = openRow(list, title);
        assertTrue(waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())));
    }

    @Test
    public void rentPostedShowsUnderItsTabAndDetail() {
        login();
        String title = unique("仓库");
        // Type position 1 is 招租: the post is missing from the default 转让 tab and shows under the
        // second tab.
        send(form(FragmentWarehouse.class, 1, "Title", title, "Price", "20元", "Address", "禅城区"), R.id.btnSendAdd);
        ContentActivity list = open(FragmentWarehouse.class);
        loaded(list);
        assertEquals("转让", ((TextView) list.findViewById(R.id.tap_chushou_text)).getText().toString());
        assertEquals(-1, row(list, title));
        assertTrue(shows(list, R.id.tap_near, title));
        ContentActivity detail = openRow(list, title);
        assertTrue(waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())));
        assertEquals("类型：招租", ((TextView) detail.findViewById(R.id.tv_info1)).getText().toString());
    }

    @Test
    public void tailGoodsPostedWithPictureUnderKindAndCommented() {
        login();
        String brand = unique("尾货");
        // Goods type position 4, set below, puts the post under the 马赛克 kind and not under 瓷片.
        ContentActivity form = form(FragmentPoop.class, 1, "Brand", brand, "Price", "9元");
        ((Spinner) form.findViewById(R.id.spinner_goodsType)).setSelection(4);
        form.findViewById(R.id.iv_upload).performClick();
        // The first dialog item starts an image pick. Its content URI answer leads to a crop
        // request, whose result carries the bitmap under "data".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        BaseInfoAdd add = (BaseInfoAdd) form.getSupportFragmentManager().findFragmentById(R.id.content);
        // Waits for the upload to give an image URL before sending, so the post carries it.
        assertTrue(waitFor(() -> add.uploadImageDialog.getImageUrl() != null));
        send(form, R.id.btnSendAdd);
        ContentActivity list = open(FragmentPoop.class);
        loaded(list);
        // Type 1 keeps the post off the first tab.
        assertFalse(shows(list, R.id.tap_chushou, brand));
        assertTrue(shows(list, R.id.tap_near, brand));
        pick(list, R.id.tap_near, "瓷片");
        assertEquals(-1, row(list, brand));
        pick(list, R.id.tap_near, "马赛克");
        int pos = row(list, brand);
        Poop poop = (Poop) ((ListView) list.findViewById(R.id.listView)).getAdapter().getItem(pos);
        // The row's picture must be the uploaded image's URL.
        assertEquals(add.uploadImageDialog.getImageUrl(), poop.getHeadImageUrl());
        ContentActivity detail = openRow(list, brand);
        assertTrue(waitFor(() -> brand.equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())));
        // A comment sent through the dialog must appear in the detail's content area.
        detail.findViewById(R.id.tv_comment).performClick();
        android.app.Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("还有货吗");
        comment.findViewById(R.id.comment_fb).performClick();
        assertTrue(waitFor(() -> texts(detail.findViewById(R.id.ll_content)).contains("还有货吗")));
    }

    @Test
    public void showcasePostedShowsInListAndDetail() {
        login();
        String intro = unique("展柜");
        // Type 0 lists the showcase under the default tab, where row finds it without switching.
        send(form(FragmentShowcase.class, 0, "ProductIntro", intro, "UsrType", "厂家"), R.id.btnSendAdd);
        ContentActivity list = open(FragmentShowcase.class);
        loaded(list);
        assertTrue(row(list, intro) > 0);
        ContentActivity detail = openRow(list, intro);
        assertTrue(waitFor(() -> intro.equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())));
    }

    @Test
    public void localBrandPostedShowsUnderItsTab() {
        login();
        String brand = unique("品牌");
        // Type 1 keeps the brand off the default tab and shows it under the second.
        send(form(FragmentLocalBrand.class, 1, "Brand", brand, "Product", "瓷片"), R.id.btnSendAdd);
        ContentActivity list = open(FragmentLocalBrand.class);
        loaded(list);
        assertEquals(-1, row(list, brand));
        assertTrue(shows(list, R.id.tap_near, brand));
    }

    @Test
    public void eachSendMessageRowOpensItsForm() {
        ContentActivity menu = open(FragmentSendMessage.class);
        int[] rows = {R.id.rl_rczp, R.id.rl_zrzz, R.id.rl_scfb, R.id.rl_localbrand, R.id.rl_showcase};
        String[] titles = {"发布招聘", "发布转让招租", "发布尾货", "发布地方品牌", "发布展柜"};
        // Each click starts one screen and next() builds it, so the header titles follow the rows'
        // order.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(titles[i], ((TextView) next().findViewById(R.id.tv_header_title)).getText().toString());
        }
    }

    /** Logged out, each list's 发布 goes to LoginActivity: left without a login, the list stays; its result 0 after a login replays the click into the form. */
    @Test
    public void sendWhileLoggedOutLogsInThenOpensForm() {
        // Lists and forms are paired by index.
        Class<?>[] lists = {FragmentRecruit.class, FragmentWarehouse.class, FragmentPoop.class, FragmentShowcase.class,
                FragmentLocalBrand.class, FragmentEnteringrand.class};
        Class<?>[] forms = {FragmentRecruitAdd.class, FragmentWarehouseAdd.class, FragmentPoopAdd.class,
                FragmentShowcaseAdd.class, FragmentLocalBrandAdd.class, FragmentEnteringrandAdd.class};
        for (int i = 0; i < lists.length; i++) {
            // Logs out again on each pass, since the previous pass ended with a login.
            UserInfo.getInstance(app()).out();
            ContentActivity list = open(lists[i]);
            list.findViewById(R.id.btnSend).performClick();
            Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            // Leaving LoginActivity by its back button gives a result that must start nothing from
            // the list.
            Activity left = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            left.findViewById(R.id.btnBack).performClick();
            // Clears starts left over from building screens, so the next check sees only what the
            // result causes.
            shadowOf(app()).clearNextStartedActivities();
            shadowOf(list).receiveResult(intent, shadowOf(left).getResultCode(), null);
            assertNull(shadowOf(app()).getNextStartedActivity());
            Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            login(login);
            // After a real login, the result makes the list start the form, named by the
            // "fragment" extra of the started intent.
            shadowOf(list).receiveResult(intent, shadowOf(login).getResultCode(), null);
            assertEquals(forms[i].getName(), shadowOf(app()).getNextStartedActivity().getStringExtra("fragment"));
        }
    }

    /** A refused post (stale token) keeps every form open with its input and shows the server's Message. */
    @Test
    public void refusedPostKeepsFormAndShowsMessage() throws Exception {
        // The backend rejects this token, and every form in the loop shares it.
        UserInfo.getInstance(app()).save(new JSONObject().put("Token", "stale"));
        Class<?>[] forms = {FragmentRecruitAdd.class, FragmentWarehouseAdd.class, FragmentPoopAdd.class,
                FragmentShowcaseAdd.class, FragmentLocalBrandAdd.class, FragmentEnteringrandAdd.class};
        for (Class<?> f : forms) {
            ShadowToast.reset();
            ContentActivity form = open(f);
            EditText first = edit(form.findViewById(R.id.content));
            first.setText("保留的输入");
            // The entry form sends with m_btnSend, the others with btnSendAdd.
            form.findViewById(f == FragmentEnteringrandAdd.class ? R.id.m_btnSend : R.id.btnSendAdd).performClick();
            // The form's class name labels the failure.
            assertTrue(f.getName(), waitFor(() -> "请先登录".equals(toast())));
            // After the refusal, the typed text stays and the form stays open.
            assertEquals("保留的输入", first.getText().toString());
            assertFalse(form.isFinishing());
        }
    }
}
