/*
 * Extends the Apache DefaultHttpClient with helpers that build on one another. executeForEntity
 * runs a request and turns any non-200 status into an HttpException. executeForContent opens that
 * entity's body and undoes deflate or gzip encoding, executeForString reads it into text, and
 * executeGetForJSONObject parses the text as a JSON object. executeGetForBitmap decodes the entity
 * body as an image, and executeForNothing sends a request and drops its body. BSGameAuthOperation
 * parses the "HTTP <code>" message of the HttpException to tell server errors from client errors.
 */
package com.obratix.android.uo.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EasyHttpClient extends DefaultHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EasyHttpClient(ClientConnectionManager conman,
                          HttpParams params) {
        super(conman, params);
    }

    /**
     * Only status 200 counts as success; any other status, including other 2xx codes such as 204,
     * becomes an HttpException.
     */
    public HttpEntity executeForEntity(final HttpRequestBase request)
            throws IOException, HttpException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3378, new Class[]{HttpRequestBase.class}, HttpEntity.class);
        if (patchProxyResult.isSupported) {
            return (HttpEntity) patchProxyResult.result;
        }
        final HttpResponse response = execute(request);
        final StatusLine status = response.getStatusLine();
        if (status.getStatusCode() != HttpStatus.SC_OK) {
            final HttpEntity errorEntity = response.getEntity();
            // The error body is consumed so the connection is released before the exception is
            // thrown.
            if (errorEntity != null) {
                errorEntity.consumeContent();
            }
            // The message is "HTTP " plus the code, for example "HTTP 503"; callers parse it back
            // into a number.
            throw new HttpException("HTTP " + status.getStatusCode());
        }
        return response.getEntity();
    }

    /**
     * Returns the raw stream when there is no Content-Encoding header, or when the header names
     * something other than deflate or gzip. The caller owns the returned stream and must close it.
     */
    public InputStream executeForContent(HttpRequestBase request)
            throws IOException, HttpException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3379, new Class[]{HttpRequestBase.class}, InputStream.class);
        if (patchProxyResult.isSupported) {
            return (InputStream) patchProxyResult.result;
        }
        HttpEntity entity = executeForEntity(request);
        InputStream instream = entity.getContent();
        Header contentEncoding = entity.getContentEncoding();
        if (contentEncoding != null) {
            String ce = contentEncoding.getValue();
            if (!TextUtils.isEmpty(ce)) {
                if (ce.equalsIgnoreCase("deflate")) {
                    // Inflater(true) expects a raw deflate stream with no zlib header or checksum.
                    instream = new InflaterInputStream(instream, new Inflater(
                            true));
                } else if (ce.equalsIgnoreCase("gzip")) {
                    instream = new GZIPInputStream(instream);
                }
            }
        }
        return instream;
    }

    /**
     * Sends the request without checking the status; the body is discarded.
     */
    public void executeForNothing(HttpRequestBase request)
            throws ClientProtocolException, IOException {
        if (!PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3383, new Class[]{HttpRequestBase.class}, Void.TYPE).isSupported) {
            HttpEntity entity = execute(request).getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
        }
    }

    /**
     * Reads line by line and appends '\n' after each line, so non-empty text always ends with a
     * newline and "\r\n" endings become "\n". The reader decodes with the platform default
     * charset.
     */
    public String executeForString(HttpRequestBase request) throws IOException,
            HttpException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3384, new Class[]{HttpRequestBase.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        InputStream instream = executeForContent(request);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(instream));
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
                buf.append('\n');
            }
            return buf.toString();
        } finally {
            // Closes both the reader and the underlying stream on every exit path, including when
            // reading throws.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(instream);
        }
    }

    public JSONObject executeGetForJSONObject(final String url)
            throws IOException, HttpException, JSONException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3387, new Class[]{String.class}, JSONObject.class);
        if (patchProxyResult.isSupported) {
            return (JSONObject) patchProxyResult.result;
        }
        return executeGetForJSONObject(new HttpGet(url));
    }

    public JSONObject executeGetForJSONObject(final HttpRequestBase request)
            throws IOException, HttpException, JSONException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3388, new Class[]{HttpRequestBase.class}, JSONObject.class);
        if (patchProxyResult.isSupported) {
            return (JSONObject) patchProxyResult.result;
        }
        String content = executeForString(request);
        // An empty body is reported as a JSONException rather than parsed.
        if (TextUtils.isEmpty(content)) {
            throw new JSONException("empty response");
        }
        try {
            // nextValue parses only the first JSON value; a top-level array, string or number is
            // rejected below.
            Object result = new JSONTokener(content).nextValue();
            if (result instanceof JSONObject) {
                return (JSONObject) result;
            } else {
                throw new JSONException("failed to parse response");
            }
        } catch (NumberFormatException e) {
            throw new JSONException("NumberFormatException " + e.getMessage());
        }
    }

    /**
     * Decodes straight from the entity stream without looking at Content-Encoding. decodeStream
     * returns null when the bytes are not an image, and the stream is closed in every case.
     */
    public Bitmap executeGetForBitmap(final HttpRequestBase request)
            throws IOException, HttpException, OutOfMemoryError {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3390, new Class[]{HttpRequestBase.class}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        HttpEntity entity = executeForEntity(request);
        InputStream instream = entity.getContent();
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // False means the full pixel data is decoded, not just the image dimensions.
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(instream, null, opts);
        } finally {
            if (instream != null) {
                instream.close();
            }
        }
    }

    public Bitmap executeGetForBitmap(final String url) throws IOException,
            HttpException, OutOfMemoryError {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3392, new Class[]{String.class}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        return executeGetForBitmap(new HttpGet(url));
    }
}
