// Stand-in for the app's servers: what the four channel handlers share (query and form parsing,
// JSON replies, the common Result/ErrCode/Reason fields).
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the channel handlers. A handler answers one request with {@link #handle(String, Map,
 * String)}: the path, the query (and form) parameters and the body; it returns the reply text, or
 * null for "no such action" (404).
 */
public abstract class ChannelHandler implements HttpHandler {
    protected final ServerState state;

    protected ChannelHandler(ServerState state) {
        this.state = state;
    }

    /** Answers one request; null means the path names no action of this channel. */
    protected abstract String handle(String path, Map<String, String> params, String body);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            String body = readBody(exchange.getRequestBody());
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(body));
            }
            synchronized (state) {
                reply = handle(exchange.getRequestURI().getPath(), params, body);
            }
            if (reply == null) {
                status = 404;
                reply = fail(0, 404, "unknown path " + exchange.getRequestURI().getPath()).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = fail(0, -1, String.valueOf(e)).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** "a=1&b=x%20y" to {a=1, b=x y}; a later duplicate name wins. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** A success reply: Result 1, ErrCode 0 (both spellings of result, for the two kinds of readers). */
    static JSONObject ok() {
        JSONObject json = new JSONObject(true);
        json.put("Result", 1);
        json.put("result", 1);
        json.put("ErrCode", 0);
        return json;
    }

    /** A refusal: the given result (0 or a negative code), the error code and a reason. */
    static JSONObject fail(int result, int errCode, String reason) {
        JSONObject json = new JSONObject(true);
        json.put("Result", result);
        json.put("result", result);
        json.put("ErrCode", errCode);
        json.put("code", errCode);
        json.put("Reason", reason);
        json.put("reason", reason);
        return json;
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }
}
