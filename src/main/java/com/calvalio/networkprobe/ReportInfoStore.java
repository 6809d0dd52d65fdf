/*
 * Returns one shared ReportInfoBean per event id, creating and storing it on first lookup, so
 * later calls with the same id get that same instance.
 */
package com.calvalio.networkprobe;

import com.calvalio.networkprobe.bean.ReportInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 key 存放上报信息，不存在时新建
 */

public class ReportInfoStore {
    /**
     * No method removes entries, so every bean stays for the process lifetime.
     */
    private static Map<String, ReportInfoBean> dataMap = new HashMap<>(5);

    public static ReportInfoBean getReportInfo(String eventId){
        if(dataMap.containsKey(eventId)){
            return dataMap.get(eventId);
        }else{
            ReportInfoBean bean = new ReportInfoBean();
            dataMap.put(eventId,bean);
            return bean;
        }
    }
}
