// Stub server: a small stand-in for the vendor's webservice.php, used by this app's (com.soltevo) tests and
// local start. It is NOT the real service: answers are computed from stubs/server/data.txt and in-memory state.
// Usage: java WebServiceStub <dataFile> <keystore.p12> <storepass> <logFile>
// Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key from the PKCS12 keystore); answers by the `method`
// query parameter whatever the host or path; GET /files/<name> serves placeholder images (one solid colour a
// name) and documents.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.*;

/**
 * Each non-file request gathers its parameters into one ordered map: the query string first, then
 * the body, read as multipart or else as a form, with the first `method` seen kept over any later
 * one. That map is logged with values of names containing "pass" masked, then passed to Api.call
 * while holding the Api object's lock, so calls arriving on the two servers' thread pools reach it
 * one at a time. The result is written as JSON: a null result or a map with an "error" key is sent
 * as 404, and a thrown exception is sent as 500 with its stack trace written to the log.
 */
public class WebServiceStub {
    static PrintWriter log;

    public static void main(String[] a) throws Exception {
        if (a.length != 4) {
            System.err.println("usage: WebServiceStub <dataFile> <keystore.p12> <storepass> <logFile>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        log = new PrintWriter(new FileWriter(a[3], true), true);
        Api api = new Api(Path.of(a[0]));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(a[1])) { ks.load(in, a[2].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, a[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
            s.createContext("/", ex -> handle(api, ex));
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        log("START http 127.0.0.1:80, https 127.0.0.1:443, data " + a[0]);
    }

    static synchronized void log(String line) { log.println(line); }

    static void handle(Api api, HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                log("FILE " + path);
                String name = path.substring(7).toLowerCase(Locale.ROOT);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                switch (ext) {
                    case "png", "jpg", "jpeg" -> send(ex, 200, "image/" + (ext.equals("png") ? "png" : "jpeg"), image(ext, name));
                    case "pdf" -> send(ex, 200, "application/pdf", pdf());
                    default -> send(ex, 200, "text/plain", "blank placeholder\n".getBytes(UTF_8));
                }
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.startsWith("multipart/form-data")) multipart(body, ct, p);
            else form(new String(body, UTF_8), p);
            String method = p.getOrDefault("method", "");
            StringBuilder line = new StringBuilder("REQ " + method);
            p.forEach((k, v) -> { if (!k.equals("method")) line.append(' ').append(k).append('=').append(k.contains("pass") ? "***" : v.replaceAll("\\s+", " ")); });
            log(line.toString());
            Object res;
            synchronized (api) { res = api.call(method, p); }
            if (res == null) res = Api.m("error", "unknown method: " + method);
            send(ex, res instanceof Map<?, ?> m && m.containsKey("error") ? 404 : 200, "application/json; charset=utf-8", json(res).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace(log);
            send(ex, 500, "application/json", ("{\"error\":" + json(String.valueOf(e)) + "}").getBytes(UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** application/x-www-form-urlencoded (also the query string); a name without '=' reads as "". */
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            if (!k.equals("method") || !p.containsKey(k)) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters; a file part's value is its file name (also put as "_file"). */
    static void multipart(byte[] body, String ct, Map<String, String> p) {
        String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(body, ISO_8859_1);
        for (String part : s.split(java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String file = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            if (name.equals(head)) continue;
            if (file != null) { p.put(name, file); p.put("_file", file); }
            else p.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
        }
    }

    static byte[] image(String ext, String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.equals("png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    static byte[] pdf() {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> off = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            off.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(US_ASCII);
    }

    /** JSON text of maps, lists and strings (every scalar is written as a string, as the vendor's service does). */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object o) {
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            String sep = "";
            for (Object x : c) { sb.append(sep); write(sb, x); sep = ","; }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : String.valueOf(o == null ? "" : o).toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> { if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch); }
                }
            }
            sb.append('"');
        }
    }
}
