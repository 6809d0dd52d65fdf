/*
 * Host-supplied source of the base tracking values: user and device ids, game, server and channel
 * ids, device and network details, SDK versions, and the config and report URLs with their log app
 * and topic ids. It also provides a boolean enableReport.
 */
package com.base.trackingdata.common;

/**
 * 埋点基础参数，由宿主提供
 */
public interface TrackBaseInfoDelegate {
    String getGameId();

    String getServerId();

    String getChannelId();

    String getUdid();

    String getBuvid();

    String getBdid();

    String getModel();

    String getBrand();

    String getOSVersion();

    String getUid();

    String getOneSdkVersion();

    String getNetworkType();

    String getOperator();

    boolean enableReport();

    String getAdid();

    String getBIConfigUrl();

    String getBIReportUrl();

    String getConfigUrl();

    String getGameOpenId();

    String getLogAppId();

    String getLogTopicId();

    String getMerchantId();

    String getProductId();

    String getReportUrl();

    String getSdkType();

    String getSdkVer();
}
