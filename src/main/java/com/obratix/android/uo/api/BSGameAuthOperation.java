/*
 * Runs one request against a list of alternative urls, trying entries in turn from a given
 * position until the subclass's doRequest succeeds. The Execute overloads all end in the
 * four-argument form. On its first call that form keeps the caller's list as origin and recurses
 * over a private copy, moving to the next position on each HttpException or IOException. Because
 * origin is the caller's own list object, a url that succeeds after earlier ones failed is moved
 * to its front, so a caller that reuses that list tries it first next time. initDomain records the
 * current entry and its predecessor, and netStatusQueryMap copies that state into a caller's map.
 */
package com.obratix.android.uo.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Base for a request that fails over across a list of urls. Subclasses supply doRequest for one
 * url; Execute walks the list and turns the last failure into a ObraTixProxyApiException.
 */
public abstract class BSGameAuthOperation<T> {
    /**
     * Checked by every PatchProxy.proxy call below; when the proxy reports a supported result,
     * that result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The caller's list as first passed in. It is set once, and then reordered in place when a url
     * succeeds after a failover.
     */
    private LinkedList<String> origin;
    /**
     * Host of the entry before the current one, with the scheme prefix cut off. It stays empty
     * until a position above zero is tried.
     */
    private String original_domain = "";
    /**
     * Host of the entry now being tried, with the scheme prefix cut off.
     */
    private String domain = "";
    /**
     * Position of the entry being tried, which is also how many entries were passed over to reach
     * it.
     */
    private int domain_switch_count = 0;
    // length of the "http://" prefix stripped from each url
    private final int HTTP = 7;

    /**
     * Performs the request against one url. HttpException and IOException make Execute move on to
     * the next url, while the API exception stops the walk at once.
     */
    public abstract T doRequest(String url) throws ObraTixProxyApiException, HttpException, IOException;

    /**
     * Starts with an empty quick parameter and a parent position of zero.
     */
    public T Execute(int position, LinkedList<String> urls) throws ObraTixProxyApiException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), urls}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.TYPE, LinkedList.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        return Execute(position, urls, "", 0);
    }

    public T Execute(int position, LinkedList<String> urls, String quickParam) throws ObraTixProxyApiException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), urls, quickParam}, this, changeQuickRedirect, false, 2883, new Class[]{Integer.TYPE, LinkedList.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        return Execute(position, urls, quickParam, 0);
    }

    /**
     * Tries urls[position] and recurses to position + 1 on a transport failure. For example, with
     * three urls where the first two throw IOException, doRequest runs on indexes 0, 1 and 2; if
     * index 2 succeeds, its url is moved to the front of origin. quickParam and parentPosition are
     * only carried through the recursion.
     */
    public T Execute(int position, LinkedList<String> urls, String quickParam, int parentPosition) throws ObraTixProxyApiException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), urls, quickParam, new Integer(parentPosition)}, this, changeQuickRedirect, false, 2885, new Class[]{Integer.TYPE, LinkedList.class, String.class, Integer.TYPE}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // On the first call only, keep the caller's list and walk a copy, so that moving entries
        // in origin does not shift the indexes of the list being walked.
        if (this.origin == null && urls != null) {
            this.origin = urls;
            urls = new LinkedList<>(urls);
        }
        // The size check keeps initDomain from indexing past the end of origin.
        if (this.origin != null && position < this.origin.size()) {
            initDomain(position);
        }
        LinkedList<String> newUrls = urls;
        // A position at or past the end returns null without calling doRequest.
        if (position < newUrls.size()) {
            String url = newUrls.get(position);
            try {
                T requestObj = doRequest(url);
                // move the url that worked to the front of the list
                if (position > 0) {
                    LinkedList<String> linkedList = this.origin;
                    if (linkedList != null) {
                        linkedList.remove(url);
                        this.origin.addFirst(url);
                    }
                }
                return requestObj;
            } catch (HttpException e) {
                // Fails over to the next url while one remains; only the failure of the last url
                // is turned into an exception.
                int childPosition = position + 1;
                if (childPosition < newUrls.size()) {
                    return Execute(childPosition, newUrls, quickParam, parentPosition);
                }
                int fCode = 0;
                try {
                    LogUtils.e("HttpException = " + e.getMessage());
                    // EasyHttpClient builds the message as "HTTP " plus the status code, so
                    // removing the prefix turns "HTTP 404" into 404. A message in any other form
                    // fails to parse and is reported as a client error.
                    fCode = Integer.parseInt(e.getMessage().replace("HTTP ", ""));
                } catch (Exception intException) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("errormessage", e.getLocalizedMessage());
                    UOTrackUtil.trackProtocolEvent("protocalClientError", map);
                    intException.printStackTrace();
                    throw new ObraTixProxyApiException(ObraTixProxyApiException.CODE_CLIENT_ERROR, "请检查网络");
                }
                // Codes of 500 and above count as server errors. For example, 503 gives
                // CODE_SERVER_ERROR, while 404 falls through to CODE_CLIENT_ERROR.
                if (fCode >= 500) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("errormessage", e.getLocalizedMessage());
                    UOTrackUtil.trackProtocolEvent("protocalServerError", map);
                    throw new ObraTixProxyApiException(ObraTixProxyApiException.CODE_SERVER_ERROR, "服务端错误");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("errormessage", e.getLocalizedMessage());
                UOTrackUtil.trackProtocolEvent("protocalClientError", map);
                throw new ObraTixProxyApiException(ObraTixProxyApiException.CODE_CLIENT_ERROR, "请检查网络");
            } catch (IOException e) {
                int childPosition = position + 1;
                if (childPosition < newUrls.size()) {
                    return Execute(childPosition, newUrls, quickParam, parentPosition);
                }
                // Every url failed at the I/O level, so the failure is reported as no network.
                UOTrackUtil.trackProtocolEvent("protocalNoNetwork");
                throw new ObraTixProxyApiException(ObraTixProxyApiException.CODE_NO_NETWORK, "请检查网络");
            } catch (ObraTixProxyApiException e) {
                throw e;
            }
        } else {
            return null;
        }
    }

    public void initDomain(int currentAuthIndex) {
        if (!PatchProxy.proxy(new Object[]{new Integer(currentAuthIndex)}, this, changeQuickRedirect, false, 2887, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            int i = this.HTTP;
            if (currentAuthIndex <= 0 || this.origin == null) {
                if (currentAuthIndex == 0 && this.origin != null) {
                    this.domain = this.origin.get(currentAuthIndex).substring(i).toString();
                    this.domain_switch_count = currentAuthIndex;
                    return;
                }
                return;
            }
            this.original_domain = this.origin.get(currentAuthIndex - 1).substring(i).toString();
            this.domain = this.origin.get(currentAuthIndex).substring(i).toString();
            this.domain_switch_count = currentAuthIndex;
        }
    }

    /**
     * Writes the current failover state into map under three keys, replacing any existing values;
     * the count is stored as a decimal string.
     */
    public void netStatusQueryMap(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2889, new Class[]{Map.class}, Void.TYPE).isSupported) {
            map.put("original_domain", original_domain);
            map.put("domain", domain);
            map.put("domain_switch_count", String.valueOf(domain_switch_count));
        }
    }

}
