package com.garnovo.parent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A small HTTP server of the test's own on 127.0.0.1: records each request and answers it with the test's function. */
final class LocalHttp implements AutoCloseable {
    /**
     * Called for each request. It must send the headers and body itself, since the exchange is
     * closed as soon as it returns.
     */
    interface Answer {
        void answer(Request request, HttpExchange exchange) throws IOException;
    }

    static final class Request {
        final String method;
        final URI uri;
        final String contentType;
        final byte[] body;

        /**
         * The body is copied out in full here, so it can still be read after the exchange has been
         * closed.
         */
        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            uri = ex.getRequestURI();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }

        /**
         * Uses the raw query so that percent-escapes are decoded exactly once, in decode.
         */
        Map<String, String> query() {
            return decode(uri.getRawQuery());
        }

        /**
         * Treats the body as UTF-8 url-encoded pairs.
         */
        Map<String, String> form() {
            return decode(new String(body, StandardCharsets.UTF_8));
        }

        /** multipart parts by name: the text, or for a file "filename:content" */
        Map<String, String> parts() {
            Map<String, String> parts = new LinkedHashMap<String, String>();
            // Splits the body on "--" plus the boundary taken from the Content-Type header. The
            // empty chunk before the first boundary and the closing "--\r\n" have no blank line,
            // so head is -1 and they are skipped.
            for (String part : new String(body, StandardCharsets.UTF_8).split("--" + contentType.split("boundary=")[1])) {
                int head = part.indexOf("\r\n\r\n");
                if (head > 0) {
                    String headers = part.substring(0, head);
                    // Drops the CRLF that comes before the next boundary. For example,
                    // "...\r\n\r\n7\r\n" gives "7".
                    String content = part.substring(head + 4, part.length() - 2);
                    // The pattern "; name=" needs the leading "; ", so it matches the field name
                    // and not the name inside filename=.
                    parts.put(headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1"), headers.contains("filename=")
                            ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") + ":" + content : content);
                }
            }
            return parts;
        }
    }

    /**
     * Handlers add to this list on the server's thread while tests read it on their own thread,
     * hence a copy-on-write list.
     */
    final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final HttpServer server;

    LocalHttp(Answer answer) throws IOException {
        // Port 0 lets the system choose a free port; url reads back the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                Request request = new Request(ex);
                requests.add(request);
                answer.answer(request, ex);
            } finally {
                // Closes the exchange even if reading the request or answering it throws.
                ex.close();
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body; writing the empty array then adds
        // nothing.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * Null or empty input gives an empty map, and a repeated key keeps its last value. URLDecoder
     * turns "+" into a space, so "a=1&b=x+y" gives {a=1, b=x y}.
     */
    private static Map<String, String> decode(String pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : pairs == null || pairs.isEmpty() ? new String[0] : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
