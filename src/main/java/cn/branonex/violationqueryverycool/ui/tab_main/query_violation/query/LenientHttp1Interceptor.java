package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.StatusLine;
import okhttp3.internal.http1.Http1Codec;

import okio.BufferedSource;
import okio.Sink;

/**
 * Network interceptor that swaps in a codec reading response headers leniently. It depends on
 * OkHttp 3 internals it casts to; non-HTTP/1 codecs pass through unchanged.
 */
public class LenientHttp1Interceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();

        HttpCodec httpCodec = realChain.httpStream();

        if (httpCodec instanceof Http1Codec) {
            httpCodec = new LenientHttp1Codec((Http1Codec) httpCodec, realChain.streamAllocation());
        }

        return realChain.proceed(request, realChain.streamAllocation(), httpCodec, (RealConnection) realChain.connection());
    }

    /**
     * Forwards everything to the delegate except reading response headers.
     */
    private static class LenientHttp1Codec implements HttpCodec {

        private final Http1Codec delegate;
        private final StreamAllocation allocation;
        private BufferedSource source = null;

        public LenientHttp1Codec(Http1Codec delegate, StreamAllocation allocation) {
            this.delegate = delegate;
            this.allocation = allocation;

            // Takes the delegate's private source by reflection. If that fails, source stays null
            // and the delegate parses headers itself.
            try {
                Field declaredField = Http1Codec.class.getDeclaredField("source");
                declaredField.setAccessible(true);
                source = (BufferedSource) declaredField.get(delegate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Sink createRequestBody(Request request, long contentLength) {
            return delegate.createRequestBody(request, contentLength);
        }

        @Override
        public void writeRequestHeaders(Request request) throws IOException {
            delegate.writeRequestHeaders(request);
        }

        @Override
        public void finishRequest() throws IOException {
            delegate.finishRequest();
        }

        @Override
        public Response.Builder readResponseHeaders(boolean expectContinue) throws IOException {

            if (source == null) {
                return delegate.readResponseHeaders(expectContinue);
            }

            try {
                StatusLine statusLine = StatusLine.parse(source.readUtf8LineStrict());

                Response.Builder responseBuilder = new Response.Builder()
                        .protocol(statusLine.protocol)
                        .code(statusLine.code)
                        .message(statusLine.message)
                        .headers(readLenientHeaders(statusLine.code));

                // The 100 response's headers are already consumed. Returning null without touching
                // state lets the final response be read next.
                if (expectContinue && statusLine.code == 100) {
                    return null;
                }

                // Header reading here bypasses the delegate, so its private state field is set by
                // reflection to what its body reading expects. A reflection failure is swallowed.
                setState(4);
                return responseBuilder;
            } catch (EOFException e) {
                // Callers get an IOException naming the stream allocation rather than a bare
                // EOFException.
                IOException exception = new IOException("unexpected end of stream on " + allocation);
                exception.initCause(e);
                throw exception;
            }

        }

        @Override
        public void flushRequest() throws IOException {
            delegate.flushRequest();
        }

        private void setState(int s) {
            try {
                Field field = Http1Codec.class.getDeclaredField("state");
                field.setAccessible(true);
                field.set(delegate, s);
                field.setAccessible(false);
            } catch (Exception e) {

            }
        }

        private Headers readLenientHeaders(int statusCode) throws IOException {
            Headers.Builder headersBuilder = new Headers.Builder();

            String line;
            // For 300–303, input ending before the blank line just ends the headers. Other codes
            // require the blank line and throw EOFException at end of input.
            if (statusCode >= 300 && statusCode <= 303) {
                while ((line = source.readUtf8Line()) != null) {
                    if (line.length() == 0) {
                        break;
                    }
                    Internal.instance.addLenient(headersBuilder, line);
                }
            } else {
                while ((line = source.readUtf8LineStrict()).length() != 0) {
                    Internal.instance.addLenient(headersBuilder, line);
                }
            }

            return headersBuilder.build();
        }

        @Override
        public ResponseBody openResponseBody(Response response) throws IOException {

            return delegate.openResponseBody(response);
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }
    }
}
