/*
 * Holds a response made of a code, a msg, a requestId, a long timestamp and a nested Data payload.
 * Data holds a blackList of strings, two int counts, a list of DataList entries that pair pathName
 * with paramsKey, and a ParamsMap of three string lists: TRACK_HIGH, TRACK_MID and TRACK_LOW.
 * Every accessor, in the outer class and in each inner class, first calls PatchProxy.proxy with
 * its own class's static changeQuickRedirect, and it touches the field only when the result is not
 * isSupported. Data, DataList and ParamsMap are non-static inner classes, so each of their
 * instances is tied to an enclosing RiskModel.
 */
package com.base.trackingdata.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class RiskModel implements Serializable {
    /**
     * Only the outer class's accessors pass this field. Data, DataList and ParamsMap each declare
     * their own static changeQuickRedirect and pass that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String code;
    private Data data;
    private String msg;
    private String requestId;
    /**
     * As a primitive long, timestamp reads 0 until setTimestamp runs, while the four object fields
     * above read null.
     */
    private long timestamp;

    public void setCode(String code) {
        // A supported proxy result ends the call before the assignment, so code keeps whatever
        // value it had.
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 2690, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.code = code;
    }

    public String getCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2692, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return code;
    }

    public void setData(Data data) {
        // Data.class here is the inner type RiskModel.Data, given to the proxy as this setter's
        // parameter type.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2693, new Class[]{Data.class}, Void.TYPE).isSupported) {
            return;
        }
        this.data = data;
    }

    public Data getData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Data.class);
        if (result.isSupported) {
            return (Data) result.result;
        }
        return data;
    }

    public void setMsg(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2696, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public String getMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return msg;
    }

    public void setRequestId(String requestId) {
        if (PatchProxy.proxy(new Object[]{requestId}, this, changeQuickRedirect, false, 2698, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.requestId = requestId;
    }

    public String getRequestId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return requestId;
    }

    public void setTimestamp(long timestamp) {
        // Long.valueOf boxes the argument so it fits the Object array, while Long.TYPE in the
        // Class array records that the parameter is a primitive long.
        if (PatchProxy.proxy(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, false, 2700, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2701, new Class[0], Long.TYPE);
        if (result.isSupported) {
            // A supported result comes back boxed and is unboxed with longValue, so it must be a
            // non-null Long or the cast or the unboxing throws.
            return ((Long) result.result).longValue();
        }
        return timestamp;
    }

    /**
     * Non-static inner class: creating one needs an enclosing instance, as in riskModel.new
     * Data(), and the new object keeps a reference to that RiskModel. Serializing a Data therefore
     * also serializes its outer object.
     */
    public class Data implements Serializable {
        /**
         * Separate from RiskModel.changeQuickRedirect; only Data's accessors pass this value.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The three object fields start as null, and totalCount and totalPages start as 0.
         */
        private List<String> blackList;
        private List<DataList> dataList;
        private ParamsMap paramsMap;
        private int totalCount;
        /**
         * totalCount and totalPages are set independently of each other and of dataList; no
         * accessor here compares them with the list's size.
         */
        private int totalPages;

        public void setDataList(List<DataList> dataList) {
            // List.class is the only parameter type passed, so the proxy sees a raw List with no
            // element type.
            if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 2659, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.dataList = dataList;
        }

        public List<DataList> getDataList() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2660, new Class[0], List.class);
            if (result.isSupported) {
                // A supported result is cast to a raw List and returned as List<DataList> without
                // checking its elements.
                return (List) result.result;
            }
            return dataList;
        }

        public void setParamsMap(ParamsMap paramsMap) {
            if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 2661, new Class[]{ParamsMap.class}, Void.TYPE).isSupported) {
                return;
            }
            this.paramsMap = paramsMap;
        }

        public ParamsMap getParamsMap() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2662, new Class[0], ParamsMap.class);
            if (result.isSupported) {
                return (ParamsMap) result.result;
            }
            return paramsMap;
        }

        public void setBlackList(List<String> blackList) {
            if (PatchProxy.proxy(new Object[]{blackList}, this, changeQuickRedirect, false, 2663, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.blackList = blackList;
        }

        public List<String> getBlackList() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2664, new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            return blackList;
        }

        public void setTotalCount(int totalCount) {
            // Integer.valueOf boxes the count for the argument array, while Integer.TYPE marks the
            // parameter as a primitive int.
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(totalCount)}, this, changeQuickRedirect, false, 2665, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.totalCount = totalCount;
        }

        public int getTotalCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                // A supported result is unboxed through intValue, so it must be a non-null
                // Integer.
                return ((Integer) result.result).intValue();
            }
            return totalCount;
        }

        public void setTotalPages(int totalPages) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(totalPages)}, this, changeQuickRedirect, false, 2667, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.totalPages = totalPages;
        }

        public int getTotalPages() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return totalPages;
        }
    }

    /**
     * Non-static inner class, built from a RiskModel instance as in riskModel.new DataList(). Its
     * two strings, pathName and paramsKey, stay null until they are set.
     */
    public class DataList implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String paramsKey;
        private String pathName;

        public void setPathName(String pathName) {
            // When the proxy reports isSupported, pathName is left unchanged, because the return
            // comes before the assignment.
            if (PatchProxy.proxy(new Object[]{pathName}, this, changeQuickRedirect, false, 2669, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.pathName = pathName;
        }

        public String getPathName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2670, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return pathName;
        }

        public void setParamsKey(String paramsKey) {
            if (PatchProxy.proxy(new Object[]{paramsKey}, this, changeQuickRedirect, false, 2671, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.paramsKey = paramsKey;
        }

        public String getParamsKey() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return paramsKey;
        }
    }

    /**
     * Non-static inner class holding three string lists. The upper-case field names TRACK_HIGH,
     * TRACK_MID and TRACK_LOW appear unchanged in the accessor names.
     */
    public class ParamsMap implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> TRACK_HIGH;
        private List<String> TRACK_LOW;
        private List<String> TRACK_MID;

        /**
         * The parameter is named list rather than after the field. It becomes the TRACK_LOW
         * reference directly, without a copy.
         */
        public void setTRACK_LOW(List<String> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2677, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.TRACK_LOW = list;
        }

        public List<String> getTRACK_LOW() {
            // A supported result is cast to a raw List and returned in place of TRACK_LOW.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            return TRACK_LOW;
        }

        public void setTRACK_MID(List<String> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2681, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.TRACK_MID = list;
        }

        public List<String> getTRACK_MID() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2683, new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            return TRACK_MID;
        }

        public void setTRACK_HIGH(List<String> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2685, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.TRACK_HIGH = list;
        }

        /**
         * Returns the stored TRACK_HIGH list itself, or null if setTRACK_HIGH was never called and
         * the proxy does not supply a result.
         */
        public List<String> getTRACK_HIGH() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2686, new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            return TRACK_HIGH;
        }
    }
}
