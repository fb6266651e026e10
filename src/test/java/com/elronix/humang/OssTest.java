/*
 * Drives the storage native module from the JS side against a local storage server that keeps its
 * objects in a temporary folder. Each test starts a fresh server, launches the app and points the
 * client at the server. call then sends one JS call and polls until its promise settles. The tests
 * cover uploads with and without a public ACL, uploads that fail locally or on the network, and
 * fetching a video frame as base64 image data, including a missing object and a truncated
 * download.
 */
package com.elronix.humang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import ossserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class OssTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Start start = new Start();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the server keeps its files under the oss
        // folder, which the tests then read directly.
        server = OssServer.start(0, folder.newFolder("oss").toPath());
        start.launchApp();
        init(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Calling this again with another port points the client at a different server, as the failure
     * tests do.
     */
    private void init(int port) throws Exception {
        start.run("js OssModule.OssClientInit [{\"endpoint\":\"http://127.0.0.1:" + port
                + "\",\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"token\"}]");
    }

    /** JS calls the method and waits for its promise. */
    private Object call(String method, String args) throws Exception {
        start.run("js OssModule." + method + " [" + args + "]");
        // Polls up to 200 times at 50 ms each, about 10 s in all; if the promise never settles,
        // the result is null.
        for (int i = 0; i < 200 && !start.resolved.containsKey("OssModule." + method); i++) {
            start.run("wait 50");
        }
        // Removing the entry makes a later call to the same method wait for its own result.
        return start.resolved.remove("OssModule." + method);
    }

    private Object upload(String key, File file, String accessAuth) throws Exception {
        return call("OssUpload", "{\"bucketName\":\"humang\",\"objectKey\":\"" + key + "\",\"filePath\":\"" + file
                + "\",\"accessAuth\":\"" + accessAuth + "\"}");
    }

    @Test
    public void uploadStoresTheFileWithItsAcl() throws Exception {
        File file = folder.newFile("photo.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        assertEquals("success", upload("a/photo.jpg", file, "public-read"));
        File stored = new File(folder.getRoot(), "oss/humang/a/photo.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(stored.toPath()));
        // The ACL value is stored in a parallel .acl tree that uses the same bucket and key path.
        assertEquals("public-read", new String(Files.readAllBytes(new File(folder.getRoot(), "oss/.acl/humang/a/photo.jpg").toPath())));
        assertEquals("success", upload("a/other.jpg", file, "private"));
        // A private upload leaves no ACL file.
        assertFalse(new File(folder.getRoot(), "oss/.acl/humang/a/other.jpg").exists());
    }

    @Test
    public void uploadFailuresResolveErr() throws Exception {
        // A local file that does not exist makes the upload resolve err.
        assertEquals("err", upload("missing", new File(folder.getRoot(), "missing.jpg"), "public-read"));
        File file = folder.newFile("photo.jpg");
        server.stop(0);
        // Re-initializing on the stopped server's port makes the next upload fail to connect.
        init(server.getAddress().getPort());
        assertEquals("err", upload("a/photo.jpg", file, "public-read"));
    }

    @Test
    public void videoFrameIsTheFrameAtOneSecond() throws Exception {
        File video = folder.newFile("video.mp4");
        // At 2 frames per second the four frames land at 0, 0.5, 1 and 1.5 s, so the frame at one
        // second is the first blue one.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(video, 2);
        for (Color color : new Color[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}) {
            BufferedImage frame = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D graphics = frame.createGraphics();
            graphics.setColor(color);
            graphics.fillRect(0, 0, 64, 48);
            encoder.encodeImage(frame);
        }
        encoder.finish();
        assertEquals("success", upload("v.mp4", video, "private"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(
                (String) call("OssVideoFrame", "{\"bucketName\":\"humang\",\"objectKey\":\"v.mp4\"}"))));
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
        Color color = new Color(image.getRGB(32, 24));
        // Checks the centre pixel with margins, since lossy encoding shifts the pure colours.
        assertTrue(color.toString(), color.getBlue() > 200 && color.getRed() < 60);
        assertEquals("err", call("OssVideoFrame", "{\"bucketName\":\"humang\",\"objectKey\":\"none.mp4\"}"));
        // The connection drops after 100 of the 5000 bytes the server announced.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        broken.start();
        init(broken.getAddress().getPort());
        assertEquals("err", call("OssVideoFrame", "{\"bucketName\":\"humang\",\"objectKey\":\"v.mp4\"}"));
        broken.stop(0);
    }
}
