package app.net.diagnose;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import me.elrania.app.vpn.beans.vpn.UserInfo;

/**
 * Signs the requests of the VPN-service API (ServerApi). The signature is the lower-case hex MD5
 * of the canonical text of the parameters followed by {@link #SIGN_KEY}; the canonical text is
 * "name=value" of every parameter except sign and ksign (empty values included), sorted by name
 * and joined with "&amp;". The server checks it the same way.
 */
public class RequestSigner {

    /**
     * The key the client and the server sign with.
     */
    public static final String SIGN_KEY = "vpn-service-api-sign-1";

    /**
     * Sign type of the VPN-service API requests; sent as signType.
     */
    public static final int signTypeSecond = 2;

    /**
     * The URL query (without "?") of params plus appType, signType and sign, every name and
     * value URL-encoded.
     */
    public static String buildSignedQuery(Map<String, String> params, int signType, int appType) {
        // The TreeMap copy leaves the caller's map unchanged and sorts by name, so the query comes
        // out in the same order as the signed text. A null key throws NullPointerException here.
        Map<String, String> signed = new TreeMap<>(params);
        signed.put("appType", String.valueOf(appType));
        signed.put("signType", String.valueOf(signType));
        // The sign is taken after appType and signType are added, so both are covered by it. A
        // sign already in params is skipped by canonical and then replaced here.
        signed.put("sign", sign(signed));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Only the query is URL-encoded; the signed text uses the raw names and values.
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    /**
     * A copy of params with the common parameters (appType, signType, timestamp if missing) and
     * the sign added.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        signed.put("appType", String.valueOf(UserInfo.getInstance().getAppType()));
        signed.put("signType", String.valueOf(signTypeSecond));
        if (!signed.containsKey("timestamp")) {
            signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        signed.put("sign", sign(signed));
        return signed;
    }

    /**
     * The ksign field: the same signature, taken over the already signed map (sign included).
     */
    public static String buildJniSign(Map<String, String> signedParams) {
        // With withSign true, sign is part of the text, but ksign is still left out, so a ksign
        // already in the map does not change the result.
        return md5Hex(canonical(signedParams, true) + SIGN_KEY);
    }

    /**
     * The sign of params (any sign or ksign in it is left out).
     */
    public static String sign(Map<String, String> params) {
        return md5Hex(canonical(params, false) + SIGN_KEY);
    }

    /**
     * Example: {b=2, a=1, sign=x, c=null} gives "a=1&b=&c=" plus... no: "a=1&b=2&c=" when withSign
     * is false. A null value is kept as "c=", not dropped.
     */
    private static String canonical(Map<String, String> params, boolean withSign) {
        StringBuilder text = new StringBuilder();
        // The map is sorted again here, so a HashMap or other unordered map signs the same as a
        // sorted one.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String name = entry.getKey();
            if ("ksign".equals(name) || (!withSign && "sign".equals(name))) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(name).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return text.toString();
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes from printing as ffffff..; 16 digest bytes give
                // 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty value. URLEncoder writes a space as "+".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
