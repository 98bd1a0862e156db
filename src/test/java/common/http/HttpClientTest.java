/*
 * Calls HttpClient.get and post against the test server and records each callback together with
 * the thread it ran on. This lets tests check that every answer is success or error followed by
 * finished, all on the main thread. Server refusals keep their error code, and an unreachable
 * server gives -1.
 */
package common.http;

import static org.junit.Assert.*;
import static stub.backend.TestBackend.*;

import android.os.Looper;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import com.valneria.chat.udl.UserSessionManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.backend.TestBackend;

/** HttpClient's answers against the backend stand-in: success, a server error, an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @ClassRule public static TestBackend backend = new TestBackend();

    /**
     * Resets the session singleton, so no session state from an earlier test carries over.
     */
    @Before public void freshProcess() {
        UserSessionManager.mSingleInstance = null;
    }

    /** Records the callbacks in order, each marked with whether it came on the main thread. */
    static class Answer extends ResponseCallback<String> {
        final List<String> events = new ArrayList<>();
        String body, msg;
        int code;

        void seen(String event) {
            // A callback off the main thread gets an @background suffix, which makes the order
            // assertions fail.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@background"));
        }

        @Override public void success(String data) { seen("success"); body = data; }
        @Override public void onError(int c, String m) { seen("error"); code = c; msg = m; }
        @Override public void onFinshed() { seen("finished"); }
    }

    static Answer call(boolean get, String url, Object... params) throws InterruptedException {
        RequestParams p = new RequestParams();
        // Params come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) p.addParam((String) params[i], params[i + 1]);
        Answer answer = new Answer();
        if (get) HttpClient.get(url, p, answer); else HttpClient.post(url, p, answer);
        // finished is the last callback, so once it is seen the answer is complete.
        idleUntil(() -> answer.events.contains("finished"));
        return answer;
    }

    static String ok(boolean get, String url, Object... params) throws InterruptedException {
        Answer answer = call(get, url, params);
        assertEquals(Arrays.asList("success", "finished"), answer.events);
        return answer.body;
    }

    static void failed(Answer answer, int code) {
        assertEquals(Arrays.asList("error", "finished"), answer.events);
        assertEquals(code, answer.code);
    }

    @Test public void answersComeOnTheMainThreadThenFinish() throws Exception {
        assertNotNull(ResponseParser.getAppConfig(ok(true, "https://api.chat.example/tool/config")));
        // An unknown user id is refused with code 1002 and a message.
        Answer refused = call(true, "https://api.chat.example/user/get_user_info", "user_id", "nobody");
        failed(refused, 1002);
        assertNotNull(refused.msg);
        unreachable(() -> {
            failed(call(true, "https://api.chat.example/tool/config"), -1);
        });
    }
}
