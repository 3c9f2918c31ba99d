package core.base;

import java.util.List;

/**
 * An HTTP response: the body is converted only for a 2xx status, otherwise the raw text is
 * kept as the error body.
 */
public class ApiResponse<T> {
    private final int code;
    private final T body;
    private final String errorBody;
    private final List<Header> headers;

    public ApiResponse(int code, T body, String errorBody, List<Header> headers) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
        this.headers = headers;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public String errorBody() {
        return errorBody;
    }

    public List<Header> headers() {
        return headers;
    }
}
