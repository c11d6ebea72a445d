/*
 * Keeps text snapshots of recent HTTP exchanges in a fixed ring of ten StringBuilders shared by
 * all instances. Each unfiltered call takes the next slot from a lazily created counter, clears
 * it, and writes the request line, the headers and the buffered response body. addFilters
 * registers host prefixes to skip. takeBuffers hands back the live array, whose entries a later
 * call may overwrite.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpLogInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);
    /**
     * Divisor for the slot index. It matches the ten buffers, and any larger value would index
     * past the array.
     */
    private static volatile int maxBufferCount = 10;
    private static final Lazy counterLazy = LazyKt.lazy(CounterInitializer.INSTANCE);
    private static final StringBuilder[] buffers;
    private static final List<String> filters;

    static {
        StringBuilder[] stringBuilderArr = new StringBuilder[10];
        for (int i = 0; i < 10; i++) {
            stringBuilderArr[i] = new StringBuilder();
        }
        buffers = stringBuilderArr;
        // Copy-on-write lets addFilters add prefixes while intercept iterates, without a
        // ConcurrentModificationException.
        filters = new CopyOnWriteArrayList<>();
    }

    public static final StringBuilder[] takeBuffers() {
        return Companion.getBuffers();
    }

    public static final void addFilters(List<String> list) {
        Companion.addFilters(list);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String filter;
        if (chain != null) {
            String host = chain.request().url().host();
            List<String> list = filters;
            // hosts matching a registered filter are not recorded
            boolean filtered = false;
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                filter = it.next();
                // The prefix match is case-sensitive: a filter "log" skips host "logs.x" but not
                // "Logs.x".
                if (StringsKt.startsWith(host, filter, false)) {
                    filtered = true;
                    break;
                }
            }
            Response response = chain.proceed(chain.request());
            try {
                Request request = response.request();
                if (!filtered) {
                    // Counter values wrap round the ring: the counter value 23 gives 23 % 10 =
                    // slot 3, overwriting that slot's older text.
                    StringBuilder sb = buffers[Companion.getCounter().getAndIncrement() % maxBufferCount];
                    sb.setLength(0);
                    RequestBody body = request.body();
                    // Request details are written only for bodies under 204800 bytes. A GET with
                    // no body records only the response, and an unknown length of -1 passes the
                    // check.
                    if (body != null && body.contentLength() < 204800) {
                        sb.append(request.toString());
                        sb.append("\nHeaders:\n");
                        sb.append(request.headers().toString());
                        sb.append("\n");
                    }
                    ResponseBody body2 = response.body();
                    if (body2 != null) {
                        // Requesting Long.MAX_VALUE buffers the entire response body; reading a
                        // clone of that buffer leaves the original unread for the caller.
                        body2.source().request(Long.MAX_VALUE);
                        sb.append(response.toString()).append("\nHeaders:\n").append(response.headers().toString()).append("\nContent:\n").append(body2.source().buffer().clone().readString(Charset.forName("UTF-8"))).append("\n---------------------------------------------\n\n");
                    }
                }
            } catch (Exception unused) {
            }
            return response;
        }
        Response emptyResponse = new Response.Builder().build();
        return emptyResponse;
    }

    public static final class Companion {
        public final StringBuilder[] getBuffers() {
            return buffers;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void addFilters(List<String> list) {
            HttpLogInterceptor.filters.addAll(list);
        }

        private final AtomicInteger getCounter() {
            Lazy lazyCounter = HttpLogInterceptor.counterLazy;
            return (AtomicInteger) lazyCounter.getValue();
        }
    }
}
