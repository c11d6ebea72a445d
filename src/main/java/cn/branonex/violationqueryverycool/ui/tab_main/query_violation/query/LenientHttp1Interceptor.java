/*
 * Before each network request goes on, the codec held by OkHttp's exchange is replaced with a
 * wrapper. The wrapper forwards every call to the original HTTP/1 codec except
 * readResponseHeaders. That method reads the status line and headers itself from the original
 * codec's socket source, which it obtains by reflection. For 300–303 responses it also accepts a
 * stream that ends before the blank line after the headers. The swap has to happen before proceed,
 * because the later stages of the chain read the response through the exchange's codec.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.StatusLine;
import okhttp3.internal.http1.Http1ExchangeCodec;

import okio.BufferedSource;
import okio.Sink;
import okio.Source;

/**
 * Network interceptor that swaps in a codec reading response headers leniently. It depends on
 * OkHttp 3.14 internals it casts to (the exchange's codec is swapped in place, by reflection);
 * non-HTTP/1 codecs pass through unchanged.
 */
public class LenientHttp1Interceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // This cast only holds for OkHttp's own chain. For a network interceptor the exchange is
        // already set up.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();

        Exchange exchange = realChain.exchange();
        try {
            Field codecField = Exchange.class.getDeclaredField("codec");
            codecField.setAccessible(true);
            Object httpCodec = codecField.get(exchange);
            if (httpCodec instanceof Http1ExchangeCodec) {
                codecField.set(exchange, new LenientHttp1Codec((Http1ExchangeCodec) httpCodec));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realChain.proceed(request);
    }

    private static class LenientHttp1Codec implements ExchangeCodec {

        private final Http1ExchangeCodec delegate;
        /**
         * The delegate's buffered socket source. It stays null if reflection fails, and then
         * header reading falls back to the delegate.
         */
        private BufferedSource source = null;

        public LenientHttp1Codec(Http1ExchangeCodec delegate) {
            this.delegate = delegate;

            try {
                Field declaredField = Http1ExchangeCodec.class.getDeclaredField("source");
                declaredField.setAccessible(true);
                source = (BufferedSource) declaredField.get(delegate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The forwarding methods leave the connection, request writing, body framing, trailers and
         * cancellation to the delegate's own logic.
         */
        @Override
        public RealConnection connection() {
            return delegate.connection();
        }

        @Override
        public Sink createRequestBody(Request request, long contentLength) throws IOException {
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
                // StatusLine.parse throws ProtocolException on a malformed status line; only
                // EOFException is rewrapped below.
                StatusLine statusLine = StatusLine.parse(source.readUtf8LineStrict());

                // Headers are read before the 100 check, so the headers of an interim 100 response
                // are consumed here too.
                Response.Builder responseBuilder = new Response.Builder()
                        .protocol(statusLine.protocol)
                        .code(statusLine.code)
                        .message(statusLine.message)
                        .headers(readLenientHeaders(statusLine.code));

                // Returning null tells OkHttp that the server answered 100 Continue and the
                // request body should be sent.
                if (expectContinue && statusLine.code == 100) {
                    return null;
                }

                // The delegate's own header read is skipped, so its private state field is written
                // here before the body is opened.
                setState(4);
                return responseBuilder;
            } catch (EOFException e) {
                // Callers get an IOException naming the connection rather than a bare
                // EOFException.
                IOException exception = new IOException("unexpected end of stream on " + delegate.connection());
                exception.initCause(e);
                throw exception;
            }

        }

        @Override
        public void flushRequest() throws IOException {
            delegate.flushRequest();
        }

        /**
         * Failures are ignored and leave the delegate's state unchanged. Access is switched off
         * again after the write.
         */
        private void setState(int s) {
            try {
                Field field = Http1ExchangeCodec.class.getDeclaredField("state");
                field.setAccessible(true);
                field.set(delegate, s);
                field.setAccessible(false);
            } catch (Exception e) {

            }
        }

        private Headers readLenientHeaders(int statusCode) throws IOException {
            Headers.Builder headersBuilder = new Headers.Builder();

            String line;
            // For 300–303, readUtf8Line returns null at end of stream instead of throwing, so a
            // redirect whose connection closes early still yields the headers read so far. Other
            // codes use the strict read, which throws EOFException and is rewrapped above.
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
        public long reportedContentLength(Response response) {
            return delegate.reportedContentLength(response);
        }

        @Override
        public Source openResponseBodySource(Response response) {
            return delegate.openResponseBodySource(response);
        }

        @Override
        public Headers trailers() {
            return delegate.trailers();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }
    }
}
