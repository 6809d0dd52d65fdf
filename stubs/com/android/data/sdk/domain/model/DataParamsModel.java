package com.android.data.sdk.domain.model;

/**
 * Stand-in for the data SDK's heartbeat parameters: the user, server, app, merchant and age.
 */
public class DataParamsModel {
    private String uid;
    private String server_id;
    private String app_id;
    private String merchant_id;
    private String age;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
