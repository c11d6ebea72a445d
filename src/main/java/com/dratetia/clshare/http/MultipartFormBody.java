/*
 * Builds a multipart/form-data request body from text fields and files and streams it to an
 * OutputStream. Text parts are encoded at once into an in-memory buffer, while each file part
 * keeps only its prebuilt header and the File, whose bytes are read when writeTo runs. The
 * constructor picks a random boundary that every part header and the closing line reuse, so the
 * value from getContentType must go with the body written by the same instance. getContentLength
 * adds up the same pieces writeTo emits, so it can be sent as the request length before writing.
 */
package com.dratetia.clshare.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class MultipartFormBody {

    final private static String logTag = MultipartFormBody.class.getSimpleName();

    final private static byte[] crlf = "\r\n".getBytes();
    final private static byte[] binaryEncodingHeader = "Content-Transfer-Encoding: binary\r\n".getBytes();
    /**
     * Alphabet of 64 characters; the constructor draws 30 of them at random to form the boundary.
     */
    final private static char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Inner class so its header can use the enclosing instance's boundaryLine; the header,
     * including the file's name, is fixed when the part is added, but the file contents are read
     * only in writeTo.
     */
    private class FilePart {
        public byte[] header;
        public File file;

        public FilePart(String name, File file, String mimeType) {
            this.header = createHeader(name, file.getName(), mimeType);
            this.file = file;
        }

        /**
         * The header is the boundary line, the disposition with name and filename, the content
         * type and the binary transfer encoding, then an empty CRLF line that separates the
         * headers from the file bytes.
         */
        private byte[] createHeader(String name, String filename, String mimeType) {
            ByteArrayOutputStream headerStream = new ByteArrayOutputStream();

            try {
                headerStream.write(boundaryLine);
                headerStream.write(fileDispositionHeader(name, filename));
                headerStream.write(contentTypeHeader(mimeType));
                headerStream.write(binaryEncodingHeader);
                headerStream.write(crlf);

            } catch (IOException e) {
                Log.e(logTag, "createHeader ByteArrayOutputStream exception", e);
            }

            return headerStream.toByteArray();
        }

        /**
         * Must match what writeTo emits: header, file bytes, trailing CRLF. For example, a
         * 1000-byte file with a 150-byte header gives 1152. The file size is read at call time, so
         * the file must not change before writeTo.
         */
        public long getLength() {
            long contentLength = file.length();
            contentLength += crlf.length; // CRLF after file contents, before next boundary
            contentLength += header.length;
            return contentLength;
        }

        public void writeTo(OutputStream out) throws IOException {
            out.write(header);
            countBytes(header.length);

            // The stream is closed in a finally block, so it is released even if the read or a
            // write fails.
            FileInputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                    countBytes(bytesRead);
                }
                out.write(crlf);
                countBytes(crlf.length);

                out.flush();
            } finally {
                closeQuietly(inputStream);
            }
        }
    }

    /**
     * File parts in the order added; they are written after the whole text buffer, so text fields
     * always come before files in the body whatever the order of the add calls.
     */
    private final List<FilePart> parts = new ArrayList<>();
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private final String boundary;
    private final byte[] boundaryLine;
    private final byte[] closingBoundaryLine;

    public MultipartFormBody() {
        StringBuilder boundaryBuilder = new StringBuilder();
        Random rand = new Random();
        // With 30 characters the boundary line is 34 bytes (two dashes, 30 characters, CRLF) and
        // the closing line is 36 bytes.
        int boundaryLength = 30;
        for (int i = 0; i < boundaryLength; i++) {
            boundaryBuilder.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        boundary = boundaryBuilder.toString();

        boundaryLine = ("--" + boundary + "\r\n").getBytes();
        closingBoundaryLine = ("--" + boundary + "--\r\n").getBytes();
    }

    /**
     * Appends a complete part to the buffer at once: boundary, disposition, content type, blank
     * line, value bytes, CRLF. A null value throws NullPointerException at getBytes.
     */
    public void addPart(String name, String value, String mimeType) {
        try{
            buffer.write(boundaryLine);
            buffer.write(contentDispositionHeader(name));
            buffer.write(contentTypeHeader(mimeType));
            buffer.write(crlf);
            buffer.write(value.getBytes());
            buffer.write(crlf);
        }catch(IOException e){
            Log.e(logTag, "addPart ByteArrayOutputStream exception", e);
        }
    }

    public void addTextPart(String name, String value, String charset) {
        // A null charset falls back to UTF-8, giving "text/plain; charset=UTF-8".
        String mimeType = "text/plain; charset=" + (charset != null ? charset : "UTF-8");
        addPart(name, value, mimeType);
    }

    public void addFilePart(String name, File file) {
        addFilePart(name, file, null);
    }

    public void addFilePart(String name, File file, String mimeType) {
        // A null mimeType becomes application/octet-stream before the header is built.
        parts.add(new MultipartFormBody.FilePart(name, file, defaultMimeType(mimeType)));
    }

    private byte[] contentTypeHeader(String mimeType) {
        return ("Content-Type: " + defaultMimeType(mimeType) + "\r\n").getBytes();
    }

    private byte[] contentDispositionHeader(String name) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes();
    }

    private byte[] fileDispositionHeader(String name, String filename) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes();
    }

    // Bytes written so far and total size of the current write
    private int bytesWritten;
    private int totalSize;
    /**
     * Tallies bytes as this class and FilePart.writeTo emit them; writeTo resets the count to zero
     * first.
     */
    private void countBytes(int chunk) {
        bytesWritten += chunk;
    }

    /**
     * @return output size, or -1 if the length of a part is unknown
     */
    public long getContentLength() {
        // Example: 200 buffered text bytes, one file part of 1152 bytes and the 36-byte closing
        // line give 1388.
        long contentLength = buffer.size();
        for (FilePart part : parts) {
            long l = part.getLength();
            if (l < 0) {
                return -1; // One of the parts has unknown size
            }
            contentLength += l;
        }
        contentLength += closingBoundaryLine.length;
        return contentLength;
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * Writes buffered text parts, then the file parts, then the closing boundary, in the same
     * order getContentLength counts them. The buffer is written without being cleared and the
     * files are reopened, so the same body can be written again.
     */
    public void writeTo(OutputStream out) throws IOException {
        bytesWritten = 0;
        totalSize = (int)getContentLength();

        buffer.writeTo(out);
        countBytes(buffer.size());
        for (FilePart part : parts) {
            part.writeTo(out);
        }
        out.write(closingBoundaryLine);
        countBytes(closingBoundaryLine.length);

    }

    /**
     * Failures on close are only logged, so they don't replace an exception already thrown from
     * the copy loop.
     */
    private void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.d("clshare", String.format("Cannot close input stream : %s",
                        e.getMessage()));
            }
        }
    }

    private String defaultMimeType(String mimeType)
    {
        return mimeType != null ? mimeType : "application/octet-stream";
    }
}
