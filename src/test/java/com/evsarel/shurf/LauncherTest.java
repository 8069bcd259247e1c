/*
 * Robolectric tests for LauncherActivity's start-up. A MockWebServer serves the config, and its
 * URL goes through the shurf.baseUrl property that App reads. Each test queues responses, launches
 * the activity, waits for MainActivity to start, then checks the request key and the AppConfig
 * fields the response set. The cases cover the splash ad with ads on, ads off, the rules mapping
 * closeAd, vacation and the obj map, three tries on failure, and the key and splash-id fallbacks.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evsarel.shurf.activty.LauncherActivity;
import com.evsarel.shurf.common.AppConfig;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch config request, its rules and retries, and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before any activity is built, because App.onCreate reads it when Robolectric creates
        // the application for each test; the /m/ path becomes the base that request paths are
        // appended to.
        System.setProperty("shurf.baseUrl", server.url("/m/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void resetConfig() {
        // AppConfig outlives each test, so every field the launcher may rewrite is put back;
        // limits of 7 match neither default, so a test can tell whether the config changed them.
        AppConfig.configKey = "shurf_ad";
        AppConfig.splashAdId = "shurf_splash";
        AppConfig.adClosed = false;
        AppConfig.vacation = 0;
        AppConfig.firstAdLimit = 7;
        AppConfig.secondAdLimit = 7;
    }

    private static String config(int code, int closeAd, int vacation, String obj) {
        // Builds a response JSON; a null obj leaves the field out, so config(500, 1, 2, null)
        // gives {"code":500,"msg":"ok","closeAd":1,"vacation":2}.
        return "{\"code\":" + code + ",\"msg\":\"ok\",\"closeAd\":" + closeAd + ",\"vacation\":" + vacation
                + (obj == null ? "" : ",\"obj\":" + obj) + "}";
    }

    private static void answer(String... bodies) {
        for (String body : bodies) {
            // A null body queues an HTTP 500, so answer(null, null, null) gives three failures in
            // a row.
            server.enqueue(body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body));
        }
    }

    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static void waitForMain(LauncherActivity activity) throws InterruptedException {
        // getNextStartedActivity consumes each intent it returns, so this polls until one for
        // MainActivity appears, with a 500 ms duration.
        Screens.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        }, Duration.ofMillis(500));
    }

    private static String takeKey() throws InterruptedException {
        // takeRequest blocks until the server has a request, so successive calls match the
        // launcher's requests in order.
        RecordedRequest request = server.takeRequest();
        assertEquals("/m/api/queryConfigByKey", request.getPath());
        // The body is form-encoded, for example key=shurf_ad.
        return request.getBody().readUtf8();
    }

    private static void assertConfig(boolean adClosed, int vacation, int firstLimit, int secondLimit) {
        // The message strings name the field when an assertion fails.
        assertEquals("adClosed", adClosed, AppConfig.adClosed);
        assertEquals("vacation", vacation, AppConfig.vacation);
        assertEquals("firstAdLimit", firstLimit, AppConfig.firstAdLimit);
        assertEquals("secondAdLimit", secondLimit, AppConfig.secondAdLimit);
    }

    @Test
    public void adsOnShowsSplashThenMainOnTimeOver() throws Exception {
        answer(config(200, 0, 1, "{\"status\":\"1\",\"huawei\":\"1.0\"}"));
        LauncherActivity activity = launch();
        FrameLayout splash = activity.findViewById(R.id.splash_container);
        // One child in the splash container means the splash ad view was added.
        Screens.waitFor(() -> splash.getChildCount() == 1);
        assertEquals("key=shurf_ad", takeKey());
        // Vacation 1 gives limits of 3 and 3.
        assertConfig(false, 1, 3, 3);
        // peek leaves the queue intact for the check after idling; nothing has started while the
        // splash shows.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Three seconds on the main looper let the splash time run out, and then MainActivity
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsOffGoesStraightToMain() throws Exception {
        answer(config(200, 1, 0, "{\"status\":\"1\",\"huawei\":\"1.0\"}"));
        LauncherActivity activity = launch();
        waitForMain(activity);
        takeKey();
        // With ads closed, the limits become 10 and 8, not the 7s from resetConfig, so the
        // launcher writes them even on this path.
        assertConfig(true, 0, 10, 8);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void adConfigRules() throws Exception {
        // status "0" with this channel's entry "1.2" closes ads and forces the vacation-0 limits
        checkRule(config(200, 0, 2, "{\"status\":\"0\",\"huawei\":\"1.2\"}"), true, 0, 10, 8);
        // closeAd -1 lets the channel's entry decide; a vacation outside 0..2 keeps the limits
        checkRule(config(200, -1, 2, "{\"status\":\"1\",\"huawei\":\"1.2\"}"), true, 2, 1, 1);
        // Vacation 5 is outside 0..2, so the limits stay at the reset 7s while vacation itself is
        // still copied.
        checkRule(config(200, -1, 5, "{\"status\":\"1\",\"huawei\":\"1.0\"}"), false, 5, 7, 7);
        // on the huawei channel closeAd 1 closes; meizu overrides the first limit, bad baidu is ignored
        checkRule(config(200, 1, 0, "{\"huawei\":\"1.0\",\"meizu\":\"5\",\"baidu\":\"x\"}"), true, 0, 5, 8);
        // wandoujia comes last and replaces vacation and both limits
        checkRule(config(200, 0, 0, "{\"meizu\":\"5\",\"wandoujia\":\"2\"}"), false, 2, 1, 1);
        // without code 200 or without a map only closeAd counts
        checkRule(config(500, 1, 2, null), true, 0, 7, 7);
        checkRule(config(200, 0, 2, null), false, 0, 7, 7);
    }

    private void checkRule(String body, boolean adClosed, int vacation, int firstLimit, int secondLimit) throws Exception {
        // Each rule starts from fresh AppConfig values and gets its own launch, because queued
        // responses are consumed in order.
        resetConfig();
        answer(body);
        waitForMain(launch());
        takeKey();
        assertConfig(adClosed, vacation, firstLimit, secondLimit);
    }

    @Test
    public void failedRequestsAreTriedThreeTimes() throws Exception {
        answer(null, null, null);
        waitForMain(launch());
        // Three identical requests show that the launcher retried with the same key; afterwards
        // AppConfig keeps the reset values.
        for (int i = 0; i < 3; i++) {
            assertEquals("key=shurf_ad", takeKey());
        }
        assertConfig(false, 0, 7, 7);

        // One failure and then a success give two requests, and the second response's closeAd 1
        // and vacation 1 take effect.
        answer(null, config(200, 1, 1, "{}"));
        waitForMain(launch());
        takeKey();
        takeKey();
        assertConfig(true, 1, 3, 3);
    }

    @Test
    public void keyOneOrNoSplashIdUsesTheAppConfig() throws Exception {
        // A configKey of "1" makes the request use the package name as the key, as the next
        // assertion shows.
        AppConfig.configKey = "1";
        answer(config(200, 0, 1, "{\"appName\":\"Shurf\",\"huawei\":\"1.0\"}"));
        waitForMain(launch());
        assertEquals("key=com.evsarel.shurf", takeKey());
        assertConfig(false, 1, 3, 3);

        // with no splash slot the ads stay closed whatever the config says
        resetConfig();
        AppConfig.splashAdId = "";
        answer(config(200, 0, 0, "{\"huawei\":\"1.0\"}"));
        LauncherActivity activity = launch();
        waitForMain(activity);
        // resetConfig restored shurf_ad, yet the request still uses the package name, so an empty
        // splash id also triggers that fallback.
        assertEquals("key=com.evsarel.shurf", takeKey());
        assertConfig(true, 0, 10, 8);
        // No splash view is added on this path.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.splash_container)).getChildCount());
    }
}
