/*
 * Base for business info providers; each getter returns an empty string unless overridden.
 */
package com.calvalio.webcontainer;

public abstract class BusinessInfo {

    public String getUserInfo() {
        return "";
    }

    public String getGameInfo() {
        return "";
    }

    public String getDeviceInfo() {
        return "";
    }
}
