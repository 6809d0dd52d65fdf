/*
 * Builds and runs an HTTP call with OkHttp against an ordered list of hosts, moving on to the next
 * host after a failure until a switch budget runs out. Callers set params, headers, timeout and
 * client tag through chained setters, then call execute, which asks the subclass for a body and an
 * okhttp3.Request, enqueues it, and sends the outcome to the Callback on the UI thread in a way
 * that depends on the callback's type. Failures go through switchLine, which rotates mHosts,
 * probes the new head host and calls execute again, so mHost, mHosts and currentTimes are state
 * shared across attempts. For paths in the verify-sign set, execute adds an X-Nonce header and
 * checkCodeAndSign checks the response's X-Sign header and echoed nonce before any success
 * handling. Apart from the constructors and abstract methods, each method first offers the call to
 * PatchProxy.proxy and returns that result instead of running its own body when it reports
 * isSupported.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.DigestUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.HttpClientUtils;
import com.http.lib.bean.BaseResponse;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.callback.Callback;
import com.http.lib.callback.JsonCallback;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.interfaces.HeadersBuilder;
import com.http.lib.model.HttpMethod;
import com.http.lib.model.SwitchState;
import com.http.lib.utils.HttpUtils;
import com.http.lib.utils.IoUtils;
import com.http.lib.utils.VerifySignAESUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求基类, 保存请求的公共参数、header、主备线路等信息
 */
public abstract class Request implements Serializable {

    /**
     * 429 is the standard HTTP Too Many Requests status; getHttpException reads a server-supplied
     * message from the body only for this code.
     */
    public static final int HTTP_CODE_CONTROL_FLOW = 429;
    public static final long serialVersionUID = -7174118653689916252L;

    /**
     * Multiplier used by setMaxSwitchTimes: an explicit positive budget is capped at three passes
     * over the host list, so 2 hosts allow at most 6 switches.
     */
    public static final int MAX_SWITCH_TIMES = 3;

    /**
     * Static hook passed as an argument to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds mixed boxed values (String, Integer, Double, Float, Long, Boolean) from the setParams
     * overloads; setCommonParams also writes into it before StringCallback requests.
     */
    public Map<String, Object> mParams; //请求参数
    /**
     * Host used for the current attempt; after a successful sortUrls it is the head of mHosts, and
     * it stays null when a list constructor receives null or empty urls.
     */
    public String mHost;//当前主机
    /**
     * Its order is the switching order; sortUrls rotates it in place and the whole list is
     * reported to callback.switchLines.
     */
    public List<String> mHosts;//主机列表
    public Map<String, String> mHeaders;
    /**
     * Passed to ProbeRequest together with the newly chosen host before each retry.
     */
    public transient String mProbePath; // 探测路由
    /**
     * maxSwitchTimes is the switch budget, where 0 means failures are reported at once;
     * currentTimes counts the switches already made on this instance and feeds domain_switch_count
     * and getSwitchState.
     */
    public transient int maxSwitchTimes, currentTimes; // 主备线路切换相关信息
    /**
     * execute compares this against the verify-sign path set; getPath maps null to an empty
     * string.
     */
    public transient String mPath;
    public transient Object mTag;
    public transient RequestBody requestBody; // 自定义请求body
    public transient boolean isMultipart = false; // body是多文本提交
    /**
     * switchLine clears this so a retry does not call onStart a second time; as a transient field
     * it comes back false, not true, after Java deserialization, because field initializers do not
     * run then.
     */
    public transient boolean canCallStart = true;
    /**
     * Seconds; zero or a negative value makes execute use 5 seconds for connect, read and write.
     */
    public transient long customTimeout;

    public boolean needSign = true;

    public List<String> unSignParams;

    public transient boolean alreadyEncoded = true;

    /**
     * Key given to HttpConfig.getHttpClient to choose the base OkHttpClient that execute copies.
     */
    public String clientTag; //用于多okhttpclient配置

