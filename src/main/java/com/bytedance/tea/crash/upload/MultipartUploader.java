/*
 * Builds a multipart/form-data POST over HttpURLConnection and can gzip the whole request body.
 * The constructor opens the connection, sets the headers and opens the body stream. Callers then
 * write parts with addFormField and addFilePart, and must call finish last; finish writes the
 * closing delimiter, closes the stream and reads the reply. Only one of gzipStream and
 * outputStream is created, chosen by gzipEnabled, and every write branches on that same flag.
 */
package com.bytedance.tea.crash.upload;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MultipartUploader {
    private final String boundary;
    private HttpURLConnection connection;
    private DataOutputStream outputStream;
    private GZIPOutputStream gzipStream;
    private String charset;
    private boolean gzipEnabled;

    MultipartUploader(String uploadUrl, String charset, boolean gzipEnabled) throws IOException {
        this.charset = charset;
        this.gzipEnabled = gzipEnabled;

        // The boundary is the current time in milliseconds between two fixed strings, so a clock
        // value of 12345 gives "AAA12345AAA". Every part in one request shares it, and the server
        // splits the body wherever "--" plus this text appears.
        boundary = "AAA" + System.currentTimeMillis() + "AAA";
        URL url = new URL(uploadUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // enable gzip
        if (gzipEnabled) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            // getOutputStream commits the request headers, so every setRequestProperty call has to
            // come before this branch.
            gzipStream = new GZIPOutputStream(connection.getOutputStream());
        } else {
            outputStream = new DataOutputStream(connection.getOutputStream());
        }
    }

    /**
     * Writes one text part: the delimiter line, the part headers, a blank line, then the value and
     * a CRLF. An IOException is only printed here, so the caller is not told that the write
     * failed.
     */
    public void addFormField(String name, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append("\r\n");
        builder.append("Content-Type: text/plain; charset=").append(charset).append("\r\n");
        // Multipart format requires this empty line between a part's headers and its content.
        builder.append("\r\n");
        builder.append(value).append("\r\n");
        try {
            if (gzipEnabled) {
                gzipStream.write(builder.toString().getBytes());
            } else {
                outputStream.write(builder.toString().getBytes());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The part headers are written first. The file is then copied in 8 KiB chunks, so a large file
     * is never held in memory at once. Errors from reading the file or writing the body reach the
     * caller.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        StringBuilder builder = new StringBuilder();
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"")
                .append(fieldName).append("\"; filename=\"").append(fileName).append("\"").append("\r\n");
        builder.append("Content-Transfer-Encoding: binary").append("\r\n");
        builder.append("\r\n");
        if (gzipEnabled) {
            gzipStream.write(builder.toString().getBytes());
        } else {
            outputStream.write(builder.toString().getBytes());
        }

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[8 * 1024];
        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (gzipEnabled) {
                gzipStream.write(buffer, 0, bytesRead);
            } else {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        inputStream.close();
        // The trailing CRLF ends this part's content before the next delimiter. Only the
        // uncompressed stream is flushed here; gzip output stays buffered until finish.
        if (gzipEnabled) {
            gzipStream.write("\r\n".getBytes());
        } else {
            outputStream.write("\r\n".getBytes());
            outputStream.flush();
        }
    }

    /**
     * Call this once, after every part has been written. The request is sent and the reply read
     * when getResponseCode runs. On status 200 the reply lines are joined with no separators, so
     * the lines "{" and "}" give "{}". Any other status throws an IOException.
     */
    public String finish() throws IOException {
        List<String> response = new ArrayList<String>();
        String finishWord = "\r\n--" + boundary + "--\r\n";
        byte[] finishBytes = finishWord.getBytes();
        if (gzipEnabled) {
            gzipStream.write(finishBytes);
            // finish writes the gzip trailer before close, so the server receives a complete
            // compressed body.
            gzipStream.finish();
            gzipStream.close();
        } else {
            outputStream.write(finishBytes);
            outputStream.flush();
            outputStream.close();
        }

        // response
        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        StringBuilder builder = new StringBuilder();
        for (String line : response) {
            builder.append(line);
        }
        return builder.toString();
    }
}
