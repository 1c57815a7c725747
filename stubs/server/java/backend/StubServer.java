// Stands in for the app's backend (which can't be had here): a small HTTP server on loopback, for tests and runs.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in: one routing table ({@link Routes}) over an in-memory store ({@link Store}) seeded from
 * stubs/server/data (or the folder named by the system property stub.data). Unknown paths get HTTP 404.
 * Files: uploads to /fs/upload and the seed's pictures in data/files are served at /fs/file/.
 * Start it by itself with: java backend.StubServer [port] (default 8480), from the project folder.
 */
public final class StubServer {
    private final HttpServer http;
    private final Store store;
    private final Routes routes = new Routes();
    private final Map<String, Req.Part> uploads = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(Path.of(System.getProperty("stub.data", "stubs/server/data")), url());
        routes.add("/fs/upload", this::upload);
        routes.prefix("/fs/file/", this::download);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on loopback; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8480 (the value for the system property okgo.server). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Back to the seed data; uploaded files are forgotten too. */
    public void reset() {
        synchronized (store) {
            store.reset();
            uploads.clear();
        }
    }

    /** The last SMS code sent to phone (null when none), as the server's log shows it. */
    public String lastOtp(String phone) {
        List<JsonObject> sent = store.where("otpCodes", r -> phone.equals(Store.text(r, "sendTo")));
        return sent.isEmpty() ? null : Store.text(sent.get(sent.size() - 1), "code");
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(this, ex);
            Routes.Handler h = routes.find(req.path);
            if (h == null) {
                System.out.println("[backend] 404 " + req.method + " " + req.path);
                reply = Reply.status(404);
            } else {
                Object out;
                synchronized (store) {
                    out = h.handle(req);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
            }
        } catch (Fail f) {
            reply = Reply.error(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Multipart upload: keeps the (first) file in memory and answers its URL on this server. */
    private Object upload(Req req) {
        if (req.files().isEmpty()) throw new Fail("param400", "没有上传文件");
        Req.Part file = req.files().get(0);
        String id = store.newId("file");
        uploads.put(id, file);
        return url() + "/fs/file/" + id + "/" + URLEncoder.encode(file.fileName, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** GET /fs/file/{id}/{name}: the uploaded bytes; /fs/file/{name}: a file of data/files. */
    private Object download(Req req) throws IOException {
        String name = req.path.substring("/fs/file/".length()).split("/")[0];
        Req.Part file = uploads.get(name);
        if (file != null) return Reply.bytes(file.contentType, file.bytes);
        Path seeded = store.dataDir().resolve("files").resolve(name).normalize();
        if (!name.isEmpty() && seeded.startsWith(store.dataDir().resolve("files")) && Files.isRegularFile(seeded)) {
            return Reply.bytes(Files.probeContentType(seeded) != null ? Files.probeContentType(seeded) : "application/octet-stream",
                    Files.readAllBytes(seeded));
        }
        return Reply.status(404);
    }
}
