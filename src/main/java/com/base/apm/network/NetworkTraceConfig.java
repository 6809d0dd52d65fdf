/*
 * Settings read by ReportHelper: which request outcomes to report and how many successful requests
 * to batch per issue; instances are made only through Builder.
 */
package com.base.apm.network;

public class NetworkTraceConfig {

    public static final int DEFAULT_AGGREGATION_NUM = 2;

    /**
     * 是否上报网络请求 成功的数据
     */
    public boolean traceNetSuccessEnable = false;

    /**
     * 是否上报网络请求 失败的数据
     */
    public boolean traceNetFailEnable = false;

    /**
     * 聚合的请求数量， 默认为2
     * 多个请求聚合在一起上报
     */
    public int aggregationNum = DEFAULT_AGGREGATION_NUM;

    private NetworkTraceConfig() {

    }

    public static class Builder {
        private NetworkTraceConfig config = new NetworkTraceConfig();

        public Builder traceNetSuccessEnable(boolean traceNetSuccessEnable) {
            config.traceNetSuccessEnable = traceNetSuccessEnable;
            return this;
        }

        public Builder traceNetFailEnable(boolean traceNetFailEnable) {
            config.traceNetFailEnable = traceNetFailEnable;
            return this;
        }

        public Builder setAggregationNum(int aggregationNum) {
            // Non-positive counts fall back to 2: setAggregationNum(0) gives 2, and
            // setAggregationNum(5) gives 5.
            config.aggregationNum = (aggregationNum <= 0 ? DEFAULT_AGGREGATION_NUM : aggregationNum);
            return this;
        }

        public NetworkTraceConfig build() {
            // Returns the same instance every time, so builder calls made after build still change
            // it.
            return config;
        }
    }
}
