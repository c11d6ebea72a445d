/*
 * Extends WebResourceResponse, and its nested CancelableInputStream holds an OkHttp Call and
 * Response next to an inner stream. The read methods pass straight to the inner stream. skip,
 * available, mark, reset and markSupported fall back to the InputStream base behaviour when there
 * is no inner stream. close releases the response and the stream together, and cancel aborts the
 * call.
 */
package com.dratetia.libraries.clinfo.widget;

import android.webkit.WebResourceResponse;

import com.dratetia.support.clutils.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class ImgResourceResponse extends WebResourceResponse {
    public static class CancelableInputStream extends InputStream{

        private Call call;
        private InputStream stream;
        private Response response;

        @Override
        public int read() throws IOException {
            return stream.read();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return stream.read(buffer);
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            return stream.read(buffer, offset, count);
        }

        @Override
        public void close() throws IOException {
            // The response is closed first, then the inner stream; with no inner stream, the base
            // class close runs.
            if (response != null) {
                response.close();
            }
            if (stream != null) {
                IoUtils.close(stream);
            } else {
                super.close();
            }
        }

        public void cancel() {
            // Cancelling the call stops the HTTP request; with no call set, nothing happens.
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            if (stream == null) {
                return super.skip(byteCount);
            } else {
                return stream.skip(byteCount);
            }
        }

        @Override
        public int available() throws IOException {
            if (stream != null) {
                return stream.available();
            }

            return super.available();
        }

        @Override
        public synchronized void mark(int readLimit) {
            if (stream != null) {
                stream.mark(readLimit);
            } else {
                super.mark(readLimit);
            }
        }

        @Override
        public synchronized void reset() throws IOException {
            if (stream != null) {
                stream.reset();
            } else {
                super.reset();
            }
        }

        @Override
        public boolean markSupported() {
            if (stream != null) {
                return stream.markSupported();
            }

            return super.markSupported();
        }
    }

    protected ImgResourceResponse() {
        super(null, null, null);
    }
}
