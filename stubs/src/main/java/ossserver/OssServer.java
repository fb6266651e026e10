// Stand-in for the Aliyun OSS server, which can't be reached here: a small server on 127.0.0.1 that
// keeps each bucket's objects as files in a folder. It answers path-style requests (/bucket/key):
// PUT stores an object and its x-oss-object-acl; GET answers it with that ACL, or with
// x-oss-process=video/snapshot,t_MS,f_jpg,... the video's frame at MS in its own size (JCodec).
// Requests are not authenticated.
package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jcodec.api.FrameGrab;
import org.jcodec.scale.AWTUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * Serves only PUT and GET of whole objects: any other method gets 405, though OSS also has HEAD
 * and DELETE; a GET on a bucket gets 404 rather than OSS's listing; and any exception while
 * handling becomes a 400 InvalidArgument rather than OSS's own error code.
 */
public class OssServer {
    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } catch (Exception e) {
                send(exchange, 400, "application/xml", error("InvalidArgument", e.toString()));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("OSS server on http://127.0.0.1:" + server.getAddress().getPort() + ", objects in " + args[1]);
    }

    private static void handle(HttpExchange exchange, Path root) throws Exception {
        String name = exchange.getRequestURI().getPath().substring(1);
        Path object = root.resolve(name);
        Path acl = root.resolve(".acl").resolve(name);
        if (exchange.getRequestMethod().equals("PUT")) {
            Files.createDirectories(object.getParent());
            try (InputStream body = exchange.getRequestBody()) {
                Files.copy(body, object, StandardCopyOption.REPLACE_EXISTING);
            }
            String objectAcl = exchange.getRequestHeaders().getFirst("x-oss-object-acl");
            Files.deleteIfExists(acl);
            if (objectAcl != null) {
                Files.createDirectories(acl.getParent());
                Files.write(acl, objectAcl.getBytes(StandardCharsets.UTF_8));
            }
            // OSS answers a PUT with the object's ETag, but here the 200 carries no headers and no
            // body.
            send(exchange, 200, null, new byte[0]);
        } else if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "application/xml", error("MethodNotAllowed", exchange.getRequestMethod()));
        } else if (!Files.isRegularFile(object)) {
            send(exchange, 404, "application/xml", error("NoSuchKey", "The specified key does not exist."));
        } else {
            if (Files.exists(acl)) {
                exchange.getResponseHeaders().add("x-oss-object-acl", new String(Files.readAllBytes(acl), StandardCharsets.UTF_8));
            }
            String process = null;
            for (String parameter : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                if (parameter.startsWith("x-oss-process=")) {
                    process = URLDecoder.decode(parameter.substring("x-oss-process=".length()), "UTF-8");
                }
            }
            if (process == null) {
                // Every object comes back as application/octet-stream, whatever Content-Type it
                // was put with, unlike OSS, which keeps that type.
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(object));
            } else {
                send(exchange, 200, "image/jpeg", snapshot(object, process));
            }
        }
    }

    /** video/snapshot,t_MS,f_FORMAT,...: the frame at MS milliseconds, in that image format. */
    private static byte[] snapshot(Path video, String process) throws Exception {
        String[] options = process.split(",");
        if (!options[0].equals("video/snapshot")) {
            throw new IllegalArgumentException("unsupported process " + options[0]);
        }
        double seconds = 0;
        String format = "jpg";
        for (String option : options) {
            if (option.startsWith("t_")) {
                seconds = Long.parseLong(option.substring(2)) / 1000.0;
            } else if (option.startsWith("f_")) {
                format = option.substring(2);
            }
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(AWTUtil.toBufferedImage(FrameGrab.getFrameAtSec(video.toFile(), seconds)), format, image);
        return image.toByteArray();
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
