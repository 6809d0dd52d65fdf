/*
 * Decides how a BridgeWebView handles each navigation and what happens to the downloads it starts.
 * Web URLs are left to the WebView, which also gets this object as its DownloadListener when
 * downloads are supported. Any other scheme is stopped, and only schemes in whiteRedirectList are
 * passed to an outside app through an ACTION_VIEW intent. Downloads are handed out through a
 * chooser intent. The whitelist is fixed in the constructor from private switches, each of which
 * returns its built-in answer unless PatchProxy.proxy supplies one.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UriIntercept implements DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final BridgeWebView webView;

    public UriIntercept(BridgeWebView webView) {
        this.webView = webView;
        // With the whitelist switch off, the list is empty, so every non-web scheme is blocked. By
        // default the switch is on, and because the flag-key lookup yields null, the six built-in
        // schemes are used.
        if (!redirectWhiteListOpen()) {
            whiteRedirectList = new ArrayList<>();
        } else {
            if (whiteRedirectList == null) {
                whiteRedirectList = redirectWhiteListFromFlagKey();
            }
            if (whiteRedirectList == null) {
                // This assigns the shared static list itself, so every instance that falls back
                // here holds the same list object.
                whiteRedirectList = defaultWhiteRedirectList;
            }
        }
    }

    public List<String> whiteRedirectList;

    private static final List<String> defaultWhiteRedirectList = new ArrayList<>();

    static {
        defaultWhiteRedirectList.add("bilibili");
        defaultWhiteRedirectList.add("snssdk1128");
        defaultWhiteRedirectList.add("weixin");
        defaultWhiteRedirectList.add("taptap");
        defaultWhiteRedirectList.add("mqqapi");
        defaultWhiteRedirectList.add("hykb");
    }

    /**
     * Returning true stops the WebView from loading the URL, and returning false lets it load. For
     * example, a listed custom scheme opens externally and returns true, while an unlisted one
     * also returns true but opens nothing.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, urlStr}, this, changeQuickRedirect, false, 4673,
                new Class[]{WebView.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme();
            // A URL with no scheme gives null here. The exception that follows is caught, so the
            // method returns false and the WebView loads the URL.
            if (scheme.startsWith("http") || scheme.startsWith("https")) {
                if (supportDownload()) {
                    // Setting the listener on each web navigation means later downloads from this
                    // page reach onDownloadStart.
                    view.setDownloadListener(this);
                }
            } else {
                // Non-web schemes are consumed; only whitelisted ones are opened externally
                if (whiteRedirectList != null && whiteRedirectList.contains(scheme)) {
                    redirectByScheme(webView.getContext(), urlStr);
                }
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    private void redirectByScheme(Context context, String urlStr) {
        if (PatchProxy.proxy(new Object[]{context, urlStr}, this, changeQuickRedirect, false, 4674,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse(urlStr));
        // The activity is started only when some app resolves the intent, so an unhandled scheme
        // is dropped instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, this,
                changeQuickRedirect, false, 4675,
                new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        // Each download the WebView reports is handed to another app by its URL alone. The user
        // agent, disposition, MIME type and length are not used.
        redirectOutsideWeb(webView.getContext(), url);

    }

    private void redirectOutsideWeb(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 4676,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        if (!(context instanceof Activity)) {
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        viewIntent.setData(Uri.parse(url));
        try {
            // The chooser is a new intent, so the task flag must be added to it again for a
            // non-Activity context. Any failure to start it is swallowed by the catch below.
            Intent gcIntent = Intent.createChooser(viewIntent, "Please choose");
            if (!(context instanceof Activity)) {
                gcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(gcIntent);
        } catch (Throwable e) {
        }
    }


    /**
     * The default answer is null, which makes the constructor fall back to the built-in list.
     */
    private List<String> redirectWhiteListFromFlagKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4679,
                new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return null;
    }

    private boolean redirectWhiteListOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4678,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }

    private boolean supportDownload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4677,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }
}
