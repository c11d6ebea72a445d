// Stand-in for the Baidu wallet SDK's REST client (not served): a body that can't be read.
package com.baidu.apollon.restnet;

public class RestRuntimeException extends RuntimeException {
    public RestRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
