// Stand-in for the documents server's upload receiver (a server program that can't be had here):
// a small HTTP server on loopback that takes the multipart form POST that app.crop.UploadTask
// sends (fields "destFolder" and "file") and writes the file into the destination folder under
// its own name. Start it with: java docserver.UploadReceiver <port>
package docserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class UploadReceiver {
    private UploadReceiver() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", UploadReceiver::receive);
        server.start();
        return server;
    }

    private static void receive(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
                throw new IllegalArgumentException("a multipart form POST is expected");
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, String> fields = new HashMap<>();
            String fileName = null;
            byte[] content = null;
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
                int next = indexOf(body, boundary, at + boundary.length);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name");
                if (attribute(head, "filename") != null) {
                    fileName = attribute(head, "filename");
                    content = value;
                } else if (name != null) {
                    fields.put(name, new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
            String folder = fields.get("destFolder");
            if (folder == null || fileName == null) {
                throw new IllegalArgumentException("destFolder and file are required");
            }
            Path target = Path.of(folder).resolve(Path.of(fileName).getFileName());
            Files.createDirectories(target.getParent());
            Files.write(target, content);
            answer = "Document uploaded to " + target;
        } catch (Exception e) {
            code = 400;
            answer = "Upload refused: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Upload receiver on 127.0.0.1:" + (args.length > 0 ? args[0] : "8090"));
    }
}
