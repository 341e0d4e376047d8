/*
 * Opens WebviewClass with intents built here and drives its WebViewClient by hand. Callbacks are
 * invoked directly, and the shadow reports the URL loaded, the script run and the back steps
 * taken. The tests cover the title, the loading dialog, page parts hidden on resource load, Back
 * through page history and the menu, which extra wins, the alert shown with no link, and handing
 * .zip and .epub links to DownloadManager once storage permission is granted.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Proxy;

/** Robolectric stands in for the WebView and DownloadManager: checked through what they were asked. */
@RunWith(RobolectricTestRunner.class)
public class WebviewClassTest {

    private static final String PAGE = "http://127.0.0.1:8642/pagine/risorse.html";
    private static final String SECOND = "http://127.0.0.1:8642/pagine/allarme.html";
    private static final String ZIP = "http://127.0.0.1:8642/files/esempi.zip";

    private WebviewClass activity;
    private WebView webview;
    private WebViewClient client;

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebviewClass.class, intent).setup().get();
        webview = activity.findViewById(R.id.wv_id);
        // This is the client the activity installed, kept so the tests can fire its callbacks.
        client = shadowOf(webview).getWebViewClient();
    }

    private static Intent page(String extra, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), WebviewClass.class)
                .putExtra(extra, link).putExtra("intestazione", "Risorse");
    }

    private static WebResourceRequest request(String url) {
        // WebResourceRequest is an interface, so a dynamic proxy implements it and answers every
        // method with the parsed Uri; only getUrl is expected to be called.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void loadsThePageHidesTheSiteBarsAndWalksBack() {
        open(page("linkURL", PAGE));
        assertEquals("Risorse", ((TextView) activity.findViewById(R.id.tv_intestazioneWeb)).getText().toString());
        assertEquals(PAGE, shadowOf(webview).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Until the page finishes loading, the WebView is invisible and the progress dialog shows.
        assertEquals(View.INVISIBLE, webview.getVisibility());

        client.onLoadResource(webview, PAGE);
        // Loading any resource runs a script; the test checks only that the script names
        // footer-rosso.
        assertTrue(shadowOf(webview).getLastEvaluatedJavascript().contains("footer-rosso"));
        client.onPageFinished(webview, PAGE);
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, webview.getVisibility());

        // With history available and a later page finished, Back steps back one page. Once the
        // first page is shown again, Back first closes the menu and then finishes the activity,
        // and goBack stays at one call even though history is still reported.
        shadowOf(webview).setCanGoBack(true);
        client.onPageFinished(webview, SECOND);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        client.onPageFinished(webview, PAGE);
        Host.backClosesTheOpenMenu(activity, R.id.iv_menuWeb, R.id.rel_sliderWebview);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exlinkComesBeforeLinkURL() {
        open(page("exlink", SECOND).putExtra("linkURL", PAGE));
        assertEquals(SECOND, shadowOf(webview).getLastLoadedUrl());
    }

    @Test
    public void withNoLinkTheUnexpectedErrorAlertShows() {
        open(page("intestazione", "Risorse"));
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Errore inaspettato", title.getText().toString());
    }

    @Test
    public void zipAndEpubGoToDownloadManagerOnceWritingIsAllowed() {
        open(page("linkURL", PAGE));
        // Without write permission, a zip link is still claimed (true) and the permission is
        // requested, but nothing is queued.
        assertTrue(client.shouldOverrideUrlLoading(webview, request(ZIP)));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, downloads().getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, an ordinary page returns false so the WebView loads it itself, and a
        // text/html download is ignored. A .zip link and an .epub download each queue one request,
        // two in all.
        assertFalse(client.shouldOverrideUrlLoading(webview, request(PAGE)));
        shadowOf(webview).getDownloadListener().onDownloadStart(PAGE, "", "", "text/html", 0);
        assertEquals(0, downloads().getRequestCount());
        assertTrue(client.shouldOverrideUrlLoading(webview, request(ZIP)));
        shadowOf(webview).getDownloadListener().onDownloadStart(ZIP.replace(".zip", ".epub"), "", "", "", 0);
        assertEquals(2, downloads().getRequestCount());
        DownloadManager.Request zip = downloads().getRequest(0);
        assertEquals(ZIP, shadowOf(zip).getUri().toString());
        // The file lands in the public Download folder under the URL's last path segment.
        assertTrue(shadowOf(zip).getDestination().getPath().endsWith("/Download/esempi.zip"));
    }
}
