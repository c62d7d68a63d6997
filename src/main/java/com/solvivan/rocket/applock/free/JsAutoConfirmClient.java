/*
 * Answers each JavaScript alert, confirm, prompt and before-unload dialog in a WebView by
 * confirming it at once, so the page never waits on a user.
 */
package com.solvivan.rocket.applock.free;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自动确认WebView中的JavaScript弹框
 */
public final class JsAutoConfirmClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        // Returning true tells WebView the client has handled the dialog, so it shows none of its
        // own.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Confirming here lets navigation away from the page go ahead.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm();
        return true;
    }
}
