// Stand-in for the intercity service's server (the app's backend and the Baidu trace endpoints the app
// talks to): an in-memory HTTP server on 127.0.0.1 seeded from seed.json, plus the trace gateway socket
// listener on 127.0.0.1:8300.
// API for tests and the start:
//   StubServer.start(port)  starts once per JVM (class loader) and returns the running instance
//   reset()                 drops all state (codes, tokens, uploads) and reloads the seed
//   lastCode(phone)         the last verification code sent to phone (as printed in the SMS), or null
//   expireCode(phone)       makes that code older than its lifetime (login then answers 70001)
//   expireToken(phone)      makes the driver's current token older than its lifetime (answers 1001)
package com.ixdarel.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final int GATEWAY_PORT = 8300;
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static StubServer running;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final ServiceData data = new ServiceData();
    private final HttpServer http;
    private final ServerSocket gateway;
    private final String base;

    private StubServer(int port) throws Exception {
        gateway = new ServerSocket();
        try {
            gateway.setReuseAddress(true);
            gateway.bind(new InetSocketAddress("127.0.0.1", GATEWAY_PORT));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            gateway.close();
            throw e;
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + port;
        // started from a daemon thread so that the server's dispatcher thread is a daemon too
        pool.submit(http::start).get();
        pool.execute(this::acceptGateway);
    }

    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port + " and 127.0.0.1:" + GATEWAY_PORT, e);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.out.println("intercity server stand-in on " + running.base + ", trace gateway on 127.0.0.1:" + GATEWAY_PORT);
        }
        return running;
    }

    public void reset() {
        data.reset();
    }

    public String lastCode(String phone) {
        return data.lastCode(phone);
    }

    public void expireCode(String phone) {
        data.expireCode(phone);
    }

    public void expireToken(String phone) {
        data.expireToken(phone);
    }

    private void acceptGateway() {
        try {
            while (true) {
                Socket s = gateway.accept();
                pool.execute(() -> hold(s));
            }
        } catch (IOException e) {
            System.out.println("trace gateway accept failed: " + e);
        }
    }

    // the gateway connection only has to stay open until the client closes it
    private static void hold(Socket s) {
        try (s) {
            s.getInputStream().transferTo(OutputStream.nullOutputStream());
        } catch (IOException ignored) {
            // connection reset by the client
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // the raw target: URI.getRawPath() would read "//intercity/html/..." as a host name
            String path = ex.getRequestURI().toString().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> form = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, form);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            if (path.startsWith("/files/")) {
                byte[] file = data.file(path.substring(7));
                send(ex, file == null ? 404 : 200, "image/png", file);
            } else if (path.startsWith("/intercity/html/") || path.startsWith("/huodong/")) {
                byte[] file = resource(path.substring(1));
                send(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "text/html;charset=UTF-8", file);
            } else if (path.equals("/trace/entity/add")) {
                // ASCII only (\\u escapes): the trace SDK reads the answer with the platform charset
                boolean named = form.get("entity_name") != null && !form.get("entity_name").toString().isEmpty();
                String answer = named ? "{\"status\":0,\"message\":\"\\u6210\\u529f\"}"
                        : "{\"status\":3001,\"message\":\"entity_name\\u4e0d\\u80fd\\u4e3a\\u7a7a\"}";
                send(ex, 200, "application/json", answer.getBytes(StandardCharsets.US_ASCII));
            } else if (path.equals("/version/app")) {
                sendJson(ex, data.version(base));
            } else if (path.startsWith("/intercity/service")) {
                sendJson(ex, data.service(path, form, base));
            } else {
                send(ex, 404, null, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, ServiceData.answer("500", "服务器内部错误: " + e, null));
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject answer) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            body = ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void parseForm(String text, Map<String, Object> form) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // text parts become Strings, parts with a filename stay bytes
    private static void parseMultipart(byte[] body, String type, Map<String, Object> form) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                return;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher m = PART_NAME.matcher(headers);
            if (m.find()) {
                form.put(m.group(1), headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