    /**
     * Single-host form: maxSwitchTimes stays 0, so the first failure goes straight to the final
     * error without probing.
     */
    public Request(String url) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        mHosts.add(url);
        unSignParams = new ArrayList<>();
        mHost = url;
        maxSwitchTimes = 0;
        currentTimes = 0;
    }

    /**
     * With null or empty urls, mHosts stays empty and mHost stays null; otherwise the budget is
     * hosts minus one, so 3 urls give 2 switches and 1 url gives 0, because setMaxSwitchTimes
     * needs more than one host.
     */
    public Request(String... urls) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        unSignParams = new ArrayList<>();
        if (null != urls && urls.length >= 1) {
            mHosts = copyHosts(Arrays.asList(urls));
            mHost = urls[0];
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * Same as the varargs form but with an explicit budget; a budget of 0 or a single url leaves
     * maxSwitchTimes at 0.
     */
    public Request(int maxSwitchTimes, String... urls) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        unSignParams = new ArrayList<>();
        if (null != urls && urls.length >= 1) {
            mHosts = copyHosts(Arrays.asList(urls));
            mHost = urls[0];
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * List form of the varargs constructor, with the budget again derived as list size minus one.
     */
    public Request(List<String> urls) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        unSignParams = new ArrayList<>();
        if (null != urls && !urls.isEmpty()) {
            mHosts = copyHosts(urls);
            mHost = urls.get(0);
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * List form with an explicit budget, limited by setMaxSwitchTimes.
     */
    public Request(int maxSwitchTimes, List<String> urls) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        unSignParams = new ArrayList<>();
        if (null != urls && !urls.isEmpty()) {
            mHosts = copyHosts(urls);
            mHost = urls.get(0);
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * The copy is required because Arrays.asList from the varargs constructors is fixed-size and
     * sortUrls calls add and remove on mHosts; it also keeps the caller's list untouched by the
     * rotation.
     */
    private List<String> copyHosts(List<String> hosts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hosts}, this, changeQuickRedirect, false, 2539, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            return new ArrayList<>(hosts); //对hosts做快照
        }
    }

    /**
     * 获取请求方法
     */
    public abstract HttpMethod getMethod();

    /**
     * 获取生成的请求
     */
    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /**
     * 生成请求体
     */
    public abstract RequestBody generateRequestBody();

    public String getPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return TextUtils.isEmpty(mPath)?"":mPath;
        }
    }
    /**
     * Error for a non-2xx string response. Example: 429 with body {"message":"x"} yields message x
     * and code 429; 429 with a non-JSON body or a blank message yields the fixed retry-later text
     * with code 429; any other code goes through handleException and the status code is not passed
     * along.
     */
    private HttpException getHttpException(int code, String body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code, body}, this, changeQuickRedirect, false, 2540, new Class[]{int.class, String.class}, HttpException.class);
        if (result.isSupported) {
            return (HttpException) result.result;
        } else {
            if (HTTP_CODE_CONTROL_FLOW == code) {
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.optString("message");
                    if (!TextUtils.isEmpty(message)) {
                        return new HttpException(new Exception(message), message, code);
                    }
                } catch (Exception ignored) {
                }
                String msg = "前方拥堵，请稍后重试";
                return new HttpException(new Exception(msg), msg, code);
            } else {
                String msg = "前方拥堵，请稍后重试";
                return HttpException.handleException(new Exception(msg));
            }
        }
    }

    /**
     * Mapping: a success with currentTimes 0 gives NO_SWITCH, a success after at least one switch
     * gives SWITCHED, and any failure gives ALL_FAILED.
     */
    private SwitchState getSwitchState(boolean switched) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{switched}, this, changeQuickRedirect, false, 2543, new Class[]{boolean.class}, SwitchState.class);
        if (result.isSupported) {
            return (SwitchState) result.result;
        } else {
            // 主线路就成功了，则直接在主线路上进行后续操作，没有进行切换动作
            if (switched && currentTimes < 1) {
                return SwitchState.NO_SWITCH;
            } else {
                return switched ? SwitchState.SWITCHED : SwitchState.ALL_FAILED;
            }
        }
    }

    /**
     * original_domain is set only when absent, so after switching from host A to B it still holds
     * A, while domain_switch_count is overwritten on each call, for example 1 after the first
     * switch.
     */
    private void setCommonParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!mParams.containsKey("original_domain")) {
            mParams.put("original_domain", mHost);
        }
        mParams.put("domain_switch_count", currentTimes);
    }

    /*
     * 作用: 为请求补充公共参数
     * */

    private void sign() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setCommonParams();
    }

    /**
     * 切换线路: 将当前的首url 从列表中去掉放到最末位, 并以新的首url作为当前主机
     **/
    private void sortUrls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: [A,B,C] with mHost A becomes [A,B,C,A], then [B,C,A], and mHost becomes B. On
        // an empty list the added host is removed again, get(0) throws, the exception is
        // swallowed, and mHost keeps its value.
        try {
            mHosts.add(mHost);
            mHosts.remove(0);
            mHost = mHosts.get(0);
        } catch (Exception ignore) {
        }
    }

    /**
     * 主备线路切换, 探测下一条线路可用后重新请求
     */
    private void switchLine(okhttp3.Request request, final Callback callback, final HttpException e) {
        if (PatchProxy.proxy(new Object[]{request, callback, e}, this, changeQuickRedirect, false, 2544, new Class[]{okhttp3.Request.class, Callback.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        // When no budget is left, the final result is delivered on the UI thread in the order
        // onError, switchLines with ALL_FAILED, then onFinish.
        if (maxSwitchTimes < 1 || currentTimes >= maxSwitchTimes) {

            HttpUtils.runOnUiThread(() -> {
                callback.onError(request, e);
                callback.switchLines(mHosts, getSwitchState(false));
                callback.onFinish();
            });
        } else {
            // Must be set before the retry's execute so that onStart fires only once per logical
            // request.
            canCallStart = false;
            // Incremented before the rotation so that setCommonParams in the retried execute sees
            // the new count.
            currentTimes++;
            sortUrls();

            // Probes the rotated-in host: on success execute runs again with the same callback; on
            // failure switchLine recurses and uses up another switch. The chain therefore ends
            // either in a fresh execute or in the exhausted-budget branch.
            new ProbeRequest(mHost, mProbePath).setProbeCallback(new ProbeRequest.ProbeCallback() {
                @Override
                public void onCallback(boolean isOk) {
                    if (isOk) {
                        execute(callback);
                    } else {
                        switchLine(request, callback, e);
                    }
                }
            }).probe();
        }
    }

    /*
     * 作用 签名校验失败时回调错误
     * */

    public void onCheckSignFail(final Callback callback, final okhttp3.Request request, final HttpException e) {
        if (PatchProxy.proxy(new Object[]{callback, request, e}, this, changeQuickRedirect, false, 2616, new Class[]{Callback.class, okhttp3.Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the switchLine failure path, this reports no switchLines state, only onError
        // followed by onFinish.
        HttpUtils.runOnUiThread(() -> {
            callback.onError(request, e);
            callback.onFinish();
        });
    }

    public void isNeedSign(boolean needSign) {
        if (PatchProxy.proxy(new Object[]{needSign}, this, changeQuickRedirect, false, 2550, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.needSign = needSign;
    }


    /**
     * 开始执行请求网络逻辑
     */
    public void execute(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2588, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A malformed host is still sent through switchLine, with a null request, so a bad entry
        // in the list is skipped like a network failure.
        Exception urlError = HttpUtils.checkUrl(mHost);
        if (null != urlError) { // url错误需要直接切换
            if (canCallStart) {
                HttpUtils.runOnUiThread(() -> callback.onStart());
            }
            switchLine(null, callback, new HttpException(urlError, "前方拥堵，请稍后重试"));
        } else {
            // Only StringCallback requests receive original_domain and domain_switch_count.
            if (callback instanceof StringCallback) {
                sign();
            }

            // Uses mPath, while checkCodeAndSign uses the response URL path, so both must match an
            // entry in the set. The nonce is a random int from 0 up to but not including
            // Integer.MAX_VALUE, and putting it into mHeaders replaces the nonce of any earlier
            // attempt.
            if (HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(mPath)) {
                setHeaders("X-Nonce", String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE)));
            }

            // The body is built first because generateRequest takes it as an argument.
            RequestBody body = generateRequestBody();
            final okhttp3.Request finalRequest = generateRequest(body);

            // 回调onStart
            if (canCallStart) {
                HttpUtils.runOnUiThread(() -> callback.onStart());
            }
            // newBuilder shares the base client's connection pool and dispatcher while overriding
            // the timeouts; for example customTimeout 0 gives 5 seconds and 12 gives 12 seconds on
            // each of the three.
            OkHttpClient httpTmpClient = HttpConfig.getInstance().getHttpClient(clientTag);
            OkHttpClient client = httpTmpClient.newBuilder().
                    connectTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS).
                    readTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS).
                    writeTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS).
                    build();
            // OkHttp runs these callbacks on its own background thread, so each result that
            // reaches the callback is posted with runOnUiThread.
            client.newCall(finalRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 431, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Bitmap requests never switch lines on a transport failure, and they make no
                    // switchLines call.
                    if (callback instanceof BitmapCallback) {
                        HttpUtils.runOnUiThread(() -> {
                            callback.onError(finalRequest, HttpException.handleException(e));
                            callback.onFinish();
                        });
                    } else {
                        // A message containing "canceled" in any letter case ends the request
                        // without switching and reports ALL_FAILED; every other IOException tries
                        // the next host.
                        if (null != e && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                            HttpUtils.runOnUiThread(() -> {
                                callback.onError(finalRequest, HttpException.handleException(e));
                                callback.switchLines(mHosts, getSwitchState(false));
                                callback.onFinish();
                            });
                        } else {
                            switchLine(finalRequest, callback, HttpException.handleException(e));
                        }
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 445, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // When this returns false, onCheckSignFail has already posted onError and
                    // onFinish, so here only the response is closed.
                    if (!checkCodeAndSign(response, callback)) {
                        response.close();
                        return;
                    }
                    if (callback instanceof BitmapCallback) {
                        try {
                            // The content type must equal image/gif or image/jpeg as an exact
                            // string; any other type goes to the error branch. Every bitmap
                            // outcome reports NO_SWITCH.
                            if (response.body() != null && response.body().contentType() != null && ("image/gif".equals(response.body().contentType().toString()) || "image/jpeg".equals(response.body().contentType().toString()))) {
                                final Bitmap bitmap = ((BitmapCallback) callback).convertBitmap(response);
                                // Success needs both a 2xx status and a decoded bitmap that is not
                                // null.
                                if (HttpUtils.httpOk(response.code()) && bitmap != null) {
                                    HttpUtils.runOnUiThread(() -> {
                                        callback.onSuccess(finalRequest, bitmap);
                                        callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                        callback.onFinish();
                                    });
                                } else {
                                    HttpUtils.runOnUiThread(() -> {
                                        callback.onError(finalRequest, HttpException.handleException(new Exception("前方拥堵，请稍后重试")));
                                        callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                        callback.onFinish();
                                    });
                                }
                            } else {
                                response.close();
                                HttpUtils.runOnUiThread(() -> {
                                    callback.onError(finalRequest, HttpException.handleException(new Exception("前方拥堵，请稍后重试")));
                                    callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                    callback.onFinish();
                                });
                            }
                        } catch (final Throwable e) {
                            HttpUtils.runOnUiThread(() -> {
                                callback.onError(finalRequest, HttpException.handleException(e));
                                callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                callback.onFinish();
                            });
                        }
                    } else if (callback instanceof JsonCallback) { // 返回对象
                        try {
                            // Conversion runs on the OkHttp thread, and any Throwable from it is
                            // routed to switchLine just like a bad status.
                            final Object data = callback.convertResponse(response);//这里已经在子线程中了
                            final int code = response.code();
                            if (HttpUtils.httpOk(code)) { // 请求SUCCESS
                                HttpUtils.runOnUiThread(() -> {
                                    callback.onSuccess(finalRequest, data);
                                    callback.switchLines(mHosts, getSwitchState(true));
                                    callback.onFinish();
                                });
                                // Called directly on the background thread right after posting, so
                                // it may run before onSuccess runs on the UI thread.
                                callback.onSuccessAsync(finalRequest, data);

                            } else { // 请求挂 切换请求
                                // A non-2xx status is treated as a line failure that carries the
                                // status code; the converted data is discarded.
                                switchLine(finalRequest, callback, new HttpException(new Exception("前方拥堵，请稍后重试"), "前方拥堵，请稍后重试", code));
                            }
                        } catch (Throwable e) {
                            switchLine(finalRequest, callback, HttpException.handleException(e));
                        }
                    } else { // 返回字符串
                        try {
                            // A null result from convertResponse makes toString throw
                            // NullPointerException, which the catch below sends to switchLine.
                            final Object data = callback.convertResponse(response);
                            final String string = data.toString();
                            final int code = response.code();
                            if (HttpUtils.httpOk(code)) { // 请求SUCCESS
                                HttpUtils.runOnUiThread(() -> {
                                    callback.onSuccess(finalRequest, string);
                                    callback.switchLines(mHosts, getSwitchState(true));
                                    callback.onFinish();
                                });
                                callback.onSuccessAsync(finalRequest, string);

                            } else { // 请求挂 切换请求
                                // Gives a 429 response its server-supplied message, as
                                // getHttpException describes.
                                switchLine(finalRequest, callback, getHttpException(code, string));
                            }
                        } catch (Throwable e) {
                            switchLine(finalRequest, callback, HttpException.handleException(e));
                        }
                    }
                }
            });
        }
    }

    /*
     * 作用 对需要验签的接口返回的数据做签名校验, 保证返回的数据未被篡改
     * 校验失败时回调错误并返回false
     * */
    public boolean checkCodeAndSign(Response response, final Callback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, callback}, this, changeQuickRedirect, false, 2592, new Class[]{Response.class, Callback.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            final int code = response.code();
            // Non-2xx responses skip verification so that execute's status handling, including
            // line switching, still runs.
            if (!HttpUtils.httpOk(code)) {
                return true;
            }

            // Path of the request actually sent, compared exactly against the verify-sign set.
            String path = response.request().url().url().getPath();
            if (!HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(path)) {
                return true;
            }

            Headers headers = response.headers();
            String encryptStr = headers.get("X-Sign");
            // A missing X-Sign or the value "-1" fails at once, using the server's
            // X-Sign-Error-Msg header when it is present.
            if (TextUtils.isEmpty(encryptStr) || encryptStr.equals("-1")) {
                String signErrorMsg = headers.get("X-Sign-Error-Msg");
                signErrorMsg = TextUtils.isEmpty(signErrorMsg) ? "请求失败，请检查网络后重试" : signErrorMsg;
                onCheckSignFail(callback, response.request(), new HttpException(null, signErrorMsg, 7));
                return false;
            }


            byte[] responseByteArray;
            try {
                // the whole body must be in the buffer before it is copied
                response.body().source().request(Long.MAX_VALUE);
                // Reading a clone leaves the body's own buffer unread, so convertResponse can
                // still consume the full body later.
                responseByteArray = response.body().source().buffer().clone().readByteArray();
            } catch (IOException e) {
                responseByteArray = null;
            }
            if (null != responseByteArray) {
                ByteArrayInputStream is = null;
                InputStreamReader reader = null;
                BaseResponse structureResponse;
                try {
                    is = new ByteArrayInputStream(responseByteArray);
                    reader = new InputStreamReader(is);
                    // The body is parsed only to get its nonce field; any parse error fails
                    // verification.
                    structureResponse = new Gson().fromJson(reader, BaseResponse.class);
                } catch (Exception e) {
                    onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                    return false;
                } finally {
                    IoUtils.close(reader);
                    IoUtils.close(is);
                }

                String nonce = response.request().header("X-Nonce");
                // The X-Nonce sent with this request must equal the nonce in the body, which ties
                // the body to this particular request; a missing nonce or null parse result fails.
                if (!TextUtils.isEmpty(nonce) && null != structureResponse && nonce.equals(structureResponse.nonce)) {
                    try {

                        // The expected signature is the MD5 of the raw body bytes as a hex string,
                        // reversed character by character (for example "ab12" becomes "21ba"),
                        // then encrypted by VerifySignAESUtils keyed by the app key; it must equal
                        // X-Sign exactly.
                        MessageDigest md = MessageDigest.getInstance("md5");
                        String sign_str = DigestUtils.toHexString(md.digest(responseByteArray));
                        sign_str = new StringBuffer(sign_str).reverse().toString();
                        sign_str = VerifySignAESUtils.getInstance(HttpClientUtils.getInstance().getAppKey()).encrypt(sign_str);
                        if (!TextUtils.isEmpty(encryptStr) && encryptStr.equals(sign_str)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on a mismatch or on any exception while hashing or encrypting.
                    onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                    return false;
                } else {
                    onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                    return false;
                }
            } else {
                // An IOException while buffering the body leaves the array null and also fails
                // verification.
                onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                return false;
            }
        }
    }


    public Request tag(Object tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 2562, new Class[]{Object.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mTag = tag;
            return this;
        }
    }

    /**
     * Value in seconds, read by execute when it builds the client.
     */
    public Request setTimeout(long timeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeout}, this, changeQuickRedirect, false, 2559, new Class[]{Long.TYPE}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            customTimeout = timeout;
            return this;
        }
    }

    public Request setHttpClientTag(String clientTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clientTag}, this, changeQuickRedirect, false, 2563, new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            this.clientTag = clientTag;
            return this;
        }
    }

    public Request isMultipart(boolean multipart) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Boolean(multipart)}, this, changeQuickRedirect, false, 2560, new Class[]{Boolean.TYPE}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            isMultipart = multipart;
            return this;
        }
    }

    public Request setRequestBody(RequestBody body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 2561, new Class[]{RequestBody.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            requestBody = body;
            return this;
        }
    }

    /**
     * HashMap.put overwrites an existing value for the same key, so a later call wins.
     */
    public Request setHeaders(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2564, new Class[]{String.class, String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mHeaders.put(key, value);
            return this;
        }
    }

    /**
     * putAll on a null map throws NullPointerException; keys already present are overwritten.
     */
    public Request setHeaders(Map<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, 2573, new Class[]{Map.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mHeaders.putAll(headers);
            return this;
        }
    }

    /**
     * The builder's map is merged in, overwriting headers with the same names.
     */
    public Request setHeaders(HeadersBuilder headersBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{headersBuilder}, this, changeQuickRedirect, false, 2574, new Class[]{HeadersBuilder.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            Map<String, String> map = headersBuilder.buildHeaders();
            mHeaders.putAll(map);
            return this;
        }
    }

    public Request removeHeader(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2575, new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mHeaders.remove(key);
            return this;
        }
    }

    public Request removeAllHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mHeaders.clear();
            return this;
        }
    }

    /**
     * Expects mHost to be non-null because it calls isEmpty on it; with one host or fewer, or a
     * budget of 0, the current budget is left unchanged.
     */
    public Request setMaxSwitchTimes(int maxSwitchTimes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{maxSwitchTimes}, this, changeQuickRedirect, false, 2577, new Class[]{Integer.TYPE}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            // maxSwitchTimes < 0: 将列表长度 -1 作为最大切换次数
            if (maxSwitchTimes < 0 && !mHost.isEmpty() && mHosts.size() > 1) {
                // Example: 4 hosts with -1 give 3 switches, one pass through the backup hosts.
                this.maxSwitchTimes = mHosts.size() - 1;
            } else if (maxSwitchTimes > 0 && !mHost.isEmpty() && mHosts.size() > 1) { // 根据设置的最大尝试值
                // Example: 2 hosts with a requested 10 give min(10, 6) = 6 switches.
                maxSwitchTimes = Math.min(maxSwitchTimes, mHosts.size() * MAX_SWITCH_TIMES);
                this.maxSwitchTimes = maxSwitchTimes;
            }
            return this;
        }
    }

    /**
     * 添加请求参数
     */
    public Request setParams(String key, String params) {
        // Each setParams overload stores its boxed value under the key and replaces any earlier
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2578, new Class[]{String.class, String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    public Request setParams(String key, Integer params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2579, new Class[]{String.class, Integer.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    public Request setParams(String key, Double params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2580, new Class[]{String.class, Double.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    public Request setParams(String key, Float params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2581, new Class[]{String.class, Float.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    public Request setParams(String key, Long params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2582, new Class[]{String.class, Long.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    public Request setParams(String key, Boolean params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, 2583, new Class[]{String.class, Boolean.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.put(key, params);
            return this;
        }
    }

    /**
     * putAll on a null map throws NullPointerException; it can overwrite original_domain and
     * domain_switch_count.
     */
    public Request setParams(Map<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2584, new Class[]{Map.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.putAll(params);
            return this;
        }
    }

    public Request removeParams(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2585, new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.remove(key);
            return this;
        }
    }

    /**
     * Also removes original_domain, so the next StringCallback execute sets it to the host current
     * at that time.
     */
    public Request removeAllParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mParams.clear();
            return this;
        }
    }

    /**
     * For the nonce header to be added, this must equal an entry of the verify-sign set exactly.
     */
    public Request setRequestPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2553, new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mPath = path;
            return this;
        }
    }

    /**
     * Probe route used by switchLine before it retries on the next host.
     */
    public Request setProbePath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2555, new Class[]{String.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            mProbePath = path;
            return this;
        }
    }

    /**
     * Null or empty input keeps the previous list; otherwise the list becomes a fixed-size view of
     * the given array, so add or remove on it throws UnsupportedOperationException.
     */
    public void setUnSignParams(String... params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2552, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != params && params.length > 0) {
            this.unSignParams = Arrays.asList(params);
        }
    }

    public Request setAlreadyEncoded(boolean alreadyEncoded) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Boolean(alreadyEncoded)}, this, changeQuickRedirect, false, 2551, new Class[]{Boolean.TYPE}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            this.alreadyEncoded = alreadyEncoded;
            return this;

        }
    }
}
