/*
 * At most one WebView exists at a time: show creates it on demand and keeps reusing it, and clear
 * tears it down so the next show starts fresh.
 */
package app.work

import android.annotation.SuppressLint
import android.webkit.WebView
import android.widget.FrameLayout
import playback.WebViewLogger

/** The web layer: shows one page at a time in a WebView inside [layout]. */
class LayerHolder {
    /**
     * Must be assigned before show is first called, or the lateinit read throws.
     */
    lateinit var layout: FrameLayout
    var webView: WebView? = null

    /** Loads [url] in the layer's WebView, made on first use (JavaScript on, media play without a tap). */
    @SuppressLint("SetJavaScriptEnabled")
    fun show(url: String) {
        val view = webView ?: WebView(layout.context).also {
            it.settings.javaScriptEnabled = true
            it.settings.mediaPlaybackRequiresUserGesture = false
            it.webViewClient = WebViewLogger()
            layout.addView(it, FrameLayout.LayoutParams(-1, -1))
            webView = it
        }
        view.loadUrl(url)
    }

    /** Blanks the page, then detaches and destroys the WebView. */
    fun clear() {
        val view = webView ?: return
        // Cleared first, so a later show builds a new view instead of reusing the destroyed one.
        webView = null
        view.stopLoading()
        view.loadUrl("about:blank")
        layout.removeView(view)
        view.destroy()
    }
}
