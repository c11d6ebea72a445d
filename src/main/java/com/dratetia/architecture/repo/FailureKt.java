/*
 * Wraps an exception in a RepoResult.Failure marker and returns it as a plain Object.
 */
package com.dratetia.architecture.repo;

public final class FailureKt {
    public static final Object failure(Throwable exception) {
        return new RepoResult.Failure(exception);
    }
}
