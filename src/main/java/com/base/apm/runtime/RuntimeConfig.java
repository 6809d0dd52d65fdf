/*
 * Holds which runtime metrics AppRuntimePlugin samples and how often, with every collection flag
 * false by default and the interval at 60 seconds. The constructor is private, so instances come
 * only from the nested Build. Its setters write straight into one config object and return the
 * builder for chaining, and build() hands out that same object. RuntimeEnvInfo reads these public
 * fields on every run.
 */
package com.base.apm.runtime;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * <P><b>描述：</b>AppRuntimePlugin插件配置</P>
 */
public class RuntimeConfig {

    /**
     * 默认采集的时间间隔，单位秒
     */
    public static final int DEFAULT_INTERVAL = 60;

    public static ChangeQuickRedirect changeQuickRedirect;

    private RuntimeConfig() {

    }

    /**
     * <P><b>描述：</b>采集的时间间隔，单位秒</P>
     */
    public int interval = DEFAULT_INTERVAL;

    /**
     * <P><b>描述：</b>是否采集进程的内存信息</P>
     */
    public boolean isCollectMemInfo;

    /**
     * <P><b>描述：</b>是否采集进程的CPU信息</P>
     */
    public boolean isCollectCpuInfo;

    /**
     * <P><b>描述：</b>是否采集磁盘信息</P>
     */
    public boolean isCollectDiskInfo;

    /**
     * <P><b>描述：</b>是否采集网络信息</P>
     */
    public boolean isCollectNetInfo;

    public static class Build {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created once per builder, and every setter changes this instance, so calling a setter
         * after build() also changes the config already returned.
         */
        private RuntimeConfig config = new RuntimeConfig();

        /**
         * <P><b>描述：</b>是否采集进程的内存信息</P>
         *
         * @param flag 是否采集
         */
        public Build isCollectMemInfo(boolean flag) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 3906, new Class[]{boolean.class}, Build.class);
            if (proxy.isSupported) {
                return (Build) proxy.result;
            }
            // Each flag setter only records the value with no checks; a flag left at its default
            // false makes RuntimeEnvInfo skip that metric group.
            config.isCollectMemInfo = flag;
            return this;
        }

        /**
         * <P><b>描述：</b>是否采集进程的CPU信息</P>
         *
         * @param flag 是否采集
         */
        public Build isCollectCpuInfo(boolean flag) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 3907, new Class[]{boolean.class}, Build.class);
            if (proxy.isSupported) {
                return (Build) proxy.result;
            }
            config.isCollectCpuInfo = flag;
            return this;
        }

        /**
         * <P><b>描述：</b>是否采集磁盘信息</P>
         *
         * @param flag 是否采集
         */
        public Build isCollectDiskInfo(boolean flag) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 3909, new Class[]{boolean.class}, Build.class);
            if (proxy.isSupported) {
                return (Build) proxy.result;
            }
            config.isCollectDiskInfo = flag;
            return this;
        }

        /**
         * <P><b>描述：</b>是否采集网络信息</P>
         *
         * @param flag 是否采集
         */
        public Build isCollectNetInfo(boolean flag) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 3910, new Class[]{boolean.class}, Build.class);
            if (proxy.isSupported) {
                return (Build) proxy.result;
            }
            config.isCollectNetInfo = flag;
            return this;
        }

        /**
         * <P><b>使用场景：生成config方法</b>
         */
        public RuntimeConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3913, new Class[]{}, RuntimeConfig.class);
            if (proxy.isSupported) {
                return (RuntimeConfig) proxy.result;
            }
            // Returns the builder's own instance rather than a copy, so repeated build() calls
            // give the same object.
            return config;
        }

        /**
         * 采集的时间间隔，单位秒
         */
        public Build interval(int interval) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{interval}, this, changeQuickRedirect, false, 3914, new Class[]{int.class}, Build.class);
            if (proxy.isSupported) {
                return (Build) proxy.result;
            }
            // Only negative values are replaced: interval(-5) stores 60, while interval(0) keeps
            // 0, which RuntimeEnvInfo turns into a repost delay of 0 ms.
            if (interval < 0) {
                interval = DEFAULT_INTERVAL;
            }
            // The value is in seconds; RuntimeEnvInfo multiplies it by 1000 for the handler delay,
            // so interval(30) reposts the task every 30000 ms.
            config.interval = interval;
            return this;
        }
    }
}
