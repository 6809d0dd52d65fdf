/*
 * Builds and caches OkHttp clients keyed by a string tag, with a null or empty tag mapped to
 * DEFAULT_TAG. The nested Builder collects options; build(tag) installs a fresh
 * OkHttpClient.Builder into the static builder map, applies each option to it in a fixed order,
 * builds the client and stores it in the static client map, replacing any earlier client for that
 * tag. getHttpClient(tag) returns the stored client, or, when none exists, builds one from
 * whatever builder the map holds, so Builder options only reach callers after that tag was built
 * through Builder. In the shown methods, the shared maps are read and written only while holding
 * the HttpConfig.class lock. Most methods first call PatchProxy.proxy and, when the result reports
 * isSupported, return that result instead of running their own body.
 */
package com.http.lib.config;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.constant.HttpConstants;
import com.http.lib.cookie.CookieJarImpl;
import com.http.lib.cookie.store.CookieStore;
import com.http.lib.interceptor.HeaderInterceptor;
import com.http.lib.interfaces.HeadersBuilder;
import com.http.lib.ssl.SSLUtils;
import com.http.lib.utils.HttpLogger;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpConfig {

    /**
     * Passed to every PatchProxy.proxy call in this class; the shown code never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the unlocked first null check in getInstance cannot observe a partly
     * constructed instance.
     */
    public static volatile HttpConfig mInstance;

    /**
     * Maps a tag to the builder most recently installed for it. setHttpClientBuilder always puts a
     * new builder, so options on a previous builder for that tag are dropped.
     */
    public static Map<String, OkHttpClient.Builder> mHttpClientBuilders = new HashMap<>(4);

    /**
     * Maps a tag to the client getHttpClient hands out. Builder.build(tag) overwrites the entry,
     * while getHttpClient only fills a missing one.
     */
    public static Map<String, OkHttpClient> mHttpClients = new HashMap<>(4);

    /**
     * Holds the last value passed to any Builder.setDebug, shared by the whole process; nothing in
     * this class reads it.
     */
    public static boolean isDebugModel = false;

    /**
     * Written directly by Builder.setProbePath, without waiting for build, so the last call wins
     * process-wide.
     */
    public static String probePath = "";

    public static final String DEFAULT_TAG = "default_tag";

    public static HttpConfig getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1243, new Class[]{}, HttpConfig.class);
        if (proxyResult.isSupported) {
            return (HttpConfig) proxyResult.result;
        }
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (HttpConfig.class) {
                if (mInstance == null) {
                    mInstance = new HttpConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Always replaces the builder for the tag with an empty OkHttpClient.Builder, so it resets
     * rather than merges. A client already stored in mHttpClients for that tag is left in place
     * until something rebuilds it.
     */
    public void setHttpClientBuilder(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lock is reentrant, which lets Builder.build(tag) call this while it already holds
        // HttpConfig.class.
        synchronized (HttpConfig.class) {
            if (TextUtils.isEmpty(tag)) {
                mHttpClientBuilders.put(DEFAULT_TAG, new OkHttpClient.Builder());
            } else {
                mHttpClientBuilders.put(tag, new OkHttpClient.Builder());
            }
        }
    }

    public OkHttpClient getHttpClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1270, new Class[0], OkHttpClient.class);
        if (proxyResult.isSupported) {
            return (OkHttpClient) proxyResult.result;
        }
        return getHttpClient(DEFAULT_TAG);
    }

    public OkHttpClient getHttpClient(String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 1268, new Class[]{String.class}, OkHttpClient.class);
        if (proxyResult.isSupported) {
            return (OkHttpClient) proxyResult.result;
        }
        // For example, getHttpClient(null) and getHttpClient("") both look up "default_tag", the
        // same entry the no-argument overload reads.
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        synchronized (HttpConfig.class) {
            OkHttpClient httpClient = mHttpClients.get(tag);
            if (httpClient == null) {
                // Reached only when no client was ever stored for the tag. A builder created here
                // carries no options, so the result has OkHttp's defaults and none of the Builder
                // settings.
                if (mHttpClientBuilders.get(tag) == null) {
                    getInstance().setHttpClientBuilder(tag);
                }
                // Building and storing inside the lock means two threads asking for the same
                // missing tag receive the same client instance.
                httpClient = mHttpClientBuilders.get(tag).build();
                mHttpClients.put(tag, httpClient);
            }
            return httpClient;
        }
    }

    /**
     * Holds options until build(tag). Unset fields keep Java defaults (null, false, 0), which the
     * apply steps treat as not configured; isRetry is the exception and starts true.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;

        /**
         * Set by build(tag) to the builder taken from mHttpClientBuilders; every private apply
         * step writes into it, so they rely on build having set it first.
         */
        public OkHttpClient.Builder mHttpClientBuilder;

        public boolean isDebug;

        public boolean isRetry = true;

        public boolean isCache;

        public String cachePath;

        public long cacheMaxSize;

        public CookieStore cookieStore;

        public long writeTimeout;

        public long readTimeout;

        public long connectTimeout;

        public long headRequestTimeout;

        public InputStream bksFile;

        public String password;

        public InputStream[] certificates;

        public Dns dns;

        public EventListener.Factory factory;

        public Interceptor[] interceptors;

        public HeadersBuilder headersBuilder;

        public HostnameVerifier hostnameVerifier;

        /**
         * The context is read only for getExternalCacheDir, and only when caching is on.
         */
        public Builder(Context context) {
            this.context = context;
        }

        private void addInterceptors() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A null or empty array adds nothing; null entries inside the array are skipped.
            if (interceptors == null || interceptors.length <= 0) {
                return;
            }
            for (Interceptor interceptor : interceptors) {
                if (interceptor == null) {
                    continue;
                }
                // Added in array order, before the logging and header interceptors that build
                // registers afterwards.
                mHttpClientBuilder.addInterceptor(interceptor);
            }
        }

        private void setCacheConfig() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Caching needs isCache and a non-null external cache directory. If the directory is
            // unavailable the client is built with no cache, even when cachePath was set.
            if (!isCache) {
                return;
            }
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                return;
            }
            // Overwrites the shared HttpConstants.DEFAULT_CACHE_PATH on every cached build,
            // including builds that go on to use a custom cachePath.
            HttpConstants.DEFAULT_CACHE_PATH = externalCacheDir.getPath() + File.separator + HttpConstants.CACHE_FILE_NAME;

            Cache cache;
            // A custom location needs both a non-empty path and a positive size. For example,
            // cachePath "/data/c" with cacheMaxSize 0 falls back to the default path at 31457280
            // bytes, which is 30 × 1024 × 1024.
            if (!TextUtils.isEmpty(cachePath) && cacheMaxSize > 0) {
                cache = obtainCache(cachePath, cacheMaxSize);
            } else {
                // 默认缓存大小 30MB
                cache = obtainCache(HttpConstants.DEFAULT_CACHE_PATH, 31457280L);
            }
            mHttpClientBuilder.cache(cache);
        }

        // One Cache per directory, shared by every client that uses that directory.
        private static final Map<String, Cache> mCaches = new HashMap<>(2);

        /**
         * Returns one Cache per absolute path, so clients pointing at the same directory share it.
         * maxSize counts only on the first request for a path; a later request with another size
         * reuses the first Cache unchanged. The map has no lock of its own, but its only caller
         * runs inside build's HttpConfig.class lock.
         */
        private static Cache obtainCache(String path, long maxSize) {
            // Keying by absolute path makes a relative path and its absolute form resolve to the
            // same entry.
            String key = new File(path).getAbsolutePath();
            Cache cache = mCaches.get(key);
            if (cache == null) {
                cache = new Cache(new File(path), maxSize);
                mCaches.put(key, cache);
            }
            return cache;
        }

        private void setCookieConfig() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // With no store, the builder keeps OkHttp's default cookie jar.
            if (cookieStore == null) {
                return;
            }
            mHttpClientBuilder.cookieJar(new CookieJarImpl(cookieStore));
        }

        private void setDebugConfig() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!isDebug) {
                return;
            }
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            // BODY level logs request and response lines, headers and bodies through HttpLogger.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            mHttpClientBuilder.addInterceptor(loggingInterceptor);
        }

        private void setDns() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (dns == null) {
                return;
            }
            mHttpClientBuilder.dns(dns);
        }

        private void setEventListener() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 282, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (factory == null) {
                return;
            }
            mHttpClientBuilder.eventListenerFactory(factory);
        }

        private void setHeaderConfig() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (headersBuilder == null) {
                return;
            }
            // The anonymous interceptor reads headersBuilder each time buildHeaders runs, not when
            // it is added, so a later setHeadersBuilder on this same Builder changes the headers
            // of a client already built from it.
            mHttpClientBuilder.addInterceptor(new HeaderInterceptor() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Map<String, String> buildHeaders() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1334, new Class[0], Map.class);
                    if (proxyResult.isSupported) {
                        return (Map<String, String>) proxyResult.result;
                    }
                    return headersBuilder.buildHeaders();
                }
            });
        }

        private void setHostNameVerifier() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 未设置时使用OkHttp默认的主机名校验
            if (hostnameVerifier != null) {
                mHttpClientBuilder.hostnameVerifier(hostnameVerifier);
            }
        }

        private void setRetry() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 283, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Applies isRetry, which defaults to true; setTimeout applies the same value again, so
            // the outcome does not depend on which of the two runs last.
            mHttpClientBuilder.retryOnConnectionFailure(isRetry);
        }

        private void setSSLConfig() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 297, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            SSLUtils.SSLParams sslParams;
            // Three cases: no certificates uses SSLUtils' no-argument factory; certificates plus a
            // bksFile and a non-empty password pass all three; certificates without that pair pass
            // the certificates alone. A bksFile or password given without certificates is ignored.
            if (certificates == null) {
                sslParams = SSLUtils.getSslSocketFactory();
            } else {
                if (bksFile != null && !TextUtils.isEmpty(password)) {
                    sslParams = SSLUtils.getSslSocketFactory(bksFile, password, certificates);
                } else {
                    sslParams = SSLUtils.getSslSocketFactory(certificates);
                }
            }
            // This call runs on every build, so the socket factory and trust manager always come
            // from SSLUtils, even when no certificates were set.
            mHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }

        private void setTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 未设置时默认5秒
            mHttpClientBuilder.readTimeout(readTimeout == 0 ? 5L : readTimeout, TimeUnit.SECONDS);
            // Values are seconds. For example, setReadTimeout(30) gives 30 s reads, while a
            // writeTimeout left at 0 becomes 5 s.
            mHttpClientBuilder.writeTimeout(writeTimeout == 0 ? 5L : writeTimeout, TimeUnit.SECONDS);
            mHttpClientBuilder.connectTimeout(connectTimeout == 0 ? 5L : connectTimeout, TimeUnit.SECONDS);
            mHttpClientBuilder.retryOnConnectionFailure(isRetry);
        }

        /**
         * 输出OkHttpClient
         */
        public OkHttpClient build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 328, new Class[0], OkHttpClient.class);
            if (proxyResult.isSupported) {
                return (OkHttpClient) proxyResult.result;
            }
            return build(DEFAULT_TAG);
        }

        public OkHttpClient build(String tag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 329, new Class[]{String.class}, OkHttpClient.class);
            if (proxyResult.isSupported) {
                return (OkHttpClient) proxyResult.result;
            }
            // A null or empty tag is stored under DEFAULT_TAG, the same key the no-argument
            // getHttpClient reads.
            if (TextUtils.isEmpty(tag)) {
                tag = DEFAULT_TAG;
            }
            synchronized (HttpConfig.class) {
                // Installs a fresh builder for the tag and adopts it below, so each build starts
                // from OkHttp defaults even when this tag was built before.
                getInstance().setHttpClientBuilder(tag);
                mHttpClientBuilder = mHttpClientBuilders.get(tag);
                // Among these steps, only the addInterceptor calls depend on order: user
                // interceptors, then logging, then headers, which fixes the order OkHttp chains
                // them. The other steps set independent options.
                setDns();
                setEventListener();
                setRetry();
                addInterceptors();
                setDebugConfig();
                setCacheConfig();
                setTimeout();
                setHostNameVerifier();
                setSSLConfig();
                setHeaderConfig();
                setCookieConfig();
                // Keeping the build and the store inside the lock stops getHttpClient from
                // building a client from this builder before its options are applied.
                OkHttpClient okHttpClient = mHttpClientBuilder.build();
                // Replaces any earlier client for the tag; code already holding the old client
                // keeps using it.
                mHttpClients.put(tag, okHttpClient);
                return okHttpClient;
            }
        }

        /**
         * 设置debug模式
         * 用于控制日志输出
         */
        public Builder setDebug(boolean debug) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{debug}, this, changeQuickRedirect, false, 302, new Class[]{boolean.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // isDebug controls only this Builder's logging interceptor, while isDebugModel below
            // is shared process-wide.
            isDebug = debug;
            isDebugModel = debug;
            return this;
        }

        /**
         * 探针文件的存储地址
         */
        public Builder setProbePath(String path) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 301, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Takes effect at once, before build, and build itself never reads it.
            probePath = path;
            return this;
        }

        /**
         * 设置重连
         */
        public Builder setRetry(boolean retry) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{retry}, this, changeQuickRedirect, false, 304, new Class[]{boolean.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            isRetry = retry;
            return this;
        }

        /**
         * 设置是否使用缓存
         */
        public Builder setCache(boolean cache) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cache}, this, changeQuickRedirect, false, 303, new Class[]{boolean.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            isCache = cache;
            return this;
        }

        /**
         * 设置Cookie
         */
        public Builder setCookieStore(CookieStore cookieStore) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cookieStore}, this, changeQuickRedirect, false, 313, new Class[]{CookieStore.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Wrapped in a CookieJarImpl during build; null keeps OkHttp's default jar.
            this.cookieStore = cookieStore;
            return this;
        }

        /**
         * 设置缓存地址
         */
        public Builder setCachePath(String cachePath) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cachePath}, this, changeQuickRedirect, false, 309, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Used only when caching is on, the external cache directory exists and cacheMaxSize
            // is positive.
            this.cachePath = cachePath;
            return this;
        }

        /**
         * 设置缓存最大值
         */
        public Builder setCacheMaxSize(long maxSize) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{maxSize}, this, changeQuickRedirect, false, 310, new Class[]{long.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Size in bytes; ignored unless a non-empty cachePath is also set and the value is
            // above zero.
            this.cacheMaxSize = maxSize;
            return this;
        }

        /**
         * 设置自定义Dns配置
         */
        public Builder setDns(Dns dns) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dns}, this, changeQuickRedirect, false, 305, new Class[]{Dns.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Null keeps OkHttp's own DNS resolver.
            this.dns = dns;
            return this;
        }

        /**
         * 设置网络请求整个过程各个阶段的处理器
         */
        public Builder setFactory(EventListener.Factory factory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{factory}, this, changeQuickRedirect, false, 306, new Class[]{EventListener.Factory.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Null keeps OkHttp's default event listener factory.
            this.factory = factory;
            return this;
        }

        /**
         * 设置拦截器
         */
        public Builder setInterceptors(Interceptor[] interceptors) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interceptors}, this, changeQuickRedirect, false, 307, new Class[]{Interceptor[].class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // The array is kept by reference, so entries changed before build are the ones added.
            this.interceptors = interceptors;
            return this;
        }

        /**
         * 设置超时
         */
        public Builder setReadTimeout(long readTimeout) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{readTimeout}, this, changeQuickRedirect, false, 314, new Class[]{long.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Seconds; 0 means 5 seconds at build.
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(long writeTimeout) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{writeTimeout}, this, changeQuickRedirect, false, 315, new Class[]{long.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{connectTimeout}, this, changeQuickRedirect, false, 316, new Class[]{long.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setHeadRequestTimeout(long headRequestTimeout) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headRequestTimeout}, this, changeQuickRedirect, false, 318, new Class[]{long.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.headRequestTimeout = headRequestTimeout;
            return this;
        }

        /**
         * https相关配置
         * otherStream 所需要添加的证书
         */
        public Builder setCertificates(InputStream[] otherStream) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otherStream}, this, changeQuickRedirect, false, 321, new Class[]{InputStream[].class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Required for bksFile and password to take effect; null selects SSLUtils' no-argument
            // factory.
            this.certificates = otherStream;
            return this;
        }

        /**
         * 设置加密证书密钥
         */
        public Builder setPassword(String password) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 320, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Used only together with certificates and a bksFile, and only when non-empty.
            this.password = password;
            return this;
        }

        /**
         * 设置加密证书文件
         */
        public Builder setBksFile(InputStream bksFile) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bksFile}, this, changeQuickRedirect, false, 319, new Class[]{InputStream.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Used only when certificates are set and the password is non-empty.
            this.bksFile = bksFile;
            return this;
        }

        /**
         * 添加header
         */
        public Builder setHeadersBuilder(HeadersBuilder headersBuilder) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headersBuilder}, this, changeQuickRedirect, false, 322, new Class[]{HeadersBuilder.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Read again on every request through the header interceptor, so replacing it after
            // build affects clients already built from this Builder.
            this.headersBuilder = headersBuilder;
            return this;
        }

        /**
         * https验证
         */
        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostnameVerifier}, this, changeQuickRedirect, false, 327, new Class[]{HostnameVerifier.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }
    }
}
