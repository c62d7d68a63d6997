// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): status, headers and body of an HTTP reply.
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.util.List;

public final class zzaq {
    private final int statusCode;
    private final List<zzl> headers;
    private final int contentLength;
    private final InputStream content;

    public zzaq(int statusCode, List<zzl> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final List<zzl> zzq() {
        return headers;
    }

    public final int getContentLength() {
        return contentLength;
    }

    public final InputStream getContent() {
        return content;
    }
}
