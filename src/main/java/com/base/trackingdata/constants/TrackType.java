package com.base.trackingdata.constants;

/**
 * getType returns the code stored as the log type. SYSTEM selects the full device info in
 * formatBaseBean.
 */
public enum TrackType {

    CLICK("click"),//点击事件
    SYSTEM("system"),//定义系统事件
    PV("pv"),//统计pv
    EXPOSURE("exposure"),//曝光上报
    H5CLICK("h5click"),//h5事件
    H5PV("h5pv"),//h5页面事件
    H5EXPOSURE("h5exposure"),//h5曝光上报
    FLUTTER_CLICK("flutter_click"),//flutter 事件
    FLUTTER_PV("flutter_pv"),//flutter PV
    FLUTTER_CUSTOM("flutter_custom"),//flutter_custom 自定义事件
    FLUTTER_EXPOSURE("flutter_exposure"),//flutter 曝光上报
    CUSTOM("custom"),//自定义上报
    AUTO_TRACK("autotrack"),//自动埋点事件
    FLUTTER_SYSTEM("flutter_system"),//flutter 系统上报
    /**
     * BI and PRODUCT use upper-case codes. Sampling in TrackActions matches these exact strings.
     */
    BI("BI"),
    PRODUCT("PRODUCT");

    String type;
    private TrackType(String type) {
        this.type=type;
    }

    public String getType() {
        return type;
    }

}
