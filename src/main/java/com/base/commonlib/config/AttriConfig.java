/*
 * Configuration parsed by Gson: blocked field codes, plus path-to-key entries whose keys select
 * integer code lists in paramsMap.
 */
package com.base.commonlib.config;

import com.base.autopathbase.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class AttriConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Integer> blockedField;
    public List<DataListBean> dataList;
    public Map<String, List<Integer>> paramsMap;

    public static class DataListBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String paramsKey;
        public String pathName;
    }
}
