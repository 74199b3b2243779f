package app.util;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import me.elrania.app.im.util.DtUtil;

/**
 * Encodings of the web API (RequestUtils).
 */
public class EncodeUtils {

    /**
     * The "content" value of a "/go?content=..." request. Format: the action path (e.g.
     * "/userGrowth/info?") followed by the parameters as a URL query, each name and value
     * URL-encoded and joined as "name=value" with "&" in the map's order; that text, UTF-8,
     * Base64 coded in the URL-safe alphabet without padding or line breaks. Example: path
     * "/a?" and {x=1} give Base64url("/a?x=1").
     */
    public static String encodeParam(Map<String, String> params, String path) {
        // A null path adds nothing, and a null map leaves only the path.
        StringBuilder plain = new StringBuilder(path == null ? "" : path);
        if (params != null) {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    plain.append('&');
                }
                first = false;
                // A null value is sent as an empty one, so the name still appears, e.g. {x=null}
                // gives "x=".
                plain.append(Uri.encode(entry.getKey())).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        // The URL-safe alphabet puts '-' and '_' in place of '+' and '/', so the result can sit in
        // a query without more escaping.
        return Base64.encodeToString(plain.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Signature of a request's parameters: MD5 hex of "name=value" pairs sorted by name and
     * joined with "&".
     */
    public static String sign(Map<String, String> params) {
        StringBuilder plain = new StringBuilder();
        if (params != null) {
            // TreeMap sorts names in String order, with uppercase before lowercase, so the
            // signature does not depend on the caller's map order. A null name throws here.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (plain.length() > 0) {
                    plain.append('&');
                }
                // Unlike encodeParam, nothing is URL-encoded: the raw text is signed, and a null
                // value signs as empty.
                plain.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return md5(plain.toString());
    }

    /**
     * Lowercase MD5 hex of the text.
     */
    public static String md5(String text) {
        return DtUtil.md5HexDigest(text);
    }
}
