package common.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import c.app.core.data.api.model.DeviceInfoVo;
import com.google.gson.Gson;
import com.valneria.chat.udl.UserInfo;
import com.valneria.chat.udl.UserSessionManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.backend.BackendServer;

/** Issue 3: HttpClient and ResponseParser against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    static BackendServer server;

    @BeforeClass public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty("chat.base_url", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("chat.base_url");
    }

    @Before public void freshProcess() {
        UserSessionManager.mSingleInstance = null;
    }

    /** Records the callbacks in order, each marked with whether it came on the main thread. */
    static class Answer extends ResponseCallback<String> {
        final List<String> events = new ArrayList<>();
        String body, msg;
        int code;

        void seen(String event) {
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@background"));
        }

        @Override public void success(String data) { seen("success"); body = data; }
        @Override public void onError(int c, String m) { seen("error"); code = c; msg = m; }
        @Override public void onFinshed() { seen("finished"); }
    }

    static Answer call(boolean get, String url, Object... params) throws InterruptedException {
        RequestParams p = new RequestParams();
        for (int i = 0; i < params.length; i += 2) p.addParam((String) params[i], params[i + 1]);
        Answer answer = new Answer();
        if (get) HttpClient.get(url, p, answer); else HttpClient.post(url, p, answer);
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!answer.events.contains("finished") && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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

    static UserInfo register() throws InterruptedException {
        DeviceInfoVo device = new DeviceInfoVo();
        device.setDevice("Pixel");
        device.setPgname("com.chatapp.example");
        UserInfo user = ResponseParser.getUser(ok(false, "https://api.chat.example/log/user_device", "param", new Gson().toJson(device)));
        assertEquals("Pixel", server.device(user.getUser_id()).get("device").getAsString());
        return user;
    }

    @Test public void registerSaveProfileAndReadIt() throws Exception {
        UserInfo user = register();
        assertEquals(0, user.getIs_vip());
        assertEquals(0, user.getDiamond());
        assertFalse(user.getAgora_rtm_token().isEmpty());
        String id = user.getUser_id();
        ok(false, "https://api.server.example/user/save_profile", "user_id", id, "nickname", "Mia",
                "avatar", server.url() + "/files/avatar_pink.png", "sex", 1, "birthday", 952387200L);
        UserInfo read = ResponseParser.getUser(ok(true, "https://api.chat.example/user/get_user_info", "user_id", id));
        assertEquals(id, read.getUser_id());
        assertEquals("Mia", read.getNickname());
        assertEquals(1, read.getSex());
        assertEquals(server.url() + "/files/avatar_pink.png", read.getAvatar());
    }

    @Test public void orderStaysUnpaidUntilPaid() throws Exception {
        String id = register().getUser_id();
        String created = ok(false, "https://server.example/pay/create", "user_id", id, "fee_type_id", "201",
                "pay_type", "Web Pay", "channel_code", "test", "pay_platform_id", 1, "remark", "", "from_user", "");
        String order = ResponseParser.getOrderId(created);
        assertTrue(ResponseParser.getPayUrl(created).startsWith(server.url()));
        String detail = "https://api.chat.example/recharge/recharge_detail";
        assertNotEquals(2, ResponseParser.getPayResult(ok(true, detail, "order_no", order, "user_id", id)));
        server.payOrder(order);
        assertEquals(2, ResponseParser.getPayResult(ok(true, detail, "order_no", order, "user_id", id)));
    }

    @Test public void serverErrorGoesToOnError() throws Exception {
        String id = register().getUser_id();
        Answer answer = call(false, "https://api.example/recharge/exchange", "user_id", id, "fee_type_id", "601");
        failed(answer, 1003);
        assertEquals("Not enough diamonds: 300 needed, 0 held", answer.msg);
        assertEquals(0, server.user(id).get("is_vip").getAsInt());
    }

    @Test public void unreachableServerGoesToOnError() throws Exception {
        System.setProperty("chat.base_url", "http://127.0.0.1:1");
        try {
            failed(call(true, "https://api.chat.example/tool/config", "user_id", "1"), -1);
        } finally {
            System.setProperty("chat.base_url", server.url());
        }
    }
}
