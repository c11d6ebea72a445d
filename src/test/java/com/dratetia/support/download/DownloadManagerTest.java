package com.dratetia.support.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.filename.Md5FileNamer;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.dratetia.support.download.state.DownloadStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadSavesTheFileAndReportsItComplete() throws Exception {
        final byte[] body = "voice-bytes".getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/v/1.amr";

        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(new DownloadConfig.Builder(context).build());
        final File[] completed = new File[1];
        manager.download(url, new EmptyDownloadListener() {
            @Override
            public void onComplete(DownloadInfo info, File file) {
                completed[0] = file;
            }
        });
        for (int i = 0; i < 250 && completed[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals(body, Files.readAllBytes(completed[0].toPath()));
        assertEquals(completed[0], manager.getDownloadedFile(url));
        assertEquals(DownloadStatus.COMPLETED, manager.getStatus(url));
    }

    @Test
    public void aTempFileHoldingTheWholeBodyCompletesWhenTheRangeIsNotSatisfiable() throws Exception {
        final byte[] body = "voice-bytes".getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/v/2.amr";

        DownloadManager manager = DownloadManager.getInstance();
        manager.init(new DownloadConfig.Builder(RuntimeEnvironment.getApplication()).build());
        Files.write(new File(manager.getDownloadDirectory(), new Md5FileNamer().toFileName(url) + ".tmp").toPath(), body);
        final File[] completed = new File[1];
        manager.download(url, new EmptyDownloadListener() {
            @Override
            public void onComplete(DownloadInfo info, File file) {
                completed[0] = file;
            }
        });
        for (int i = 0; i < 250 && completed[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals(body, Files.readAllBytes(completed[0].toPath()));
    }
}
