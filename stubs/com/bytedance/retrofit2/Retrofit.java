// Stand-in for the Retrofit builder of the maker's retrofit fork com.bytedance.retrofit2 (not
// served): a proxy over an API interface that turns each method's annotations into a Call.
package com.bytedance.retrofit2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.google.gson.Gson;

import core.base.Header;
import core.base.ResponseCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Methods return Call<T>, or LiveData<ApiResponse<T>>, which starts the call at once and gets
 * its result on the main thread. Parameters without one of the http annotations are not sent.
 */
public class Retrofit {
    private final String baseUrl;
    private final List<Header> commonHeaders;

    /** commonHeaders go with every request of this instance. */
    public Retrofit(String baseUrl, List<Header> commonHeaders) {
        this.baseUrl = baseUrl;
        this.commonHeaders = commonHeaders;
    }

    public <T> T create(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    if (method.getReturnType() == LiveData.class) {
                        type = ((ParameterizedType) type).getActualTypeArguments()[0];
                        return liveData(new Call<>(request(method, args), type));
                    }
                    return new Call<>(request(method, args), type);
                }));
    }

    private static <T> LiveData<ApiResponse<T>> liveData(Call<T> call) {
        MutableLiveData<ApiResponse<T>> result = new MutableLiveData<>();
        call.enqueue(new ResponseCallback<T>() {
            @Override
            public void onResponse(Call<T> call, core.base.ApiResponse<T> response) {
                result.setValue(new ApiResponse<>(response.code(), response.body(), response.errorBody()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.setValue(new ApiResponse<>(0, null, t.getMessage()));
            }
        });
        return result;
    }

    @SuppressWarnings("unchecked")
    private Request request(Method method, Object[] args) throws MalformedURLException {
        POST post = method.getAnnotation(POST.class);
        String path = post != null ? post.value() : method.getAnnotation(GET.class).value();
        List<Header> headers = new ArrayList<>(commonHeaders);
        Headers fixed = method.getAnnotation(Headers.class);
        if (fixed != null) {
            for (String header : fixed.value()) {
                int colon = header.indexOf(':');
                headers.add(new Header(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
            }
        }
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        byte[] body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) arg;
                } else if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}",
                            URLEncoder.encode(String.valueOf(arg), StandardCharsets.UTF_8).replace("+", "%20"));
                } else if (annotation instanceof Query) {
                    append(query, ((Query) annotation).value(), arg);
                } else if (annotation instanceof QueryMap) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        append(query, entry.getKey(), entry.getValue());
                    }
                } else if (annotation instanceof Field) {
                    append(form, ((Field) annotation).value(), arg);
                } else if (annotation instanceof FieldMap) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        append(form, entry.getKey(), entry.getValue());
                    }
                } else if (annotation instanceof HeaderList) {
                    headers.addAll((List<Header>) arg);
                } else if (annotation instanceof Body) {
                    if (arg instanceof TypedByteArray) {
                        body = ((TypedByteArray) arg).getBytes();
                        headers.add(0, new Header("Content-Type", ((TypedByteArray) arg).mimeType()));
                    } else {
                        body = new Gson().toJson(arg).getBytes(StandardCharsets.UTF_8);
                        headers.add(0, new Header("Content-Type", "application/json; charset=UTF-8"));
                    }
                }
            }
        }
        if (method.isAnnotationPresent(FormUrlEncoded.class)) {
            body = form.toString().getBytes(StandardCharsets.UTF_8);
            headers.add(0, new Header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"));
        }
        String url = new URL(new URL(baseUrl), path).toString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return new Request(post != null ? "POST" : "GET", url, headers, body);
    }

    private static void append(StringBuilder params, Object name, Object value) {
        if (value == null) {
            return;
        }
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(URLEncoder.encode(String.valueOf(name), StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }
}
