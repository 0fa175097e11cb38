/*
 * Stand-in for the update server, which can't be had: a small HTTP server on this machine.
 * GET /apps/update?chl=...&pack=P answers {"code":200,"versionCode":N} when it was given the
 * latest version code N of package P, and {"code":404} for a package it does not know.
 * The app reaches it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so the update URL in the app stays as it is.
 *
 * Run: java -cp target/classes server.UpdateServer PORT package=versionCode ...
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

    public static HttpServer start(int port, final Map<String, Integer> latestVersions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Integer version = latestVersions.get(queryParameter(exchange.getRequestURI().getRawQuery(), "pack"));
                String body = version != null ? "{\"code\":200,\"versionCode\":" + version + "}" : "{\"code\":404}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Map<String, Integer> latestVersions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            latestVersions.put(pair[0], Integer.valueOf(pair[1]));
        }
        start(Integer.parseInt(args[0]), latestVersions);
        System.out.println("update server on port " + args[0] + " knows " + latestVersions);
    }
}
