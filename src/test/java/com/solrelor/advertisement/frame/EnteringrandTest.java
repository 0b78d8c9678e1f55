/*
 * Drives the 区域招商 list from the 信息 tab into a tail-goods detail, then exercises the merchant entry
 * form. pickTwo logs in, opens the form and feeds it two real PNG files as the picker's answer.
 * The tests then watch the fragment's uploadInfos map, whose entries become type 1 with a server
 * path once uploaded. One test checks the progress bar and that the posted JSON carries both
 * paths. The other reroutes the first upload to a refusing port through the default ProxySelector
 * and checks that only that picture stays unuploaded.
 */
package com.solrelor.advertisement.frame;

import static com.solrelor.advertisement.TestSupport.waitFor;
import static com.solrelor.advertisement.frame.InfoPostTest.loaded;
import static com.solrelor.advertisement.frame.InfoPostTest.login;
import static com.solrelor.advertisement.frame.InfoPostTest.next;
import static com.solrelor.advertisement.frame.InfoPostTest.open;
import static com.solrelor.advertisement.frame.InfoPostTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrelor.advertisement.ContentActivity;
import com.solrelor.advertisement.MainActivity;
import com.solrelor.advertisement.R;
import com.solrelor.advertisement.TestSupport;
import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.model.Poop;
import com.solrelor.advertisement.model.UploadInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Area investment list and merchant entry with picture upload. */
@RunWith(RobolectricTestRunner.class)
public class EnteringrandTest {
    /**
     * Holds the picked PNG files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * After each test, network threads must shrink back to one Volley queue's worth.
     */
    @After
    public void oneQueue() {
        assertTrue(TestSupport.oneQueue());
    }

    /** The 信息 tab's brand-shop tile opens the list; a row opens its tail-goods detail. */
    @Test
    public void listRowOpensItsTailGoodsDetail() {
        // The list is reached as a user would: the 信息 tab, then its brand-shop tile, with each
        // started screen built by next().
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.imageView_brandShop).performClick();
        ContentActivity list = next();
        assertEquals("区域招商", ((TextView) list.findViewById(R.id.tv_header_title)).getText().toString());
        loaded(list);
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // The row object is read before the click so its brand can be compared with the detail's
        // title once that loads.
        Poop first = (Poop) lv.getAdapter().getItem(1);
        lv.performItemClick(null, 1, 1);
        ContentActivity detail = next();
        assertTrue(waitFor(() -> first.getBrand().equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())));
    }

    /** Logs in, opens the entry form from the list and hands the picker's answer (two PNG files) to it. */
    private FragmentEnteringrandAdd pickTwo(ContentActivity[] form) throws IOException {
        login();
        open(FragmentEnteringrand.class).findViewById(R.id.btnSend).performClick();
        form[0] = next();
        // Clicking the view with id 1000 on the form must start MultiImageSelectorActivity for a
        // result.
        form[0].findViewById(1000).performClick();
        Intent picker = shadowOf(form[0]).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = dir.newFile(name);
            // Writes a real 32×24 PNG so each file can be decoded and uploaded.
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        // The picker's answer lists the two paths under select_result, a.png first.
        shadowOf(form[0]).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return (FragmentEnteringrandAdd) form[0].getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Sums the entries' types; with 0 for not uploaded and 1 for uploaded this counts finished
     * uploads, e.g. one done and one failed gives 1.
     */
    private static int uploaded(FragmentEnteringrandAdd add) {
        int done = 0;
        for (UploadInfo info : add.uploadInfos.values()) {
            done += info.getType();
        }
        return done;
    }

    @Test
    public void entryUploadsPicturesWithProgressAndPosts() throws Exception {
        ContentActivity[] form = new ContentActivity[1];
        FragmentEnteringrandAdd add = pickTwo(form);
        ProgressBar bar = (ProgressBar) form[0].findViewById(R.id.pb_upload);
        // Waits until both entries are uploaded and the bar shows 1, its max being 1 with two
        // pictures.
        assertTrue(waitFor(() -> uploaded(add) == 2 && bar.getProgress() == 1));
        assertEquals(1, bar.getMax());
        // Two picked pictures leave three children in the image row.
        assertEquals(3, add.viewImageList.getChildCount());
        for (UploadInfo info : add.uploadInfos.values()) {
            // Each path the backend returned lies under its files/ directory.
            assertTrue(info.getLoadUrl().startsWith(HttpHelper.getServer() + "files/"));
        }
        ((EditText) form[0].findViewById(R.id.etBrand)).setText("入驻品牌");
        ((EditText) form[0].findViewById(R.id.etCpName)).setText("入驻公司");
        send(form[0], R.id.m_btnSend);
        // Reads the sent body back from the app's log under L.TAG, parsing as JSON the last line
        // that mentions the company name.
        JSONObject sent = new JSONObject(ShadowLog.getLogsForTag(L.TAG).stream()
                .filter(l -> l.msg.contains("入驻公司")).reduce((x, y) -> y).get().msg);
        // Entry "0" becomes HeadImageUrl and entry "1" becomes HeadImageUrl2.
        assertEquals(add.uploadInfos.get("0").getLoadUrl(), sent.getString("HeadImageUrl"));
        assertEquals(add.uploadInfos.get("1").getLoadUrl(), sent.getString("HeadImageUrl2"));
    }

    /** The first upload's connection fails: that picture stays type 0 without a server path. */
    @Test
    public void failedUploadStaysNotUploaded() throws IOException {
        ProxySelector old = ProxySelector.getDefault();
        int closed;
        // Binds a free loopback port and closes it at once, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        AtomicBoolean failed = new AtomicBoolean();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // compareAndSet sends only the first Upload/Image request through the refusing
                // proxy. All other URIs, including the second upload, use the previous selector.
                boolean fail = uri.getPath().endsWith("Upload/Image") && failed.compareAndSet(false, true);
                return fail ? Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), closed))) : old.select(uri);
            }

            // Failures against the refusing proxy are expected, so nothing is recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            FragmentEnteringrandAdd add = pickTwo(new ContentActivity[1]);
            assertTrue(waitFor(() -> failed.get() && uploaded(add) == 1));
            // After draining the main looper again, the count must still be 1.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, uploaded(add));
            int notUploaded = 0;
            for (UploadInfo info : add.uploadInfos.values()) {
                if (info.getType() == 0) {
                    assertNull(info.getLoadUrl());
                    notUploaded++;
                } else {
                    assertNotNull(info.getLoadUrl());
                }
            }
            assertEquals(1, notUploaded);
        } finally {
            // Restores the previous selector so later tests in the JVM are not rerouted.
            ProxySelector.setDefault(old);
        }
    }
}
