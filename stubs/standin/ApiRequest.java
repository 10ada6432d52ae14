/* Stand-in for the app's HTTP API (the API hosts of APIHelper, LiveTooParameters and Config, which can't be had
 * here): one request as the stand-in server sees it, with the path made host-free and the query, form and
 * multipart parameters merged; a file part keeps its bytes. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ApiRequest {

    public final String method;
    /** The raw path, as sent. */
    public final String rawPath;
    /** The path without the leading slash, repeated slashes and the "api/v1/" or "api/" prefix. */
    public final String key;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** Names and contents of the files of a multipart body. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The groups of the route pattern that matched, set by the server. */
    public Matcher match;

    public ApiRequest(String method, String rawPath, String rawQuery) {
        this.method = method;
        this.rawPath = rawPath == null ? "/" : rawPath;
        this.key = keyOf(this.rawPath);
        parseForm(rawQuery, params);
    }

    public static ApiRequest read(HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (body.length > 0 && type != null) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (type.startsWith("multipart/")) {
                request.parseMultipart(body, type);
            }
        }
        return request;
    }

    /** "/api/v1//room/12/" -> "room/12"; "/api/dy_mobilepay/x" -> "dy_mobilepay/x". */
    public static String keyOf(String rawPath) {
        String path = decode(rawPath.replace("+", "%2B")).trim().replaceAll("/{2,}", "/");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("api/v1/")) {
            path = path.substring(7);
        } else if (lower.startsWith("api/")) {
            path = path.substring(4);
        }
        return path;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The i-th group of the matched route, "" when absent. */
    public String group(int i) {
        if (match == null || i > match.groupCount() || match.group(i) == null) {
            return "";
        }
        return match.group(i);
    }

    public String token() {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            token = headers.get("token");
        }
        return token == null ? "" : token;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A url built as "path??a=1" hands "?a" in: the name is "a".
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).replaceFirst("^\\?+", "");
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(name, value);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        // ISO-8859-1 keeps one char per byte, so offsets stay byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length();
            if (text.startsWith("--", headStart)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            int contentStart = headEnd + 4;
            if (name != null) {
                if (fileName != null) {
                    files.put(name, java.util.Arrays.copyOfRange(body, contentStart, next));
                    params.put(name, fileName);
                } else {
                    params.put(name, new String(text.substring(contentStart, next).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
