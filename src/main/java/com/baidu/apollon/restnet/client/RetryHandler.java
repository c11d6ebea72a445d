/*
 * Decides whether a failed request may be retried by checking the attempt count against a limit
 * and the exception's class against two sets of types. It pauses for a fixed interval before
 * allowing a retry. Matching uses isInstance, so subclasses of the listed types count too.
 */
package com.baidu.apollon.restnet.client;

import android.os.SystemClock;

import com.baidu.wallet.core.utils.LogUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

public class RetryHandler {
    private static final HashSet recoverableExceptions = new HashSet();
    private static final HashSet nonRecoverableExceptions = new HashSet();
    private final int maxRetries;
    private final int retryInterval;

    static {
        recoverableExceptions.add(UnknownHostException.class);
        recoverableExceptions.add(SocketException.class);
        nonRecoverableExceptions.add(InterruptedIOException.class);
        nonRecoverableExceptions.add(SSLException.class);
    }

    public RetryHandler(int maxRetries, int retryInterval) {
        this.maxRetries = maxRetries;
        this.retryInterval = retryInterval;
    }

    public boolean shouldRetry(IOException e, int count) {
        boolean retry = false;
        // Retry needs a count no greater than maxRetries and an exception that is recoverable or
        // not listed as non-recoverable. With maxRetries 3: a SocketException at count 3 retries,
        // any failure at count 4 does not, an SSLException never does, and a plain IOException
        // does.
        if (count <= maxRetries && (containsInstance(recoverableExceptions, e) || !containsInstance(nonRecoverableExceptions, e))) {
            retry = true;
        }
        LogUtil.d("aaa", "retryRequest is called ,retry flag is " + retry);
        if (retry) {
            // Blocks the calling thread for retryInterval milliseconds before returning true, so
            // the caller can retry at once.
            SystemClock.sleep(retryInterval);
        } else {
            e.printStackTrace();
        }
        return retry;
    }

    /**
     * True if e is an instance of any class in the set, subclasses included; an empty set gives
     * false.
     */
    protected boolean containsInstance(HashSet set, Throwable e) {
        for (Class clazz : (HashSet<Class>) set) {
            if (clazz.isInstance(e)) {
                return true;
            }
        }
        return false;
    }
}
