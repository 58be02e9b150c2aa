/*
 * Keeps link navigation inside the WebView by loading each requested URL in that same view.
 */
package com.soltevo.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewController extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
        view.loadUrl(urlNewString);
        // Returning true marks the load as handled here, so the WebView does not pass it on.
        return true;
    }
}
