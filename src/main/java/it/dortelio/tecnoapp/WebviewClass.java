/*
 * Shows a web page inside a screen with a slide-out menu, injecting scripts that hide parts of the
 * site and handing .zip and .epub links to the system download manager. onCreate wires the menu, a
 * WebViewClient and a download listener, then loads the URL passed in the intent extras. The
 * client counts finished page loads in historyCounter, and onBackPressed reads that count to
 * choose between closing the menu, going back in the page history or leaving the screen. Archive
 * links reach checkVersionBuild from both the client and the listener, and it enqueues a download
 * only once storage write permission is granted.
 */
package it.dortelio.tecnoapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WebviewClass extends AppCompatActivity {

    private Bundle               	extra;
    private Context ctx                 = this;
    /**
     * Shared singleton; only its Sourcemenu list is read here, to fill the side menu.
     */
    private GlobalContext      		global              = GlobalContext.getInstance();
    private TextView             	intestazione;
    private RelativeLayout      	relsliderwrap;
    private ImageView            	btnmenu;
    private User_Menu            	menu;
    private WebView                	webview;
    private ProgressDialog        	progressDialog;
    /**
     * Set just before goBack so that the next onPageFinished counts a step back instead of a new
     * page.
     */
    private boolean            		backAction            	= false;
    /**
     * Net count of pages finished: plus one for each forward load, minus one for each back step.
     */
    private int            			historyCounter        	= 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for the whole activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewactivity);
        relsliderwrap = this.findViewById(R.id.rel_sliderWebview);
        btnmenu = this.findViewById(R.id.iv_menuWeb);
        intestazione = this.findViewById(R.id.tv_intestazioneWeb);
        webview = this.findViewById(R.id.wv_id);
        extra = getIntent().getExtras();
        menu = this.findViewById(R.id.menuView);
        // On API 23 and later the light background colour is used, paired with the light status
        // bar flag below so the icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().setStatusBarColor(getResources().getColor(R.color.bg_chiaro));
        else getWindow().setStatusBarColor(getResources().getColor(R.color.celeste));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The resource boolean can differ per device configuration, so only some devices are
        // locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        menu.popolamenu(this,ctx,global.Sourcemenu);
        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.ShowHideMenu(ctx,relsliderwrap,menu);
            }
        });



        // ------------- >>>>>>>>>>>> GESTIONE WEBVIEW <<<<<<<<<<<<< -------------

        progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Caricamento in corso... ");
        progressDialog.show();
        // Passing true also clears cached files on disk, so every opening fetches the site fresh.
        webview.clearCache(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setDownloadListener(downloadListener);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any URL with .zip or .epub anywhere in it is treated as a download, and
                // returning true stops the WebView from navigating to it.
                if(request.getUrl().toString().contains(".zip") || request.getUrl().toString().contains(".epub")){
                    checkVersionBuild(request.getUrl().toString());
                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                webview.setVisibility(View.VISIBLE);
                // Example: first page finishes, count 1; a link is followed, count 2; back sets
                // backAction, goBack finishes, count returns to 1 and the flag clears.
                if (backAction) {
                    backAction = false;
                    historyCounter--;
                } else historyCounter++;
            }
            // Hide the site's banners, navigation bars and footers inside the app
            @Override
            public void onLoadResource(WebView view, String url) {
                // This runs for every resource, so the hiding scripts are re-run as the page keeps
                // adding content. Each selector gets its own evaluateJavascript call, so an id
                // missing from the page only makes that one snippet fail.
                super.onLoadResource(view, url);
                webview.evaluateJavascript("javascript: (function() {document.getElementById('smartbanner').style.display='none';}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {document.getElementById('ca_banner').style.display='none';}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {document.getElementById('module-112').style.display='none';}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {document.getElementById('footer#1').style.display='none';}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {var x = document.getElementsByClassName('uk-navbar-container'); var i; for (i = 0; i < x.length; i++) { x[i].style.display = 'none';}}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {var x = document.getElementsByClassName('navbar'); var i; for (i = 0; i < x.length; i++) { x[i].style.display = 'none';}}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {var x = document.getElementsByClassName('cc-window'); var i; for (i = 0; i < x.length; i++) { x[i].style.display = 'none';}}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {var x = document.getElementsByClassName('jpanelHandle'); var i; for (i = 0; i < x.length; i++) { x[i].style.display = 'none';}}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
                webview.evaluateJavascript("javascript: (function() {var x = document.getElementsByClassName('footer-rosso'); var i; for (i = 0; i < x.length; i++) { x[i].style.display = 'none';}}) ();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });

            }
        });

        // exlink wins over linkURL when both are present, and both set the header from the same
        // intestazione extra. If both links are missing, or there are no extras at all, an error
        // dialog is shown instead.
        if (extra != null) {
            if (extra.getString("exlink") == null) {
                if (extra.getString("linkURL") != null) {
                    intestazione.setText(extra.getString("intestazione"));
                    webview.loadUrl(extra.getString("linkURL"));
                }
                else Utility.AlertDialogProblem(this,ctx, "Errore inaspettato", "Verificare la connessione alla rete");
            } else {
                intestazione.setText(extra.getString("intestazione"));
                webview.loadUrl(extra.getString("exlink"));
            }
        } else Utility.AlertDialogProblem(this,ctx, "Errore inaspettato", "Verificare la connessione alla rete");
    }

    @Override
    public void onBackPressed()   {
        // A negative X translation of the slider wrapper is taken as the open menu, so back closes
        // it first.
        if (relsliderwrap.getTranslationX() < 0) Utility.ShowHideMenu(ctx,relsliderwrap,menu);
        else if (historyCounter > 1) {
            backAction = true;
            webview.goBack();
        }
        else super.onBackPressed();
    }

    /**
     * Catches downloads the page starts itself, not just link clicks, and uses the same substring
     * test as shouldOverrideUrlLoading.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if(url.contains(".zip") || url.contains(".epub")){
                checkVersionBuild(url);
            }
        }
    };

    public void checkVersionBuild(String url) {
        // Without the permission this only asks for it with request code 1 and enqueues nothing,
        // so the link has to be triggered again after it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }else {
            downloadZipFile(url);
        }
    }

    public void downloadZipFile(String url) {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Despite its name this holds the file extension, e.g. "epub" for a path ending in
        // /files/book.epub, and guessFileName then yields "book.epub".
        String mimetype  = MimeTypeMap.getFileExtensionFromUrl(url);
        String  filename = URLUtil.guessFileName(url, null, mimetype);
        request.setDescription("Download in corso...");
        // The notification stays visible after the download finishes so the user can open the file
        // from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Files go to the shared public Downloads folder under the guessed name, which is why
        // write permission is checked first.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        dm.enqueue(request);
    }
}
