// Stand-in for Call of the maker's retrofit fork com.bytedance.retrofit2 (not served): one HTTP
// request over HttpURLConnection, with a 2xx body converted by Gson.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Request;
import com.google.gson.Gson;

import core.base.ApiResponse;
import core.base.RawResponseBody;
import core.base.Header;
import core.base.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Call<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Request request;
    private final Type responseType;

    Call(Request request, Type responseType) {
        this.request = request;
        this.responseType = responseType;
    }

    public Request request() {
        return request;
    }

    /** Sends the request on the calling thread. */
    public ApiResponse<T> execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            for (Header header : request.getHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody());
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            if (code < 200 || code >= 300) {
                return new ApiResponse<>(code, null, new String(bytes, StandardCharsets.UTF_8), headers);
            }
            return new ApiResponse<>(code, convert(bytes), null, headers);
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(byte[] bytes) {
        if (responseType == RawResponseBody.class) {
            return (T) new RawResponseBody(bytes);
        }
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), responseType);
    }

    /** Sends the request on a worker thread; the callback runs on the main thread. */
    public void enqueue(ResponseCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                ApiResponse<T> response = execute();
                main.post(() -> callback.onResponse(this, response));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(this, e));
            }
        });
    }
}
