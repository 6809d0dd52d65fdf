/*
 * Adds query parameters to outgoing GET requests before OkHttp sends them: request id, device,
 * game, channel, SDK, user, device model and OS. Requests with any other method pass through
 * unchanged. If building the new URL throws, the original request is sent instead.
 */
package com.obratix.android.uo.cobbler;

import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.utils.HotFixTool;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.model.HttpMethod;

import java.io.IOException;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HotDeployInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 3513, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();
        //增加参数
        HttpUrl url = request.url();
        //GET请求增加地址参数
        try {
            // The method is compared as a string, so only requests whose method equals GET are
            // modified.
            if (TextUtils.equals(HttpMethod.GET.getMethod(), request.method())) {
                HttpUrl.Builder httpBuilder = url.newBuilder();
                // A fresh id is made for every request. It also stands in for the device id when
                // the cached device id is empty.
                String requestId = UUID.randomUUID().toString();
                httpBuilder.addQueryParameter("requestId", requestId);
                String deviceId = DeviceUtil.getInstance(null).getBuvidV2(ValueType.CACHE);
                if (TextUtils.isEmpty(deviceId)) deviceId = requestId;
                httpBuilder.addQueryParameter("deviceId", deviceId);
                httpBuilder.addQueryParameter("gameId", BSGameInfo.getInstance().appId);
                //渠道号
                httpBuilder.addQueryParameter("channelId", BSGameInfo.getInstance().channelId);
                //渠道号
                httpBuilder.addQueryParameter("uoChannelId", BSGameInfo.getInstance().channelId);
                httpBuilder.addQueryParameter("uoTag", BSGameInfo.getInstance().hotfixVersion);
                httpBuilder.addQueryParameter("sdkVersion", "3.3.9");
                // User id, brand and model are sent only after the user has agreed to the privacy
                // terms. Otherwise the keys are still added with empty values, so the query keeps
                // the same set of keys either way.
                if (HotFixTool.getInstance().isAgreeUserPrivacy()) {
                    httpBuilder.addQueryParameter("userId", HotFixTool.getInstance().getLoginUid());
                    httpBuilder.addQueryParameter("deviceBrand", DeviceUtil.getInstance(HotFixTool.getInstance().application).getBrand(ValueType.CACHE));
                    httpBuilder.addQueryParameter("deviceModel", DeviceUtil.getInstance(HotFixTool.getInstance().application).getModel(ValueType.CACHE));
                } else {
                    httpBuilder.addQueryParameter("userId", "");
                    httpBuilder.addQueryParameter("deviceBrand", "");
                    httpBuilder.addQueryParameter("deviceModel", "");
                }
                //增加产品ID
                httpBuilder.addQueryParameter("productId", "6");
                httpBuilder.addQueryParameter("os", "android");
                // The API level is sent as a decimal string, for example 30 becomes "30".
                httpBuilder.addQueryParameter("osVersion", Build.VERSION.SDK_INT + "");
                HttpUrl newUrl = httpBuilder.build();
                // Only the URL is replaced; the method, headers and body of the original request
                // are kept.
                request = request.newBuilder().url(newUrl).build();
            }
        } catch (Exception ignored) {
        }
        // Because errors while building the URL are swallowed, proceed always receives a request,
        // either enriched or original. An IOException from proceed still propagates to the caller.
        return chain.proceed(request);
    }
}
