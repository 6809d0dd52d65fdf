/*
 * Holds one tracking event. Its fields are the strings type, page_name, event_id, model_name,
 * trackType, logLevel, title and url; the maps allSystemDeviceInfo, commonDeviceInfo and
 * extension; a long logTime; and the flags isForce and isWrite. Each getter and setter calls
 * PatchProxy.proxy with the static changeQuickRedirect first, and it falls back to the field only
 * when the result is not isSupported. The String fields start as empty strings and isWrite starts
 * as true, so a new object yields those values rather than null or false.
 */
package com.base.trackingdata.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

public class TrackModel implements Serializable {
    /**
     * Static, so every TrackModel instance shares the one value that all of the accessors below
     * pass to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two device-info maps have no initializer and stay null until set. Their setters keep the
     * caller's map reference rather than a copy.
     */
    private Map<String, String> allSystemDeviceInfo;
    private Map<String, String> commonDeviceInfo;
    /**
     * isForce defaults to false and logTime to 0, because they are primitives without
     * initializers.
     */
    private boolean isForce;
    private long logTime;
    /**
     * Initializing the strings to "" means a new object returns empty strings from their getters,
     * not null. A setter still stores null if given null, since none of the setters checks its
     * argument.
     */
    private String model_name = "";
    private String type = "";
    /**
     * isWrite is the only flag that starts as true; it stays true until setWrite(false) runs.
     */
    private boolean isWrite = true;
    private String page_name = "";
    private String event_id = "";
    private String trackType = "";
    private String logLevel = "";
    /**
     * extension has no initializer, so getExtension returns null until setExtension is called.
     */
    private Map<String, String> extension;
    private String title = "";
    private String url = "";

    public Map<String, String> getCommonDeviceInfo() {
        // Map.class is passed as the return type, so the proxy sees only a raw Map; the cast below
        // is unchecked.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2759, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return commonDeviceInfo;
    }

    public void setCommonDeviceInfo(Map<String, String> commonDeviceInfo) {
        // If the proxy reports isSupported, the method returns before assigning, so the previous
        // map reference, null on a new object, is kept.
        if (PatchProxy.proxy(new Object[]{commonDeviceInfo}, this, changeQuickRedirect, false, 2761, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.commonDeviceInfo = commonDeviceInfo;
    }

    public Map<String, String> getAllSystemDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2762, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return allSystemDeviceInfo;
    }

    public void setAllSystemDeviceInfo(Map<String, String> allSystemDeviceInfo) {
        if (PatchProxy.proxy(new Object[]{allSystemDeviceInfo}, this, changeQuickRedirect, false, 2775, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.allSystemDeviceInfo = allSystemDeviceInfo;
    }

    public String getType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return type;
    }

    public void setType(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2777, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.type = type;
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2778, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return title;
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2779, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.title = title;
    }

    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2780, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return url;
    }

    public void setUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2781, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.url = url;
    }

    public String getPage_name() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2782, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return page_name;
    }

    public void setPage_name(String page_name) {
        if (PatchProxy.proxy(new Object[]{page_name}, this, changeQuickRedirect, false, 2783, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.page_name = page_name;
    }

    public String getEvent_id() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2784, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return event_id;
    }

    public void setEvent_id(String event_id) {
        if (PatchProxy.proxy(new Object[]{event_id}, this, changeQuickRedirect, false, 2785, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.event_id = event_id;
    }

    public String getModel_name() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2786, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return model_name;
    }

    public void setModel_name(String model_name) {
        if (PatchProxy.proxy(new Object[]{model_name}, this, changeQuickRedirect, false, 2787, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.model_name = model_name;
    }

    public String getLogLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2788, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        if (PatchProxy.proxy(new Object[]{logLevel}, this, changeQuickRedirect, false, 2789, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logLevel = logLevel;
    }

    public String getTrackType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2790, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return trackType;
    }

    public void setTrackType(String trackType) {
        if (PatchProxy.proxy(new Object[]{trackType}, this, changeQuickRedirect, false, 2791, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.trackType = trackType;
    }

    /**
     * The getter uses the name isForce and the setter the name setForce, the same boolean naming
     * used by isWrite and setWrite.
     */
    public boolean isForce() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2792, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            // A supported result is unboxed with booleanValue, so it must be a non-null Boolean.
            return ((Boolean) result.result).booleanValue();
        }
        return isForce;
    }

    public void setForce(boolean isForce) {
        // Boolean.valueOf boxes the flag for the argument array, while Boolean.TYPE marks the
        // parameter as a primitive boolean.
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(isForce)}, this, changeQuickRedirect, false, 2793, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.isForce = isForce;
    }

    public Map<String, String> getExtension() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2794, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Returns the stored map itself, so changes made through it alter this object's extension.
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        if (PatchProxy.proxy(new Object[]{extension}, this, changeQuickRedirect, false, 2795, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.extension = extension;
    }

    public boolean isWrite() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2796, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isWrite;
    }

    public void setWrite(boolean isWrite) {
        // When the proxy handles this call, isWrite keeps its previous value, which is true on a
        // new object.
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(isWrite)}, this, changeQuickRedirect, false, 2797, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.isWrite = isWrite;
    }

    public long getLogTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2798, new Class[0], Long.TYPE);
        if (result.isSupported) {
            // The boxed result is unboxed with longValue, so it must be a non-null Long.
            return ((Long) result.result).longValue();
        }
        return logTime;
    }

    public void setLogTime(long logTime) {
        // Long.valueOf boxes the time for the argument array. The value is then stored as given,
        // with no unit or range check.
        if (PatchProxy.proxy(new Object[]{Long.valueOf(logTime)}, this, changeQuickRedirect, false, 2799, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.logTime = logTime;
    }
}
