/*
 * Robolectric tests for the kinship calculator screen and its data client, with a local HTTP
 * server standing in for the network. Before each test the server starts on a free port and the
 * JVM's HTTP proxy properties point at it, so every request lands in its handler, which records
 * the request URI and replies with the current answer field. The screen tests set the answer
 * first, open the screen, wait for its update toast, then tap keys and read the formula and result
 * views. The last test calls the client directly and records the order of callbacks it receives.
 */
package com.melmerix.tools.relationship;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmerix.tools.Await;
import com.melmerix.tools.relationship.api.RelationshipApi;
import com.selladex.network.api.smart.ApiCallback;
import com.selladex.network.api.smart.ApiResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelationShipActivityTest {
    /**
     * A small data set in the downloaded format: each key maps to a node with value and revert
     * title lists, and the f key on the first node leads to the second node.
     */
    private static final String UPDATE = "{\"自己\":{\"value\":[\"自己\"],\"revert\":[\"自己\"],\"f\":[\"老爸\"]},"
            + "\"老爸\":{\"value\":[\"老爸\"],\"revert\":[\"孩子\"]}}";

    /**
     * The server's answer, reached through the JVM's proxy settings: the code names its host.
     */
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String answer;
    /**
     * Filled from the server thread and read from the test, so the list is synchronized.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private RelationShipActivity activity;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port; the real one is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on the root path answers every request with the same body and status 200,
        // whatever the path.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length must be the byte count, not the character count, as the answer can hold
            // multi-byte text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Setting the proxy routes plain HTTP requests that honour these properties to this
        // server, whatever host the client names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        // Cleared so a later test does not send its requests to a server that has already stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void open() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://relationship"));
        assertEquals(RelationShipActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // Built only after the answer is set, since the screen asks for its data as it starts.
        activity = Robolectric.buildActivity(RelationShipActivity.class, route).setup().get();
        // Opening ends only once a toast shows, that is, once the update has answered either way;
        // this keeps later taps off a half-loaded screen.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            // Clicks run in the given order, so a call such as tap(father, old brother) builds the
            // chain left to right.
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The titles shown, in any order: the screen joins a set of them with "/".
     */
    private List<String> result() {
        // Sorting makes the check independent of the order the screen lists titles in; for example
        // a result holding two titles joined by "/" becomes a sorted list of those two.
        List<String> titles = new ArrayList<>(Arrays.asList(text(R.id.tv_result).split("/")));
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void chainGivesTitlesAndWhatTheyCallMe() {
        answer = "{\"code\":1,\"msg\":\"no\"}";
        open();
        // Pressing equals with an empty chain leaves the result blank.
        tap(R.id.tv_equal);
        assertEquals("", text(R.id.tv_result));
        tap(R.id.tv_father, R.id.tv_old_brother);
        // Each tapped key appends one relation to the formula, which reads from the speaker
        // outward.
        assertEquals("我的爸爸的哥哥", text(R.id.tv_formula));
        tap(R.id.tv_equal);
        assertEquals(Arrays.asList("伯伯", "伯父"), result());
        // Revert swaps the result for what those relatives call the speaker, with a fixed prefix
        // line and both of the listed titles.
        tap(R.id.tv_revert);
        assertTrue(text(R.id.tv_result).startsWith("她/他称呼我 \n "));
        assertTrue(text(R.id.tv_result).contains("侄子") && text(R.id.tv_result).contains("侄女"));
        // The last-step key drops the newest relation and works out the shorter chain again
        // without a new equals press.
        tap(R.id.tv_laststep);
        assertEquals("我的爸爸", text(R.id.tv_formula));
        assertEquals(Arrays.asList("父亲", "爸爸"), result());
        // A second press on a one-step chain leaves it as it is: the first relation is never
        // removed here.
        tap(R.id.tv_laststep);
        assertEquals("我的爸爸", text(R.id.tv_formula));
        // Clear empties both the formula and the result.
        tap(R.id.tv_clear);
        assertEquals("", text(R.id.tv_formula));
        assertEquals("", text(R.id.tv_result));
        tap(R.id.tv_mother, R.id.tv_yong_brother, R.id.tv_equal);
        assertEquals(Collections.singletonList("舅舅"), result());
        tap(R.id.tv_son, R.id.tv_equal);
        // Adding one more relation to a known chain yields this fixed message instead of titles.
        assertEquals("关系太遥远了，暂不支持查询", text(R.id.tv_result));
        tap(R.id.tv_clear, R.id.tv_father, R.id.tv_husband, R.id.tv_son, R.id.tv_equal);
        // A chain that goes through a husband gives the same message.
        assertEquals("关系太遥远了，暂不支持查询", text(R.id.tv_result));
    }

    @Test
    public void speaksUnlessMuted() {
        // Code 1 makes the update fail, so the screen uses its bundled data.
        answer = "{\"code\":1}";
        open();
        tap(R.id.tv_father, R.id.tv_equal);
        // The screen's speech engine is the last one created, which is the one the shadow records.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        // Three utterances come in order: the formula, the equals word and then the result.
        assertEquals("我的爸爸", spoken.get(0));
        assertEquals("等于", spoken.get(1));
        assertTrue(spoken.get(2).contains("父亲"));
        // The voice button comes first, so the chain, equals and revert that follow add nothing
        // and the count stays at 3.
        tap(R.id.btn_voice, R.id.tv_mother, R.id.tv_equal, R.id.tv_revert);
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void downloadedDataReplacesTheAsset() {
        // Code 0 with results makes the screen replace its bundled data with UPDATE.
        answer = "{\"code\":0,\"msg\":\"ok\",\"results\":" + UPDATE + "}";
        open();
        assertEquals("数据已更新", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_father, R.id.tv_equal);
        // The exact text shows that the answer came from the downloaded node, with the separator
        // kept after the single title.
        assertEquals("老爸/", text(R.id.tv_result));
    }

    @Test
    public void failedUpdateKeepsTheAsset() throws Exception {
        // A non-zero code makes the update fail even though results are present, so the bundled
        // data stays in use.
        answer = "{\"code\":3,\"msg\":\"busy\",\"results\":" + UPDATE + "}";
        open();
        assertEquals("数据更新失败，已启用本地数据", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_father, R.id.tv_equal);
        assertEquals(Arrays.asList("父亲", "爸爸"), result());

        // A proxy port where nothing listens: the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket closes when the try block ends, so nothing listens on the port it held;
            // connecting through that proxy then fails.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Reset so that open() waits for the toast from this second opening, not the one from the
        // first.
        ShadowToast.reset();
        open();
        assertEquals("数据更新失败，已启用本地数据", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records each callback as a line, so a test can compare both which callbacks ran and in which
     * order.
     */
    private static class Recorder implements ApiCallback<JSONObject> {
        /**
         * Callbacks may run off the test thread, so the list is synchronized.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onResult(ApiResult<JSONObject> apiResult) {
            calls.add("result " + apiResult.getCode());
        }

        @Override
        public void onSuccess(JSONObject result) {
            // keySet shows which keys the parsed results held, for example [a].
            calls.add("success " + result.keySet());
        }

        @Override
        public void onFail(ApiResult.ApiError error) {
            calls.add("fail " + error.code);
        }
    }

    @Test
    public void requestsCarryTheSharedParameters() {
        answer = "{\"code\":2}";
        Recorder failing = new Recorder();
        // Seconds since the epoch, the unit the reqTime parameter is compared in.
        long now = System.currentTimeMillis() / 1000L;
        new RelationshipApi().getRelationJson("http://data.example/r.json", failing);
        // Two calls are expected: onResult and then one of onSuccess or onFail.
        Await.until(() -> failing.calls.size() == 2);
        // A non-zero code reaches onResult with that code and then onFail with code -2.
        assertEquals(Arrays.asList("result 2", "fail -2"), failing.calls);
        // With a proxy the request line carries the full URL, so the recorded URI can be parsed
        // for its query.
        Uri sent = Uri.parse(requests.get(0));
        assertEquals("", sent.getQueryParameter("apiKey"));
        // A window of five seconds allows for the time between taking now and sending the request.
        assertTrue(Math.abs(Long.parseLong(sent.getQueryParameter("reqTime")) - now) <= 5);
        assertEquals("android", sent.getQueryParameter("device"));
        assertEquals("", sent.getQueryParameter("app_name"));
        assertEquals("1.0", sent.getQueryParameter("app_version"));

        answer = "{\"code\":0,\"results\":{\"a\":1}}";
        Recorder succeeding = new Recorder();
        new RelationshipApi().getRelationJson("http://data.example/r.json", succeeding);
        Await.until(() -> succeeding.calls.size() == 2);
        // Code 0 reaches onResult and then onSuccess with the results object.
        assertEquals(Arrays.asList("result 0", "success [a]"), succeeding.calls);

        answer = "not json";
        Recorder broken = new Recorder();
        new RelationshipApi().getRelationJson("http://data.example/r.json", broken);
        // A body that is not JSON yields only one callback, onFail with code -1, and never reaches
        // onResult.
        Await.until(() -> broken.calls.size() == 1);
        assertEquals(Collections.singletonList("fail -1"), broken.calls);
    }
}
