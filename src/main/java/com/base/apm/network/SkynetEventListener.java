/*
 * Times the phases of one OkHttp call and reports them with request and response details. At each
 * start event it puts a timestamp into a field of one RequestRecordBean; the matching end event
 * overwrites that field with the elapsed milliseconds. Along the way it records the method, host,
 * URL and path, the connection protocol, and a request id taken from form fields or query
 * parameters. It also keeps status details when the response is not successful. All events write
 * to this one bean, so a listener must serve a single call. callEnd or callFailed closes the
 * record and hands it to ReportHelper.report.
 */
package com.base.apm.network;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SkynetEventListener extends EventListener {

    private static String TAG = "SkynetEventListener";

    /**
     * Between a phase's start and end events, each *Cost field holds a raw wall-clock timestamp;
     * only after the end event does it hold a duration, so a value read mid-call is not a cost.
     */
    RequestRecordBean recordBean = new RequestRecordBean();

    public SkynetEventListener() {
        super();
    }

    @Override
    public void callStart(Call call) {
        // If reading the request fails, url is cleared so that reportResult tries again from the
        // call when it finishes.
        try {
            recordBean.method = call.request().method();
            recordBean.host = call.request().url().host();
            recordBean.url = call.request().url().url().toString();
            recordBean.path = call.request().url().encodedPath();
        } catch (Exception e) {
            recordBean.url = null;
        }
        recordBean.callStartTime = System.currentTimeMillis();

    }

    @Override
    public void dnsStart(Call call, String domainName) {
        // Start timestamp for now; dnsEnd subtracts it, so a start of 1000 and an end of 1040
        // leave dnsCost at 40 ms.
        recordBean.dnsCost = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        recordBean.dnsCost = System.currentTimeMillis() - recordBean.dnsCost;
    }

    @Override
    public void secureConnectStart(Call call) {
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        recordBean.connectCost = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        recordBean.connectCost = System.currentTimeMillis() - recordBean.connectCost;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Uses the same subtraction as connectEnd, so a failed attempt still records how long it
        // ran. A later connectStart overwrites the value, so only the last attempt is kept.
        recordBean.connectCost = System.currentTimeMillis() - recordBean.connectCost;
        recordBean.isConnectFailed = true;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (connection != null) {
            recordBean.protocol = connection.protocol() != null ? connection.protocol().toString() : null;
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
    }

    @Override
    public void requestHeadersStart(Call call) {
        // Both fields start from the same timestamp; upCost later grows to header time plus body
        // time.
        recordBean.upCost = recordBean.requestHeaderCost = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Both become the header-write duration; requestBodyEnd then adds body time to upCost
        // only.
        recordBean.upCost = recordBean.requestHeaderCost = System.currentTimeMillis() - recordBean.requestHeaderCost;

        //从请求参数中取requestId
        try {
            // For POST, the id is read only from a FormBody, taking the first field named
            // request_id or requestId. The value stays URL-encoded, and any other body type leaves
            // requestId unset.
            if (request.method().equalsIgnoreCase("POST")) {
                RequestBody body = request.body();
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    if (body != null) {
                        int size = formBody.size();
                        for (int i = 0; i < size; i++) {
                            if ("request_id".equals(formBody.encodedName(i)) || "requestId".equals(
                                    formBody.encodedName(i))) {
                                recordBean.requestId = formBody.encodedValue(i);
                                break;
                            }
                        }
                    }
                } else if (body instanceof MultipartBody) {

                }
            } else {
                // Non-POST requests read the id from the query string, preferring requestId and
                // falling back to request_id when it is absent or empty.
                HttpUrl url = request.url();
                recordBean.requestId = url.queryParameter("requestId");
                if (TextUtils.isEmpty(recordBean.requestId)) {
                    recordBean.requestId = url.queryParameter("request_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestBodyStart(Call call) {
        recordBean.requestBodyCost = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        long requestBodyEnd = System.currentTimeMillis();
        recordBean.requestBodyCost = requestBodyEnd - recordBean.requestBodyCost;

        // For example, 5 ms of headers plus 20 ms of body gives an upCost of 25 ms; without body
        // events, upCost stays the header time.
        recordBean.upCost += recordBean.requestBodyCost;
    }

    @Override
    public void responseHeadersStart(Call call) {
        // All three fields share this start. responseTime keeps the raw timestamp,
        // responseHeaderCost becomes a duration at responseHeadersEnd, and downCost at
        // responseBodyEnd, so downCost spans both headers and body.
        recordBean.responseTime = recordBean.responseHeaderCost = recordBean.downCost = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        recordBean.responseHeaderCost = System.currentTimeMillis() - recordBean.responseHeaderCost;

        recordBean.isSuccess = response.isSuccessful();
        recordBean.isHttps = response.request() != null ? response.request().isHttps() : false;
        // The status code, message, query and headers are captured only for responses outside
        // 200–299; successful records keep just timings and flags.
        if (!recordBean.isSuccess) {
            recordBean.code = response.code();
            recordBean.message = response.message();
            //请求参数
            Request request = response.request();
            if (request != null) {
                HttpUrl url = request.url();
                recordBean.query = url != null ? url.encodedQuery() : null;

                recordBean.requestHeaders = request.headers() != null ? request.headers().toString() : null;
            }
            //返回头
            recordBean.responseHeaders = response.headers() != null ? response.headers().toString() : null;
        }
        //重定向
        recordBean.isRedirect = response.isRedirect();
    }

    @Override
    public void responseBodyStart(Call call) {
        recordBean.responseBodyCost = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        long responseBodyEnd = System.currentTimeMillis();
        recordBean.responseBodyCost = responseBodyEnd - recordBean.responseBodyCost;
        // Measured from responseHeadersStart. If headers begin at 2000 and the body ends at 2150,
        // downCost is 150 ms, while responseBodyCost counts only the body part.
        recordBean.downCost = responseBodyEnd - recordBean.downCost;
    }

    @Override
    public void callEnd(Call call) {
        recordBean.totalCost = System.currentTimeMillis() - recordBean.callStartTime;
        reportResult(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Fields set by earlier events are kept, so a failed call is reported with whatever phases
        // had already been recorded.
        recordBean.errorMsg = ioe.getMessage();
        recordBean.totalCost = System.currentTimeMillis() - recordBean.callStartTime;
        reportResult(call);
    }

    private void reportResult(Call call) {
        // Fills url only when callStart could not record it, using the same URL expression.
        if (call != null && TextUtils.isEmpty(recordBean.url)) {
            try {
                recordBean.url = call.request().url().url().toString();
            } catch (Exception e) {
                recordBean.url = null;
            }
        }

        ReportHelper.report(recordBean);
    }
}
