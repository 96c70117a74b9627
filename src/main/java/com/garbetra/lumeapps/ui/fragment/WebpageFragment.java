/*
 * Shows a web page in a WebView with a progress bar, using the URL of the menu item given to
 * newInstance. It falls back to the base class error view when the device is offline.
 * onViewCreated loads the page once the views exist, and onRetryClicked reloads it the same way. A
 * back press walks the WebView history before reaching the base class. The two inner clients
 * update the fragment's mWebView and mProgress directly.
 */
package com.garbetra.lumeapps.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.api.model.menu.MenuItemWebpage;
import com.garbetra.lumeapps.util.Util;

public class WebpageFragment extends MenuItemFragment<MenuItemWebpage> {

    private WebView mWebView;
    private ProgressBar mProgress;

    public WebpageFragment() {
    }

    public static WebpageFragment newInstance(MenuItemWebpage webpage) {
        WebpageFragment fragment = new WebpageFragment();
        // getUrl reads the page address back through getShownMenuItem.
        fragment.setShownMenuItem(webpage);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_webpage, container, false);
        mWebView = rootView.findViewById(R.id.webview);
        // Enable Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mProgress = rootView.findViewById(R.id.progressBar);
        Util.setProgressSecondaryColor(mProgress);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until onCreateView has assigned mWebView and mProgress, since loadUrl uses
        // both.
        loadUrl();
    }


    /**
     * Resets the screen before each load, whether first load or retry. It hides the error and
     * shows the page and progress bar. Clearing history keeps back presses from returning to pages
     * of an earlier attempt.
     */
    private void loadUrl() {
        hideError();
        mWebView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mWebView.clearHistory();
        mWebView.loadUrl(getUrl());
    }

    private String getUrl() {
        return getShownMenuItem().getContent().getUrl();
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed;
        // WebView history is used only while the network is up. Offline, or with no history, the
        // base class decides whether the press is consumed.
        if (mWebView.canGoBack() && Util.isNetworkAvailable()) {
            mWebView.goBack();
            consumed = true;
        } else {
            consumed = super.onBackPressed();
        }
        return consumed;
    }

    @Override
    public void onRetryClicked() {
        loadUrl();
    }


    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The bar stays visible below 100 and is hidden at 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress meter disappears when we reach 100%
            mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean consumed;

            // tel: links open the dialer when an app handles ACTION_DIAL. The link is consumed
            // even when no app does, so the WebView never tries to load it as a page.
            if (url.startsWith("tel:")) {
                Context ctx = view.getContext();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    startActivity(intent);
                }
                consumed = true;
            } else {
                consumed = super.shouldOverrideUrlLoading(view, url);
            }

            return consumed;
        }

        /**
         * Checked at each page start. Offline, the page and progress bar are hidden and the base
         * class shows the connection error, with true as its second argument.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!Util.isNetworkAvailable()) {
                mWebView.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                showError(getString(R.string.verify_connection_and_try_again), true);
            }
        }
    }
}
