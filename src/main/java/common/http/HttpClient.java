/*
 * Runs each request on its own daemon thread. execute resolves the URL through HttpConfig and
 * encodes the parameters as a query, a form body, or multipart when any value is a File. It then
 * reads the whole answer and decodes code and msg from it. Results go back through post, which
 * queues a Runnable on the main looper only when a callback exists. Both the success branch and
 * fail end with onFinshed, so a non-null callback gets exactly one finishing call per request.
 */
package common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;

/**
 * Sends requests on a background thread and answers on the main thread. An answer is JSON
 * {"code":0,"msg":"ok","data":...}: code 0 calls success(body) then onFinshed(); any other code
 * calls onError(code, msg) then onFinshed(); a network failure calls onError(-1, message) then
 * onFinshed(). The callback may be null.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    public static void get(String url, RequestParams params, ResponseCallback callback) {
        send("GET", url, params, callback);
    }

    public static void post(String url, RequestParams params, ResponseCallback callback) {
        send("POST", url, params, callback);
    }

    /**
     * The same as get: both send GET.
     */
    public static void request(String url, RequestParams params, ResponseCallback callback) {
        send("GET", url, params, callback);
    }

    private static void send(final String method, final String url, final RequestParams params, final ResponseCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callback);
            }
        }, "http");
        // Daemon, so these worker threads never keep the process's JVM alive on their own.
        thread.setDaemon(true);
        thread.start();
    }

    private static void execute(String method, String url, RequestParams params, final ResponseCallback callback) {
        String target = HttpConfig.resolve(url);
        try {
            Map<String, Object> values = params != null ? params.getParams() : null;
            // A single File value makes the whole request multipart; query then stays empty, so a
            // GET carrying a File sends none of its parameters.
            boolean multipart = false;
            if (values != null) {
                for (Object value : values.values()) {
                    if (value instanceof File) {
                        multipart = true;
                    }
                }
            }
            // Null values are skipped; for example, {a=1, b=null, c="x y"} encodes to "a=1&c=x+y".
            String query = values != null && !multipart ? encode(values) : "";
            if (method.equals("GET") && query.length() > 0) {
                // Joins with "&" when the URL already has a query, otherwise with "?"; for
                // example, "/list?p=1" plus "n=2" becomes "/list?p=1&n=2".
                target = target + (target.contains("?") ? "&" : "?") + query;
            }
            if (HttpConfig.enabled) {
                Log.d(TAG, method + " " + target + (method.equals("POST") ? " " + query : ""));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            // Allows 10 s to connect and 20 s to read; a timeout throws and ends in onError(-1,
            // message).
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                if (multipart) {
                    // A fresh random UUID per request serves as the boundary, which is unlikely to
                    // appear inside any part.
                    String boundary = UUID.randomUUID().toString();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    writeMultipart(out, values, boundary);
                    out.close();
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Status 400 and above read the error stream, so server error bodies still reach the
            // JSON decoding; a null error stream gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            final String body = in != null ? new String(readAll(in), StandardCharsets.UTF_8) : "";
            connection.disconnect();
            if (HttpConfig.enabled) {
                Log.d(TAG, status + " " + body);
            }
            int code;
            String msg;
            try {
                // A body that is not a JSON object, or has no code, throws here, and the HTTP
                // status becomes the code; for example, a 502 HTML page gives onError(502, "HTTP
                // 502"), and a non-JSON 200 gives onError(200, "HTTP 200").
                JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                code = answer.get("code").getAsInt();
                // A missing or JSON-null msg becomes an empty string.
                msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
            } catch (Exception e) {
                code = status;
                msg = "HTTP " + status;
            }
            if (code == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // success receives the whole raw body, not only its data field.
                        callback.success(body);
                        callback.onFinshed();
                    }
                }, callback);
            } else {
                fail(callback, code, msg);
            }
        } catch (Exception e) {
            Log.e(TAG, method + " " + target + " failed: " + e);
            // Any exception, from connecting to reading, reports code -1 with the exception
            // message, which can itself be null.
            fail(callback, -1, e.getMessage());
        }
    }

    private static void fail(final ResponseCallback callback, final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg);
                callback.onFinshed();
            }
        }, callback);
    }

    private static void post(Runnable runnable, ResponseCallback callback) {
        if (callback != null) {
            // All results run on the main thread, in the order they were posted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static String encode(Map<String, Object> values) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    private static void writeMultipart(OutputStream out, Map<String, Object> values, String boundary) throws Exception {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            if (value instanceof File) {
                File file = (File) value;
                head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                        .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                FileInputStream in = new FileInputStream(file);
                // readAll loads the entire file into memory and closes the file stream.
                out.write(readAll(in));
            } else {
                head.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
                // Non-file values are written as their toString text.
                head.append(value);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Each part's content ends with CRLF before the next boundary line.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary carries a trailing "--", which marks the end of the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // read blocks until data arrives and returns -1 at end of stream, so the loop ends only
        // there.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        // Closes the stream it was given, so callers must not use it afterwards.
        in.close();
        return buffer.toByteArray();
    }
}
