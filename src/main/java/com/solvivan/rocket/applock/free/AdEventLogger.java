/*
 * Holds the fields of one ad-request event, filled in one setter at a time. No setter checks or
 * changes its value, so null or empty strings stay as given.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * One event of an ad request (action, status, error code ...) to be reported.
 */
public final class AdEventLogger {
    final Context context;
    /**
     * The only public field, and it has no setter, so callers assign it directly.
     */
    public String source;
    String action;
    String status;
    String errorCode;
    String requestId;
    String detail;
    String gaid;

    public AdEventLogger(Context context) {
        this.context = context;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setGaid(String gaid) {
        this.gaid = gaid;
    }
}
