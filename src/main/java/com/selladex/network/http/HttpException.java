package com.selladex.network.http;

/**
 * A request that got no usable answer: no connection, an error status or a body that does not
 * parse.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
