/*
 * Drives the splash activity under Robolectric through three outcomes of its ad-id request. A
 * successful fetch sets Constants.nativeid and opens MainActivity after a delay. A reply lacking
 * NativeId shows a toast and goes nowhere. A failed request shows a non-cancelable dialog whose
 * retry sends the request again. Each test starts from an empty Constants.Urls and a null
 * Constants.nativeid, the shared static state the activity reads and writes.
 */
package com.pelrilix.mvvidmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelrilix.mvvidmaster.Device;
import com.pelrilix.mvvidmaster.others.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Splash_ScreenTest {

    @Before
    public void setUp() {
        // These statics outlive each test's activity, so clearing them keeps one test's fetched id
        // or added URL from deciding the next test's result.
        Constants.Urls.clear();
        Constants.nativeid = null;
    }

    /**
     * True only once the activity has asked to start exactly the given class;
     * peekNextStartedActivity leaves the intent in place, so repeated polling keeps seeing it.
     */
    private static boolean opened(Splash_Screen splash, Class<?> next) {
        return shadowOf(splash).peekNextStartedActivity() != null
                && shadowOf(splash).peekNextStartedActivity().getComponent().getClassName().equals(next.getName());
    }

    @Test
    public void fetchesTheAdIdsThenOpensMainActivityAfterThreeSeconds() throws Exception {
        Splash_Screen splash = Robolectric.setupActivity(Splash_Screen.class);
        Device.waitFor(() -> Constants.nativeid != null, 10);
        assertEquals("native-stub", Constants.nativeid);
        // Taken once the id has arrived, so the next check measures the wait before navigation;
        // 2500 ms leaves slack below the three seconds the test name states.
        long applied = System.currentTimeMillis();

        Device.waitFor(() -> opened(splash, MainActivity.class), 10);
        assertTrue(System.currentTimeMillis() - applied >= 2500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aMissingKeyShowsAToastAndGoesNowhere() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply has BannerId and InterstitialId but no NativeId, the key the toast is
            // expected to name.
            byte[] body = "{\"MVMasterAd\": {\"BannerId\": \"b\", \"InterstitialId\": \"i\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Constants.Urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json");
            Splash_Screen splash = Robolectric.setupActivity(Splash_Screen.class);
            Device.waitFor(() -> ShadowToast.getLatestToast() != null, 10);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("NativeId"));

            // Advancing the main looper four seconds passes any three-second navigation delay, so
            // a null next activity shows none was ever scheduled.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(splash).peekNextStartedActivity());
            assertNull(Constants.nativeid);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aNetworkErrorAsksToRetryAndRetrySendsTheRequestAgain() throws Exception {
        // The request to this local address is expected to fail, which brings up the error dialog.
        Constants.Urls.add("http://127.0.0.1:9/ads.json");
        Splash_Screen splash = Robolectric.setupActivity(Splash_Screen.class);
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());

        // Swapping the URL before pressing retry sends the second request to a different address,
        // so reaching MainActivity proves the request really went out again.
        Constants.Urls.set(0, "http://127.0.0.1:8765/ads.json");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> opened(splash, MainActivity.class), 15);
        assertEquals("native-stub", Constants.nativeid);
    }
}
