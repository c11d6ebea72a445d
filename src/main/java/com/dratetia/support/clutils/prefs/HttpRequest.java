package com.dratetia.support.clutils.prefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * A fluid interface for making HTTP requests using an underlying
 * {@link HttpURLConnection} (or sub-class).
 * <p>
 * Each instance supports making a single request and cannot be reused for
 * further requests.
 * <p>
 * Methods in this class fall into several groups: <br>
 * <br>
 * <ul>
 * <li>Static {@link #post(CharSequence)} and {@link #get(CharSequence)}
 * methods to start a new request. These are just convenient starting points for
 * the fluent interface. Feel free to just construct an instance directly.</li>
 * <li>Response methods such as {@link #ok()} and {@link #body()} that will
 * cause the request to be sent and then return a value</li>
 * <li>Chained setters such as {@link #readTimeout(int)} and
 * {@link #connectTimeout(int)} that return the instance to facilitate method
 * chaining on the instance as a fluent interface.
 * <li>Inner interfaces {@link ConnectionFactory} and
 * {@link ProgressListener} that are used to allow customization of the
 * HttpRequest class</li>
 * </ul>
 * <p>
 * An exception is thrown if a connection can't be made. This can be trapped with {@link HttpException}.
 *
 * <h3>GET a response as a string</h3>
 *
 * <pre>
 * String response = get(&quot;http://google.com&quot;).body();
 * </pre>
 */
public class HttpRequest {
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Represents an HTTP exception.
     */
    public static class HttpException extends RuntimeException {
        /**
         * Create a new HttpException with the given IOException cause
         *
         * @param cause
         */
        public HttpException(final IOException cause) {
            super(cause);
        }

        /**
         * Get exception cause
         *
         * @return cause
         */
        @Override
        public IOException getCause() {
            return (IOException) super.getCause();
        }
    }

    /**
     * Callback interface for reporting transfer progress while making a request to a remote server.
     */
    public interface ProgressListener {

        /**
         * Callback method for reporting transfer progress
         *
         * @param uploaded
         * @param total
         */
        void onProgress(long uploaded, long total);

        /**
         * A no-op implementation of this interface
         */
        ProgressListener NO_OP = new ProgressListener() {

            @Override
            public void onProgress(long uploaded, long total) {
            }
        };
    }

    /**
     * Request output stream
     */
    public static class RequestWriter extends BufferedOutputStream {

        private final CharsetEncoder encoder;

        /**
         * @param output
         * @param charset
         */
        public RequestWriter(final OutputStream output, final String charset, final int bufferSize) {
            super(output, bufferSize);
            encoder = Charset.forName(normalizeCharset(charset)).newEncoder();
        }

        /**
         * Write string to stream
         *
         * @param value
         * @return this stream
         * @throws IOException
         */
        public RequestWriter writeText(final String value) throws IOException {
            final ByteBuffer bytes = encoder.encode(CharBuffer.wrap(value));
            super.write(bytes.array(), 0, bytes.limit());
            return this;
        }
    }

    private static ConnectionFactory connectionFactory = ConnectionFactory.DEFAULT;

    private HttpURLConnection connection = null;
    private boolean closeQuietly = true;
    private final URL url;
    private final String method;
    private String proxyHost;
    private int port;
    private boolean gzipEnabled = false;
    private int bufferSize = 8192;
    private long totalLength = -1;
    private long transferred = 0;
    private ProgressListener progressListener = ProgressListener.NO_OP;
    private RequestWriter requestWriter;
    private boolean writeEmptyOnClose;

    /**
     * @param charset
     * @return given charset or "UTF-8" if null or empty
     */
    private static String normalizeCharset(String charset) {
        return charset != null && charset.length() > 0 ? charset
                : "UTF-8";
    }

    
    /**
     * Start a 'GET' request to given URL
     *
     * @param url
     * @return request
     * @throws HttpException
     */
    public static HttpRequest get(CharSequence url) throws HttpException {
        return new HttpRequest(url, "GET");
    }

    /**
     * Start a 'POST' request to given URL
     *
     * @param url
     * @return request
     * @throws HttpException
     */
    public static HttpRequest post(CharSequence url) throws HttpException {
        return new HttpRequest(url, "POST");
    }

    /**
     * Create HTTP connection wrapper
     *
     * @param url
     * @param method
     * @throws HttpException
     */
    public HttpRequest(final CharSequence url, final String method) throws HttpException {
        try {
            this.url = new URL(url.toString());
        } catch (final MalformedURLException e) {
            throw new HttpException(e);
        }
        this.method = method;
    }

    private Proxy createProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
    }

    /**
     * Create an HTTP connection using the {@link ConnectionFactory}, proxied if a proxy host is set.
     *
     * @return new HTTP connection
     */
    private HttpURLConnection openConnection() {
        try {
            final HttpURLConnection connection;
            if (proxyHost != null) {
                connection = connectionFactory.open(url, createProxy());
            } else {
                connection = connectionFactory.open(url);
            }
            connection.setRequestMethod(method);
            return connection;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    @Override
    public String toString() {
        return getMethod() + ' ' + getUrl();
    }

    /**
     * Get underlying connection
     *
     * @return connection
     */
    public HttpURLConnection getConnection() {
        if (connection == null) {
            connection = openConnection();
        }
        return connection;
    }

    /**
     * Get the status code of the response
     *
     * @return response code
     * @throws HttpException
     */
    public int responseCode() throws HttpException {
        try {
            close();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Is the response code a 200 OK?
     *
     * @return true if 200, false otherwise
     * @throws HttpException
     */
    public boolean ok() throws HttpException {
        return HttpURLConnection.HTTP_OK == responseCode();
    }

    /**
     * Get a new buffered output stream for holding a response body
     *
     * @return output stream
     */
    protected ByteArrayOutputStream newOutputBuffer() {
        final int size = contentLength();
        if (size > 0)
            return new ByteArrayOutputStream(size);
        else
            return new ByteArrayOutputStream();
    }

    /**
     * Get response body as String using the given character encoding
     *
     * @return String
     */
    public String bodyAs(String charset) throws HttpException {
        ByteArrayOutputStream output = newOutputBuffer();
        try  {
            copy(bufferedStream(), output);
            return output.toString(normalizeCharset(charset));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Get response body as String using character encoding returned from {@link #charset()}
     *
     * @return String
     * @throws HttpException
     */
    public String body() throws HttpException {
        return bodyAs(charset());
    }

    /**
     * Get input stream for a stream of data from response body
     *
     * @return stream
     * @throws HttpException
     */
    public BufferedInputStream bufferedStream() throws HttpException {
        return new BufferedInputStream(stream(), bufferSize);
    }

    /**
     * Get stream for response body
     *
     * @return input stream
     * @throws HttpException
     */
    public InputStream stream() throws HttpException {
        InputStream stream;
        if (responseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
            try {
                stream = getConnection().getInputStream();
            } catch (IOException e) {
                throw new HttpException(e);
            }
        } else {
            stream = getConnection().getErrorStream();
            if (stream == null) {
                try {
                    stream = getConnection().getInputStream();
                } catch (IOException e) {
                    if (contentLength() > 0)
                        throw new HttpException(e);
                    else
                        stream = new ByteArrayInputStream(new byte[0]);
                }
            }
        }

        if (!gzipEnabled || !"gzip".equals(contentEncoding()))
            return stream;
        else
            try {
                return new GZIPInputStream(stream);
            } catch (IOException e) {
                throw new HttpException(e);
            }
    }

    /**
     * Set read timeout on connection to given value
     *
     * @param timeout
     * @return this request
     */
    public HttpRequest readTimeout(int timeout) {
        getConnection().setReadTimeout(timeout);
        return this;
    }

    /**
     * Set connect timeout on connection to given value
     *
     * @param timeout
     * @return this request
     */
    public HttpRequest connectTimeout(int timeout) {
        getConnection().setConnectTimeout(timeout);
        return this;
    }

    /**
     * Get response header
     *
     * @param name
     * @return response header
     * @throws HttpException
     */
    public String header(final String name) throws HttpException {
        closeUnchecked();
        return getConnection().getHeaderField(name);
    }

    /**
     * Get integer response header
     *
     * @param name
     * @return response header
     * @throws HttpException
     */
    public int intHeader(final String name) throws HttpException {
        return intHeaderOrDefault(name, -1);
    }

    /**
     * Get integer response header that may also return a default value
     *
     * @param name
     * @param def
     * @return response header
     * @throws HttpException
     */
    public int intHeaderOrDefault(final String name, final int def) throws HttpException {
        closeUnchecked();
        return getConnection().getHeaderFieldInt(name, def);
    }

    /**
     * Get parameter with a given name from header value in response
     *
     * @param headerName
     * @param paramName
     * @return parameter value or null if missing
     */
    public String parameter(String headerName, String paramName) {
        return getParameter(header(headerName), paramName);
    }

    /**
     * Get parameter value from header value
     *
     * @param value
     * @param paramName
     * @return parameter value or null if missing
     */
    protected String getParameter(String value, String paramName) {
        if (value == null || value.length() == 0)
            return null;

        int length = value.length();
        int start = value.indexOf(';') + 1;
        if (start == 0 || start == length)
            return null;

        int end = value.indexOf(';', start);
        if (end == -1)
            end = length;

        while (start < end) {
            int nameEnd = value.indexOf('=', start);
            if (nameEnd != -1 && nameEnd < end
                    && paramName.equals(value.substring(start, nameEnd).trim())) {
                String paramValue = value.substring(nameEnd + 1, end).trim();
                int valueLength = paramValue.length();
                if (valueLength != 0)
                    if (valueLength > 2 && '"' == paramValue.charAt(0)
                            && '"' == paramValue.charAt(valueLength - 1))
                        return paramValue.substring(1, valueLength - 1);
                    else
                        return paramValue;
            }

            start = end + 1;
            end = value.indexOf(';', start);
            if (end == -1)
                end = length;
        }

        return null;
    }

    /**
     * Get 'charset' parameter from 'Content-Type' response header
     *
     * @return charset or null if none
     */
    public String charset() {
        return parameter("Content-Type", "charset");
    }

    /**
     * Get 'Content-Encoding' response header
     *
     * @return response header
     * @throws HttpException
     */
    public String contentEncoding() {
        return header("Content-Encoding");
    }

    /**
     * Get 'Content-Length' response header
     *
     * @return response header
     * @throws HttpException
     */
    public int contentLength() {
        return intHeader("Content-Length");
    }

    protected HttpRequest copy(final InputStream input, final OutputStream output)
            throws IOException {
        return new ClosingCallable<HttpRequest>(input, closeQuietly) {

            @Override
            public HttpRequest compute() throws IOException, HttpException {
                final byte[] buffer = new byte[bufferSize];
                int size;
                while ((size = input.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                    transferred += size;
                    progressListener.onProgress(transferred, totalLength);
                }
                return HttpRequest.this;
            }

        }.call();
    }

    /**
     * Set the progress callback for this request
     *
     * @return this request
     */
    public HttpRequest progress(final ProgressListener callback) {
        if (callback == null) {
            progressListener = ProgressListener.NO_OP;
        } else {
            progressListener = callback;
        }
        return this;
    }

    private HttpRequest addLength(final long length) {
        if (totalLength == -1)
            totalLength = 0;

        totalLength += length;

        return this;
    }

    /**
     * Flush and close underlying request stream.
     * <p>
     * This doesn't disconnect the connection in order to reuse keep-alive
     * connections.
     *
     * @throws IOException
     */
    protected HttpRequest close() throws IOException {
        progress(null);

        if (requestWriter == null)
            return this;

        if (writeEmptyOnClose) {
            requestWriter.writeText("");
        }

        if (closeQuietly) {
            try {
                requestWriter.close();
            } catch (IOException ignored) {
                // Ignored
            }
        } else
            requestWriter.close();
        requestWriter = null;
        return this;
    }

    /**
     * Call {@link #close()} but wrap any thrown exception in an {@link HttpException}
     *
     * @return this request
     * @throws HttpException
     */
    protected HttpRequest closeUnchecked() throws HttpException {
        try {
            return close();
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Open output stream to connection
     *
     * @return this request
     * @throws IOException
     */
    protected HttpRequest openWriter() throws IOException {
        if (requestWriter != null) {
            return this;
        }
        getConnection().setDoOutput(true);
        final String charset = getParameter(getConnection().getRequestProperty("Content-Type"),
                "charset");
        requestWriter = new RequestWriter(getConnection().getOutputStream(), charset, bufferSize);
        return this;
    }

    /**
     * Set request body to given bytes
     * @param input
     * @return this request
     * @see #send(InputStream)
     */
    public HttpRequest send(final byte[] input) throws HttpException {
        if (input != null) {
            addLength(input.length);
        }
        return send(new ByteArrayInputStream(input));
    }

    /**
     * Set request body to contents of given stream
     *
     * @param input
     * @return this request
     * @throws HttpException
     */
    public HttpRequest send(final InputStream input) throws HttpException {
        try {
            openWriter();
            copy(input, requestWriter);
            return this;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Get the {@link URL} for this request
     *
     * @return request URL
     */
    public URL getUrl() {
        return getConnection().getURL();
    }

    /**
     * Get the request method
     *
     * @return method
     */
    public String getMethod() {
        return getConnection().getRequestMethod();
    }

    protected static abstract class SafeCallable<V> implements Callable<V> {

        @Override
        public V call() throws HttpException {
            // a close failure is only reported when no other exception is already being thrown
            boolean thrown = false;
            try {
                return compute();
            } catch (HttpException e) {
                thrown = true;
                throw e;
            } catch (IOException e) {
                thrown = true;
                throw new HttpException(e);
            } finally {
                try {
                    afterCall();
                } catch (IOException e) {
                    if (!thrown)
                        throw new HttpException(e);
                }
            }
        }

        /**
         * Do work
         *
         * @return result
         * @throws HttpException
         * @throws IOException
         */
        protected abstract V compute() throws HttpException, IOException;

        /**
         * Perform additional cleanup actions
         *
         * @throws IOException
         */
        protected abstract void afterCall() throws IOException;
    }

    protected static abstract class ClosingCallable<V> extends SafeCallable<V> {

        private final Closeable closeable;
        private final boolean closeOnCall;

        /**
         * Create closing task wrapper
         *
         * @param closeable
         * @param ignoreCloseExceptions
         */
        protected ClosingCallable(final Closeable closeable, final boolean ignoreCloseExceptions) {
            this.closeable = closeable;
            this.closeOnCall = ignoreCloseExceptions;
        }

        @Override
        protected void afterCall() throws IOException {
            if (closeable instanceof Flushable)
                ((Flushable) closeable).flush();

            if (closeOnCall)
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // Ignored
                }
            else
                closeable.close();
        }
    }

    /**
     * Interface for customizing how HTTP connection are created
     */
    public interface ConnectionFactory {
        /**
         * Create {@link HttpURLConnection} from {@link URL}
         *
         * @param url
         * @return connection
         * @throws IOException
         */
        HttpURLConnection open(URL url) throws IOException;

        /**
         * Create {@link HttpURLConnection} from {@link URL} and {@link Proxy}
         *
         * @param url
         * @param proxy
         * @return connection
         * @throws IOException
         */
        HttpURLConnection open(URL url, Proxy proxy) throws IOException;

        /**
         * Default connection factory
         */
        ConnectionFactory DEFAULT = new ConnectionFactory() {

            public HttpURLConnection open(URL url) throws IOException {
                return (HttpURLConnection) url.openConnection();
            }

            public HttpURLConnection open(URL url, Proxy proxy) throws IOException {
                return (HttpURLConnection) url.openConnection(proxy);
            }
        };
    }
}
