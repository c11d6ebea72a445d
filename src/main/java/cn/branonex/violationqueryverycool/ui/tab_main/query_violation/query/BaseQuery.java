package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.location.LocalCityHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A query over ViolationQueryClient: sends its instructions, hears the replies to them (onResponse,
 * on the main thread), and runs one ViolationQueryThread a source, keyed by the thread's id (the
 * type bits of the thread's request ids), handing each its replies (sendEvent). The sources'
 * questions for the user go to one QueryDispatchThread, which asks them one at a time (postTask).
 */
public abstract class BaseQuery implements ViolationQueryClient.QueryCallback {
    protected final Activity context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Object lock = new Object();
    protected final ResponseLogger responseLogger = new ResponseLogger();
    private final Map<Integer, ViolationQueryThread> threads = new LinkedHashMap<>();
    private final Set<Integer> sentRequests = new HashSet<>();
    private boolean listening;
    private final BlockingQueue<QueryTask> tasks = new LinkedBlockingQueue<>();
    private QueryDispatchThread dispatcher;

    public BaseQuery(Activity context) {
        this.context = context;
    }

    public void sendRequest(PendingRequest request) {
        synchronized (sentRequests) {
            sentRequests.add(request.id);
        }
        try {
            ViolationQueryClient client = ViolationQueryClient.getInstance(context);
            if (!listening) {
                listening = true;
                client.addListener(this);
            }
            client.sendRequest(request);
        } catch (LinkageError e) { // the native query client could not be loaded
            AdLog.logException(e);
            onBusy();
        }
    }

    protected byte[] encodeInstruction(String json) {
        return ViolationQueryClient.toUtf8Bytes(json);
    }

    protected void putCommonParams(Map<String, Object> params) {
        params.put("appVersion", DeviceInfo.getVersionName(CustomApplication.getAppContext()));
        String cityCode = LocalCityHelper.getCityCode(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("_cityCode", cityCode);
        }
    }

    @Override
    public void onResult(int cmdType, int requestId, String json) {
        synchronized (sentRequests) {
            if (!sentRequests.remove(requestId)) return;
        }
        onResponse(cmdType, requestId, json);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        onError(errorCode, errorMessage);
    }

    /** A reply to one of this query's requests. */
    public void onResponse(int action, int requestId, String response) {
    }

    /** Hands an event to the thread whose id is the type of requestId. */
    public void sendEvent(int requestId, QueryEvent event) {
        ViolationQueryThread thread;
        synchronized (lock) {
            thread = threads.get(RequestIdGenerator.getType(requestId));
        }
        if (thread != null) {
            thread.post(event);
        }
    }

    /** A source's question for the user: asked after those before it. */
    void postTask(QueryTask task) {
        synchronized (tasks) {
            if (dispatcher == null) {
                dispatcher = new QueryDispatchThread(context, this, handler, tasks);
                dispatcher.start();
            }
        }
        tasks.offer(task);
    }

    protected void addThread(int id, ViolationQueryThread thread) {
        synchronized (lock) {
            threads.put(id, thread);
        }
    }

    protected ViolationQueryThread getThread(int id) {
        synchronized (lock) {
            return threads.get(id);
        }
    }

    protected Collection<ViolationQueryThread> getThreads() {
        return threads.values();
    }

    /** Called by a thread when it has its answer; the query's threads are all done once it is called here. */
    public void onThreadFinished(int requestId) {
        synchronized (lock) {
            threads.clear();
        }
    }

    /** Stops every thread; they report no more. */
    protected void stopQuery() {
        synchronized (lock) {
            for (ViolationQueryThread thread : threads.values()) {
                thread.cancel();
            }
            threads.clear();
        }
    }

    public void cancel() {
        stopQuery();
    }

    /** The query has its answer: it no longer listens to the client. */
    protected void finishQuery() {
        handler.post(this::stopListening);
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            try {
                ViolationQueryClient.getInstance(context).removeListener(this);
            } catch (LinkageError e) { // no native client to close
                AdLog.logException(e);
            }
        }
        synchronized (sentRequests) {
            sentRequests.clear();
        }
    }

    /** A request could not be sent. */
    public void onBusy() {
        onError(-22, "\u67e5\u8be2\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    public abstract void onError(int code, String message);

    public void release() {
        stopQuery();
        synchronized (tasks) {
            if (dispatcher != null) {
                dispatcher.release();
            }
        }
        handler.removeCallbacksAndMessages(null);
        stopListening();
    }

    /** Logs how long the query took to answer. */
    protected static final class ResponseLogger {
        private final long start = SystemClock.elapsedRealtime();

        public void logResponse() {
            AdLog.info("query answered in " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
