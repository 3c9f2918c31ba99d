package com.bytedance.ttgame.framework.module.network;

/**
 * The result of an API call that returns LiveData: the converted body of a 2xx response, or the
 * error message of any other status or of a failed call.
 */
public class ApiResponse<T> {
    private final int code;
    private final T body;
    private final String errorMessage;

    public ApiResponse(int code, T body, String errorMessage) {
        this.code = code;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public String errorMessage() {
        return errorMessage;
    }
}
