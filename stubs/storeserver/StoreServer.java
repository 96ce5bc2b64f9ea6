/*
 * Serves a folder over HTTP on localhost: one context lists or returns package files, and the
 * other checks a posted form against the accounts map given to start. The start method returns the
 * running server, and main reads the port, folder and email:password pairs from its arguments.
 */
package storeserver;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store's web API and sign-in, on this machine. A package is a receitas XML of
 * one category, named name.language.xml, in the folder the server is given.
 * <ul>
 * <li>GET /issues?language=pt: a line a package of that language ("" lists all): name, tab, language</li>
 * <li>GET /issues/name.pt.xml: that package</li>
 * <li>POST /login, form email and password: 200 for an account it was started with, else 401</li>
 * </ul>
 * Alone: {@code StoreServer <port> <folder> [email:password ...]}.
 */
public class StoreServer {

    public static HttpServer start(int port, File folder, Map<String, String> accounts) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/issues", exchange -> {
            String[] files = folder.list();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/issues/")) {
                String name = path.substring("/issues/".length());
                if (files != null && Arrays.asList(files).contains(name)) {
                    answer(exchange, 200, Files.readAllBytes(new File(folder, name).toPath()));
                } else {
                    answer(exchange, 404, new byte[0]);
                }
                return;
            }
            String language = form(exchange.getRequestURI().getRawQuery()).getOrDefault("language", "");
            StringBuilder list = new StringBuilder();
            for (String name : files == null ? new String[0] : files) {
                if (name.endsWith(".xml") && name.indexOf('.') < name.length() - 4) {
                    String own = name.substring(name.lastIndexOf('.', name.length() - 5) + 1, name.length() - 4);
                    if (language.isEmpty() || language.equals(own)) {
                        list.append(name).append('\t').append(own).append('\n');
                    }
                }
            }
            answer(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/login", exchange -> {
            Map<String, String> login = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String password = accounts.get(login.get("email"));
            boolean accepted = password != null && password.equals(login.get("password"));
            answer(exchange, accepted ? 200 : 401, new byte[0]);
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String field : text == null ? new String[0] : text.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> accounts = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            accounts.put(account[0], account[1]);
        }
        start(Integer.parseInt(args[0]), new File(args[1]), accounts);
        System.out.println("store stand-in on http://localhost:" + args[0] + "/, packages in " + args[1]);
    }
}
