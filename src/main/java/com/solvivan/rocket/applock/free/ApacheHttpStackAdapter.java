/*
 * Wraps an Apache-based HttpStack so it can serve as a Volley BaseHttpStack. executeRequest runs
 * the request through the wrapped stack and copies every Apache header into a Volley Header. It
 * then returns either a body-less response or one that streams the entity content along with its
 * length.
 */
package com.solvivan.rocket.applock.free;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Header;
import com.mopub.volley.Request;
import com.mopub.volley.toolbox.BaseHttpStack;
import com.mopub.volley.toolbox.HttpResponse;
import com.mopub.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ApacheHttpStackAdapter extends BaseHttpStack {
    private final HttpStack httpStack;

    public ApacheHttpStackAdapter(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    @Override
    public final HttpResponse executeRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        org.apache.http.HttpResponse response;
        try {
            response = httpStack.performRequest(request, additionalHeaders);
        } catch (org.apache.http.conn.ConnectTimeoutException e) {
            throw new SocketTimeoutException(e.getMessage());
        }

        int statusCode = response.getStatusLine().getStatusCode();

        org.apache.http.Header[] headerEntries = response.getAllHeaders();
        List<Header> headers = new ArrayList<>(headerEntries.length);
        for (org.apache.http.Header header : headerEntries) {
            headers.add(new Header(header.getName(), header.getValue()));
        }

        if (response.getEntity() == null) {
            return new HttpResponse(statusCode, headers);
        }

        long contentLength = response.getEntity().getContentLength();
        // Casting to int and comparing catches lengths beyond int range: 3,000,000,000 casts to a
        // negative number and fails the check, while -1 for an unknown length survives the round
        // trip.
        if ((int) contentLength != contentLength) {
            throw new IOException("Response too large: " + contentLength);
        }
        return new HttpResponse(
                statusCode,
                headers,
                (int) response.getEntity().getContentLength(),
                response.getEntity().getContent());
    }
}
