package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

    /**
     * A captured request replayed against a source: its redirect ends the stream before the blank
     * line (read leniently), and the cookie it sets goes with the followed request; both carry the captured Host.
     */
    @Test
    public void replaysRawRequestThroughLenientRedirect() throws Exception {
        List<String> cookies = new CopyOnWriteArrayList<>();
        List<String> hosts = new CopyOnWriteArrayList<>();
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String path = in.readLine().split(" ")[1];
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.startsWith("Cookie:")) cookies.add(line);
                        if (line.startsWith("Host:")) hosts.add(line);
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("/a".equals(path)
                            ? "HTTP/1.1 302 Found\r\nLocation: /b\r\nSet-Cookie: sid=7\r\n"
                            : "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        serving.setDaemon(true);
        serving.start();
        try {
            byte[] raw = "GET /a HTTP/1.1\r\nHost: x\r\nAccept-Encoding: gzip\r\n\r\n".getBytes(StandardCharsets.UTF_8);
            byte[] body = new HttpPoster().sendRawRequest(false, "127.0.0.1", server.getLocalPort(), raw);

            assertEquals("ok", new String(body, StandardCharsets.UTF_8));
            assertEquals(List.of("Cookie: sid=7"), cookies);
            assertEquals(List.of("Host: x", "Host: x"), hosts);
        } finally {
            server.close();
        }
    }
}
