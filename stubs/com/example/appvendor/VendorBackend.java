// Stand-in for the vendor's backend (appvendor.example): a small HTTP server on 127.0.0.1 at a free port.
// GET app_link/<list>/<app id> serves <list>.json from this folder, with ${base} in it replaced by the server's
// own address; GET of another file of this folder serves that file (the icons). POST Gstore/photo_editor_solution
// keeps the form it is sent (app_id, device_token) and answers JSON.
package com.example.appvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VendorBackend {

    private static final String CONTEXT = "/backend/service";
    private static final File DATA = new File("stubs/com/example/appvendor");

    public final String baseUrl;
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public VendorBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
        server.createContext(CONTEXT, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            if (path.equals("/Gstore/photo_editor_solution")) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                registrations.add(form);
                body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } else {
            String[] parts = path.split("/");
            boolean list = parts.length == 4 && parts[1].equals("app_link");
            File file = new File(DATA, list ? parts[2] + ".json" : parts[parts.length - 1]);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (list) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl).getBytes(StandardCharsets.UTF_8);
                }
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
