// Stand-in for the app's backend, which can't be had: its REST API and its Socket.IO server (details below).
package familylocator.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend, which can't be had: its REST API under /api/v1/ (JDK HttpServer, state in memory,
 * see Api) and its Socket.IO server (netty-socketio), both on 127.0.0.1. The app finds them through the system
 * properties familylocator.backend (http://127.0.0.1:REST_PORT) and familylocator.socket (http://127.0.0.1:SOCKET_PORT).
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api = new Api(this);
    private final HttpServer http;
    private final SocketIOServer io;
    private final int socketPort;

    private BackendServer(int restPort, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/api/v1/", this::serve);
        http.setExecutor(pool);
        if (socketPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                socketPort = free.getLocalPort();
            }
        }
        this.socketPort = socketPort;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
    }

    /** Starts both servers; a port of 0 takes a free one (see the getters). */
    public static BackendServer start(int restPort, int socketPort) throws IOException {
        BackendServer server = new BackendServer(restPort, socketPort);
        server.http.start();
        try {
            server.io.start();
        } catch (Exception e) { // netty passes a failed bind on unchecked
            server.stop();
            throw new IOException("Socket.IO can't listen on port " + server.socketPort, e);
        }
        return server;
    }

    public int getRestPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socketPort;
    }

    /** Stops at once; netty's graceful shutdown of the Socket.IO port ends seconds later in the background. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        new Thread(io::stop, "socket.io-stop").start();
    }

    /** Arguments: the REST port and the Socket.IO port (defaults 8080 and 6001). */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 6001);
        System.out.println("Backend stand-in: REST on http://127.0.0.1:" + server.getRestPort()
                + ", Socket.IO on http://127.0.0.1:" + server.getSocketPort());
        System.out.println("Start the app with -Dfamilylocator.backend=http://127.0.0.1:" + server.getRestPort()
                + " -Dfamilylocator.socket=http://127.0.0.1:" + server.getSocketPort());
    }

    /**
     * Sends the app's Socket.IO event user_ID to every client: clients don't say who they are on connect, and each
     * listens only to its own user's event.
     */
    void emit(int userId, Object payload) {
        io.getBroadcastOperations().sendEvent("user_" + userId, payload);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = api.handle(new Call(exchange));
        } catch (Refusal refusal) {
            reply = new Reply(refusal.code, Model.map("success", false));
        } catch (RuntimeException e) {
            System.err.println("Backend stand-in: bad request " + exchange.getRequestURI() + ": " + e);
            reply = new Reply(400, Model.map("success", false));
        }
        byte[] body = GSON.toJson(reply.body()).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    record Reply(int code, Object body) {
    }

    /** Ends a call with this HTTP code and {"success": false}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** One REST call: method, path segments after /api/v1/, query and form parameters, and the Host it came to. */
    static final class Call {
        final String method, host;
        final List<String> path;
        private final Map<String, List<String>> params = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            host = exchange.getRequestHeaders().getFirst("Host");
            String raw = exchange.getRequestURI().getRawPath().substring("/api/v1/".length());
            path = Arrays.stream(raw.split("/")).map(s -> URLDecoder.decode(s, UTF_8)).toList();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            }
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        /** Whether this is METHOD on the path pattern, where * stands for one segment, e.g. "circle/{@literal *}/places". */
        boolean is(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!this.method.equals(method) || parts.length != path.size()) return false;
            for (int i = 0; i < parts.length; i++) if (!parts[i].equals("*") && !parts[i].equals(path.get(i))) return false;
            return true;
        }

        String segment(int i) {
            return i < path.size() ? path.get(i) : "";
        }

        int id(int segment) {
            return Integer.parseInt(path.get(segment));
        }

        String p(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(0);
        }

        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }

        Double decimal(String key) {
            return p(key) == null ? null : Double.valueOf(p(key));
        }

        /** A whole number; the app sends some as decimals (radius 300.0). */
        Integer number(String key) {
            return p(key) == null ? null : (int) Math.round(Double.parseDouble(p(key)));
        }
    }
}
