/*
 * Times a request around chain.proceed and reports the result. Reporting happens only when Skynet
 * is installed and its NetworkPlugin has a trace config. Each report uses a fresh
 * RequestRecordBean. Successes are reported only if traceNetSuccessEnable is set, and failures,
 * with query, headers and status, only if traceNetFailEnable is set. The response is passed back
 * unchanged either way.
 */
package com.base.apm.network;

import com.base.apm.Skynet;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SkynetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long beforeRequestTime = System.currentTimeMillis();
        // An exception thrown by proceed propagates without any report, since reporting happens
        // only after it returns.
        Response response = chain.proceed(request);
        if (Skynet.isInstalled()) {
            NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
            if (plugin != null && plugin.getNetworkTraceConfig() != null) {
                NetworkTraceConfig config = plugin.getNetworkTraceConfig();

                // With success tracing off, a successful response still reaches the else-if but
                // fails its condition, so nothing is reported.
                if (config.traceNetSuccessEnable && response != null && response.isSuccessful()) {
                    RequestRecordBean recordBean = getRecordBean(chain);

                    recordBean.isSuccess = true;          //是否成功
                    recordBean.isRedirect = response.isRedirect();          //是否重定向
                    recordBean.totalCost = System.currentTimeMillis() - beforeRequestTime;          //总耗时

                    ReportHelper.report(recordBean);
                } else if (config.traceNetFailEnable && (response == null || !response.isSuccessful())) {
                    RequestRecordBean recordBean = getRecordBean(chain);

                    recordBean.isSuccess = false;          //是否成功
                    //请求参数
                    recordBean.query = request.url().encodedQuery();
                    Headers requestHeaders = request.headers();
                    if (requestHeaders != null) {
                        recordBean.requestHeaders = requestHeaders.toString();
                    }

                    if (response != null) {
                        recordBean.code = response.code();             //返回码
                        recordBean.message = response.message();         //返回信息

                        recordBean.isRedirect = response.isRedirect();          //是否重定向
                        recordBean.protocol = response.protocol().toString();           //请求协议

                        //返回头
                        Headers responseHeaders = response.headers();
                        if (responseHeaders != null) {
                            recordBean.responseHeaders = responseHeaders.toString();
                        }
                    } else {
                        // -1 marks a failure with no response to read a status code from.
                        recordBean.code = -1;
                    }
                    recordBean.totalCost = System.currentTimeMillis() - beforeRequestTime;          //总耗时

                    ReportHelper.report(recordBean);
                }
            }
        }
        return response;
    }

    /**
     * Builds a record from the request, plus protocol and socket address when chain.connection()
     * is non-null. In an application interceptor the connection is null, so those fields stay
     * unset.
     */
    private RequestRecordBean getRecordBean(Chain chain) {
        Request request = chain.request();
        RequestRecordBean recordBean = new RequestRecordBean();
        HttpUrl url = request.url();
        recordBean.host = url.host();
        recordBean.path = url.encodedPath();
        recordBean.method = request.method();
        recordBean.isHttps = request.isHttps();             //是否https请求

        //okhttp连接情况
        Connection connection = chain.connection();
        if (connection != null) {
            recordBean.protocol = connection.protocol() != null ? connection.protocol().toString() : null;    //网络协议

            if (connection.socket() != null) {
                InetAddress inetAddress = connection.socket().getInetAddress();
                recordBean.hostIp = inetAddress != null ? inetAddress.getHostAddress() : null;     //网络端口ip
                // getHostName and getCanonicalHostName may perform reverse DNS lookups, which
                // block the calling thread.
                recordBean.hostName = inetAddress != null ? inetAddress.getHostName() : null;     //主机名
                recordBean.canonicalHostName =
                        inetAddress != null ? inetAddress.getCanonicalHostName() : null;     //规范主机名
            }
        }

        return recordBean;
    }
}
