/*
 * Wraps another client and repeats a request when it fails in ways RetryHandler allows, with a
 * limit of 3 retries and a 1500 ms pause before each. When no retry is allowed, the last failure
 * is thrown as an IOException.
 */
package com.baidu.apollon.restnet.client;

import java.io.IOException;
import java.net.UnknownHostException;

public class RetryingClient implements Client {
    protected final Client delegate;
    protected final RetryHandler retryHandler;

    public RetryingClient(Client delegate) {
        this.delegate = delegate;
        this.retryHandler = new RetryHandler(3, 1500);
    }

    @Override
    public Response execute(Request request) throws Exception {
        int count = 0;
        boolean retry = false;
        IOException exception = null;
        // Each pass makes one attempt; the loop repeats only while retry is set, and the last
        // stored exception is thrown after it.
        do {
            try {
                return delegate.execute(request);
            } catch (UnknownHostException e) {
                exception = new IOException("UnknownHostException exception: " + e.getMessage());
                // an unknown host is only retried after an earlier attempt already failed
                retry = count > 0 && retryHandler.shouldRetry(e, ++count);
            } catch (NullPointerException e) {
                // A NullPointerException from the delegate is wrapped so it can be judged like an
                // I/O failure; with the 3-retry limit it gets at most 4 attempts in all.
                exception = new IOException("NPE in HttpClient: " + e.getMessage());
                count++;
                retry = retryHandler.shouldRetry(exception, count);
            } catch (IOException e) {
                // Any other I/O failure ends the loop after this attempt and is rethrown
                // unchanged.
                count++;
                retryHandler.shouldRetry(e, count);
                exception = e;
                retry = false;
            }
        } while(retry);
        throw exception;
    }

    @Override
    public void close() {
        delegate.close();
    }

}
