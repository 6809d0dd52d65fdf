/*
 * Read-only holder of the flag reply with no setters. getData and getDataMap return null whenever
 * that level of the reply was not filled.
 */
package com.base.featureflag;

import java.util.Map;

/**
 * The feature flag reply: {"data":{"dataMap":{flag: value}}}.
 */
public class FeatureResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Map<String, String> dataMap;

        public Map<String, String> getDataMap() {
            return dataMap;
        }
    }
}
