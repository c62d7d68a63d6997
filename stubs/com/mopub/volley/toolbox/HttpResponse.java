// Stand-in for MoPub's Volley (not served in a matching version): status, headers and body of a reply.
package com.mopub.volley.toolbox;

import com.mopub.volley.Header;

import java.io.InputStream;
import java.util.List;

public final class HttpResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers) {
        this(statusCode, headers, -1, null);
    }

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * This stub hands back the stored list itself, so callers can change it, unlike Volley, which
     * returns an unmodifiable view.
     */
    public List<Header> getHeaders() {
        return headers;
    }

    public int getContentLength() {
        return contentLength;
    }

    public InputStream getContent() {
        return content;
    }
}
