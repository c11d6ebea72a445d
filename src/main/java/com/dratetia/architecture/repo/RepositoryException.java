/*
 * Checked exception for repository failures; Result.Error(String) creates one from its text.
 */
package com.dratetia.architecture.repo;

public class RepositoryException extends Exception {
    public RepositoryException() {}

    public RepositoryException(String message) {
        super(message);
    }
}
