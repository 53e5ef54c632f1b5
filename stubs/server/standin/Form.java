package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The form of one request: the text fields and file parts of its multipart/form-data body, or the
 * fields of a urlencoded one (as web pages post). A repeated field keeps its first value.
 */
class Form {

    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)");

    final Map<String, String> fields = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    static Form parse(HttpExchange exchange) throws IOException {
        Form form = new Form();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.fields.putIfAbsent(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            return form;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            throw new IllegalArgumentException("the body is no multipart/form-data");
        }
        form.multipart(body, boundary.group(1));
        return form;
    }

    /** The field's value, or null when it was not sent. */
    String get(String name) {
        return fields.get(name);
    }

    /** The field's value; a missing or empty field makes the request a bad one. */
    String need(String name) {
        String value = fields.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    long num(String name, long otherwise) {
        String value = get(name);
        return value == null || value.trim().isEmpty() ? otherwise : Long.parseLong(value.trim());
    }

    /** A field holding a JSON object, such as the "data" of the score calls. */
    JsonObject json(String name) {
        return StandInServer.GSON.fromJson(need(name), JsonObject.class);
    }

    /**
     * Splits the body at each "CRLF--boundary" (the first one has no CRLF before it). ISO-8859-1
     * turns each byte into one char, so the text's pieces turn back into the same bytes.
     */
    private void multipart(byte[] body, String boundary) {
        String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", at + delimiter.length());
            int next = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
            if (next < 0) {
                throw new IllegalArgumentException("malformed multipart body");
            }
            part(new String(text.substring(at + delimiter.length(), headersEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8), text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            at = next;
        }
        if (at < 0) {
            throw new IllegalArgumentException("multipart body without its boundary");
        }
    }

    private void part(String headers, byte[] content) {
        String name = headerParam(headers, "name");
        String fileName = headerParam(headers, "filename");
        if (name == null) {
            throw new IllegalArgumentException("multipart part without a name");
        }
        if (fileName != null) {
            fileNames.putIfAbsent(name, fileName);
            files.putIfAbsent(name, content);
        } else {
            Matcher charset = CHARSET.matcher(headers);
            fields.putIfAbsent(name, new String(content,
                    charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8));
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
