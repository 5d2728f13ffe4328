/*
 * Holds one server reply, with a code, a message and a typed payload filled through setters;
 * isSuccess is true only for code 0.
 */
package com.selladex.network.api.smart;

/**
 * The server's envelope: {"code":0,"msg":"ok","results":...}; code 0 is success.
 */
public class ApiResult<T> {
    /**
     * Starts at -1, so a reply without a code field counts as failed.
     */
    private int code = -1;
    private String msg;
    private T results;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    /**
     * The code and message of a failed call, fixed when it is built.
     */
    public static class ApiError {
        public final int code;
        public final String message;

        public ApiError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
