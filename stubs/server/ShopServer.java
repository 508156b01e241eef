// Stands in for the app's PHP shop server: the HTTP side of it (index.php?c=..&a=.., parameters
// from the query and the urlencoded or multipart body alike as PHP's $_REQUEST, the payment notify
// URLs, WeChat's sns/userinfo, stored files and placeholder images). State and rules are in Shop.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {
    /** An answer with its own HTTP status (JSON unless a type is given). */
    static class Reply {
        final int status; final Object json;
        Reply(int status, Object json) { this.status = status; this.json = json; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Shop shop;

    private ShopServer(int port) throws IOException {
        shop = new Shop(new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String root() { return "http://127.0.0.1:" + port() + "/"; }

    /** State back to the seed. */
    public void reset() { shop.reset(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer server = start(Integer.getInteger("shop.port", 8080));
        System.out.println("Shop server at " + server.root() + " (demo user 13800138000 / 123456)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> p = new HashMap<>();
            Map<String, Shop.Upload> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Any non-empty body that is not multipart is parsed as urlencoded whatever its
            // Content-Type, so a JSON or plain-text body also adds pairs here, unlike PHP, which
            // fills $_POST and so $_REQUEST only from urlencoded and multipart bodies.
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, p, files);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = host == null ? root() : "http://" + host + "/";

            if (path.equals("index.php")) {
                Object out = shop.api(p.getOrDefault("c", ""), p.getOrDefault("a", ""), p, files, root);
                if (out instanceof Reply) send(ex, ((Reply) out).status, "application/json; charset=utf-8", json(((Reply) out).json));
                else send(ex, 200, "application/json; charset=utf-8", json(out));
            } else if (path.startsWith("gateway/alipay/notify.php") || path.startsWith("gateway/weixin/notify.php")) {
                String answer = shop.notify(path.startsWith("gateway/alipay") ? "alipay" : "weixin", p);
                send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("sns/userinfo")) {
                send(ex, 200, "application/json; charset=utf-8", json(shop.weixinUser(p, root)));
            } else {
                Shop.Upload f = shop.forum.files.get(path);
                if (f != null) send(ex, 200, contentType(path), f.data);
                else if (path.startsWith("storage/")) send(ex, 200, "image/png", png(path));
                else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] json(Object o) { return GSON.toJson(o).getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : path.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    /** Name=value pairs of a query or urlencoded body; empty pairs (index.php?&c=..) are skipped. */
    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // Names are kept exactly as sent, so repeated "a[]=1&a[]=2" leaves only the last value
            // under the key "a[]", and dots or spaces in names stay as they are, unlike PHP, which
            // gathers bracketed names into an array and turns dots and spaces in names into
            // underscores.
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, Shop.Upload> files) {
        String b = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                Shop.Upload f = new Shop.Upload();
                f.filename = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                f.data = data;
                files.put(name, f);
            } else {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An 8x8 PNG of one colour, the colour taken from the path. */
    static byte[] png(String path) {
        try {
            int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 8; y++) {
                raw.write(0);
                for (int x = 0; x < 8; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8 & 0xff); raw.write(rgb & 0xff); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
