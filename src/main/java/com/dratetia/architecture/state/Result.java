/*
 * Models states as a closed set of seven nested Result subclasses. Idle, Loading, Success and
 * Empty carry no data and each exists as one shared INSTANCE behind a private constructor, so they
 * can be compared by identity. Message, Pending and Error are created per use with their text. The
 * Error constructor that takes only text builds a RepositoryException from that text.
 */
package com.dratetia.architecture.state;

import com.dratetia.architecture.repo.RepositoryException;

/**
 * The private constructor limits subclasses to the nested states, so a switch over them
 * covers every Result.
 */
public abstract class Result {
    private Result() {}

    public static final class Message extends Result {
        /**
         * Has no getter, so code outside Result cannot read this text.
         */
        private final String message;

        public Message(String message) {
            super();
            this.message = message;
        }

        /**
         * Defaults to empty text.
         */
        public Message() {
            this("");
        }
    }

    public static final class Loading extends Result {
        /**
         * The only Loading value, since the private constructor allows no other, so a check with
         * == is enough.
         */
        public static final Result.Loading INSTANCE = new Result.Loading();

        private Loading() {
            super();
        }
    }

    public static final class Error extends Result {
        private final Throwable exception;
        private final String message;

        public Error(Throwable exception, String message) {
            super();
            this.exception = exception;
            this.message = message;
        }

        public final String getMessage() {
            return message;
        }

        public Error(String message) {
            // The cast selects the two-argument constructor; the new RepositoryException carries
            // the same text, so getMessage and the exception's getMessage return the same string.
            this((Throwable) new RepositoryException(message), message);
        }
    }

    public static final class Idle extends Result {
        /**
         * The only Idle value, shared by every caller.
         */
        public static final Result.Idle INSTANCE = new Result.Idle();

        private Idle() {
            super();
        }
    }
    /** A load that succeeded with nothing in it. */
    public static final class Empty extends Result {
        public static final Result.Empty INSTANCE = new Result.Empty();

        private Empty() {
            super();
        }
    }

    /** A load that succeeded with data. */
    public static final class Success extends Result {
        public static final Result.Success INSTANCE = new Result.Success();

        private Success() {
            super();
        }
    }

    /** A request under way, with the text to show meanwhile. */
    public static final class Pending extends Result {
        private final String message;

        public Pending(String message) {
            super();
            this.message = message;
        }

        /**
         * Defaults to empty text when there is nothing to show while the request runs.
         */
        public Pending() {
            this("");
        }

        public final String getMessage() {
            return message;
        }
    }
}
