/*
 * Robolectric tests of the web page screen: the page load with a tinted progress bar, tel: link
 * handling, the offline error with retry, and back navigation. Before each test, open shows a
 * MenuItemWebpage for URL and keeps its WebView and shadow. Through the shadow the tests fire the
 * WebView client callbacks by hand and inspect what was loaded.
 */
package com.garbetra.lumeapps.ui.fragment;

import static com.garbetra.lumeapps.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetra.lumeapps.MainActivity;
import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.api.model.menu.MenuItemWebpage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebpageFragmentTest {
    private static final String URL = "http://localhost/page";
    private MainActivity mActivity;
    private WebView mWebView;
    private ShadowWebView mShadow;

    /**
     * Runs before each test, so every test starts on a fresh activity that has already loaded URL.
     */
    @Before
    public void open() {
        mActivity = launch(new Intent().putExtra("webpage", new MenuItemWebpage(URL)));
        mWebView = mActivity.findViewById(R.id.webview);
        mShadow = shadowOf(mWebView);
    }

    private void goOffline() {
        // A null active network is what Util.isNetworkAvailable reads as offline.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsThePageWithProgress() {
        assertEquals(URL, mShadow.getLastLoadedUrl());
        assertTrue(mWebView.getSettings().getJavaScriptEnabled());
        ProgressBar progress = mActivity.findViewById(R.id.progressBar);
        // The bar's indeterminate tint must be the app's colour2, as
        // Util.setProgressSecondaryColor sets it.
        assertEquals(mActivity.getResources().getColor(R.color.color2),
                progress.getIndeterminateTintList().getDefaultColor());
        // Progress 100 marks a finished load, after which the bar must be gone.
        mShadow.getWebChromeClient().onProgressChanged(mWebView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void telLinksGoToTheDialer() {
        WebViewClient client = mShadow.getWebViewClient();
        // With no dialer installed, the tel: link is still consumed, and nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(mWebView, "tel:123"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Registers a dialer for ACTION_DIAL on this number, so the same link now starts it.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "dialer.Dial";
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123"));
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertTrue(client.shouldOverrideUrlLoading(mWebView, "tel:123"));
        // filterEquals compares action, data, type, class and categories, ignoring extras.
        assertTrue(dial.filterEquals(shadowOf(mActivity).getNextStartedActivity()));

        // Ordinary links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(mWebView, "http://localhost/other"));
    }

    @Test
    public void offlineShowsAnErrorWithRetry() {
        goOffline();
        mWebView.loadUrl("http://localhost/other");
        // onPageStarted is called by hand because the shadow runs no client callbacks. Offline, it
        // must swap the page and the bar for the error view.
        mShadow.getWebViewClient().onPageStarted(mWebView, "http://localhost/other", null);
        assertEquals(View.GONE, visibility(R.id.webview));
        assertEquals(View.GONE, visibility(R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(R.id.error));
        assertEquals(mActivity.getString(R.string.verify_connection_and_try_again),
                ((TextView) mActivity.findViewById(R.id.errorMessage)).getText().toString());

        // Retry must hide the error, show the page again and reload URL, not the address that
        // failed.
        mActivity.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, visibility(R.id.error));
        assertEquals(View.VISIBLE, visibility(R.id.webview));
        assertEquals(URL, mShadow.getLastLoadedUrl());
    }

    @Test
    public void backStepsBackInThePageOnlyWhileOnline() {
        // The shadow keeps no history of its own: the page, then a link followed from it.
        mShadow.pushEntryToHistory(URL);
        mShadow.pushEntryToHistory("http://localhost/next");
        // With two history entries the page steps back once, and the activity stays open.
        mActivity.onBackPressed();
        assertEquals(1, mShadow.getGoBackInvocations());
        assertFalse(mActivity.isFinishing());

        // History could go back again, but once offline the back press finishes the activity, and
        // the goBack count stays at one.
        mShadow.pushEntryToHistory("http://localhost/next");
        goOffline();
        mActivity.onBackPressed();
        assertEquals(1, mShadow.getGoBackInvocations());
        assertTrue(mActivity.isFinishing());
    }
}
