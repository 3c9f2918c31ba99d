// Stand-in for client.Request of the maker's retrofit fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.client;

import core.base.Header;

import java.util.List;

/** What a Call sends: method, absolute URL with its query, headers and body (null for none). */
public class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final byte[] body;

    public Request(String method, String url, List<Header> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String url() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
