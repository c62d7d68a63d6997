/*
 * Lets a subclass implement only performRequest and still serve the AdsSdkHttpStack executeRequest
 * call. executeRequest runs performRequest, then copies its status code, headers and body into an
 * Apache BasicHttpResponse.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzaq;
import com.google.android.gms.internal.ads.zzl;
import com.google.android.gms.internal.ads.zzr;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Adapts performRequest results to the deprecated HttpResponse form that AdsSdkHttpStack expects.
 */
public abstract class HttpStackAdapter implements AdsSdkHttpStack {
    public abstract zzaq performRequest(zzr<?> request, Map<String, String> additionalHeaders);

    @Override
    @Deprecated
    public final HttpResponse executeRequest(zzr<?> request,
                                             Map<String, String> additionalHeaders) {
        zzaq response = performRequest(request, additionalHeaders);
        // The protocol is fixed at HTTP/1.1 and the reason phrase is empty; only the status code
        // is taken from the response.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion,
                response.getStatusCode(), "");
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);

        // Headers are copied in the order zzq returns them, and repeated names stay as separate
        // entries.
        List<Header> httpHeaders = new ArrayList<>();
        for (zzl header : response.zzq()) {
            httpHeaders.add(
                    new BasicHeader(header.getName(), header.getValue())
            );
        }
        basicHttpResponse.setHeaders(
                httpHeaders.toArray(new Header[httpHeaders.size()])
        );

        InputStream inputStream = response.getContent();
        // A null content stream leaves the response with no entity, so callers must not assume
        // getEntity is non-null.
        if (inputStream != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(inputStream);
            // The length is taken as the response reports it; the stream itself is not read here.
            entity.setContentLength(response.getContentLength());
            basicHttpResponse.setEntity(entity);
        }
        return basicHttpResponse;
    }
}
