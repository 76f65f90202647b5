/*
 * WebViewClient that returns true from shouldOverrideUrlLoading for every request, so the WebView
 * never loads a navigated URL on its own and stays on its current page.
 */
package home;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PaymentWebViewClient extends WebViewClient {
 public final ProductDetailsFragment listener;

 public PaymentWebViewClient(ProductDetailsFragment productDetailsFragment) { this.listener = productDetailsFragment; }

 @Override public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) { return true; }
}
