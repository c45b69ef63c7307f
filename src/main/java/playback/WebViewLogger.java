/*
 * Logs page starts and finishes at debug level and load errors at warn level. It leaves page
 * loading to WebViewClient's defaults.
 */
package playback;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import timber.log.Timber;

/** WebView client for logging. */
public final class WebViewLogger extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        Timber.d("WebView finished: %s", url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Timber.d("WebView started: %s", url);
    }

    @Override
    public final void onReceivedError(
            WebView view, WebResourceRequest request, WebResourceError error) {
        // Both arguments are null-checked, so a line is logged even when either is missing. This
        // callback also fires for failed subresources, not only the main page.
        Object description = error != null ? error.getDescription() : null;
        Object requestUrl = request != null ? request.getUrl() : null;
        Timber.w("WebView error %s on %s", description, requestUrl);
    }
}
