/*
 * Stand-in for the hosted chat service's file and map hosts: multipart upload (part "datafile"),
 * downloads of stored files and thumbnails under /files/, and a generated static map image, served
 * over https with the JDK's com.sun.net.httpserver.
 */
package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/** Stores uploaded and agent files in a temp folder and serves them, the thumbnails and maps. */
final class FileHost {
    private final List<HttpsServer> servers = new ArrayList<>();
    private final Path folder;
    private final Map<String, Path> files = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final ChatServer owner;

    /** One https listener per address, all with the same handlers. */
    FileHost(ChatServer owner, SSLContext tls, InetSocketAddress... addresses) throws Exception {
        System.setProperty("java.awt.headless", "true");
        this.owner = owner;
        folder = Files.createTempDirectory("chatserver-files");
        folder.toFile().deleteOnExit();
        for (InetSocketAddress address : addresses) {
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/upload", this::upload);
            server.createContext("/files/", this::download);
            server.createContext("/maps/api/staticmap", this::map);
            server.createContext("/staticmap", this::map);
            servers.add(server);
        }
    }

    void start() {
        servers.forEach(HttpsServer::start);
    }

    void stop() {
        servers.forEach(server -> server.stop(0));
    }

    /** The bound addresses, for the start-up message. */
    List<InetSocketAddress> addresses() {
        List<InetSocketAddress> bound = new ArrayList<>();
        servers.forEach(server -> bound.add(server.getAddress()));
        return bound;
    }

    /**
     * Stores data under a new name with the given extension. For an image, a JPEG thumbnail is
     * stored too. Returns {file, thumb}; thumb is null for documents.
     */
    String[] store(String extension, byte[] data) throws IOException {
        String ext = extension == null || extension.isEmpty() ? "bin" : extension.replaceAll("[^A-Za-z0-9]", "");
        String base = "srv_" + System.currentTimeMillis() + "_" + counter.incrementAndGet();
        String file = base + "." + ext;
        put(file, data);
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception ignored) {
            // not an image
        }
        if (image == null) {
            return new String[]{file, null};
        }
        int width = Math.max(1, Math.min(200, image.getWidth()));
        int height = Math.max(1, image.getHeight() * width / image.getWidth());
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, width, height, Color.WHITE, null);
        g.dispose();
        String thumb = base + "_t.jpg";
        put(thumb, jpeg(small));
        return new String[]{file, thumb};
    }

    /** The bytes stored under name, or null. */
    byte[] read(String name) throws IOException {
        Path path = files.get(name);
        return path == null ? null : Files.readAllBytes(path);
    }

    private void put(String name, byte[] data) throws IOException {
        Path path = folder.resolve(name);
        Files.write(path, data);
        path.toFile().deleteOnExit();
        files.put(name, path);
    }

    private void upload(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            int at = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (at < 0) {
                reply(exchange, 400, "text/plain", "no multipart boundary".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headStart);
                int headStop = indexOf(body, headEnd, headStart);
                if (next < 0 || headStop < 0 || headStop > next) {
                    break;
                }
                String head = new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"datafile\"")) {
                    int dataEnd = next - 2; // drop the CRLF before the delimiter
                    byte[] data = new byte[Math.max(0, dataEnd - (headStop + 4))];
                    System.arraycopy(body, headStop + 4, data, 0, data.length);
                    String filename = between(head, "filename=\"", "\"");
                    int dot = filename == null ? -1 : filename.lastIndexOf('.');
                    String[] stored = store(dot < 0 ? null : filename.substring(dot + 1), data);
                    JSONObject answer = new JSONObject().put("file", stored[0]);
                    if (stored[1] != null) {
                        answer.put("thumb", stored[1]);
                    }
                    owner.print("upload " + filename + " (" + data.length + " bytes) -> " + answer);
                    reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                start = next;
            }
            reply(exchange, 400, "text/plain", "no datafile part".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            owner.print("upload failed: " + e);
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getRawPath().substring("/files/".length());
        name = URLDecoder.decode(name.replaceAll("^/+", ""), StandardCharsets.UTF_8);
        byte[] data = read(name);
        owner.print("download " + name + (data == null ? " (not found)" : ""));
        if (data == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        }
    }

    /** A 600x300 JPEG: a plain grid with a red marker in the middle, made in code. */
    private void map(HttpExchange exchange) throws IOException {
        // The query is only logged, so every request gets the same picture; a real static map
        // service draws the place, zoom and size that the query asks for.
        owner.print("static map " + exchange.getRequestURI().getRawQuery());
        BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8F0E0));
        g.fillRect(0, 0, 600, 300);
        g.setColor(new Color(0xB0C4DE));
        for (int i = 0; i < 600; i += 50) {
            g.drawLine(i, 0, i, 300);
            g.drawLine(0, i, 600, i);
        }
        g.setColor(Color.RED);
        g.fillOval(290, 130, 20, 20);
        g.dispose();
        reply(exchange, 200, "image/jpeg", jpeg(image));
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String between(String text, String open, String close) {
        int a = text.indexOf(open);
        if (a < 0) {
            return null;
        }
        int b = text.indexOf(close, a + open.length());
        return b < 0 ? null : text.substring(a + open.length(), b);
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
