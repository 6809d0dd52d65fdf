/*
 * Describes which devices a patch targets and tests a device against that description. parse reads
 * the patch id, four string allow-lists and a nested OS rule from JSON; matchPatchIds then
 * requires every list check and the OS check to pass. A null or empty list places no restriction,
 * while a list with entries needs an exact, case-sensitive contains hit. OSStrategy compares an
 * Android version with its listed versions using the operator in op.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Strategy {

    public String patchId;

    public List<String> gameIdList;
    public List<String> appVerList;
    public List<String> modelList;
    public List<String> brandList;
    public OSStrategy osStrategy;

    public void parse(JSONObject obj) throws JSONException {

        this.patchId = obj.getString("patchId");
        this.gameIdList = JSONUtil.optJSONArray(obj.optJSONArray("gameIdList"), String.class);
        this.appVerList = JSONUtil.optJSONArray(obj.optJSONArray("appVerList"), String.class);
        this.modelList = JSONUtil.optJSONArray(obj.optJSONArray("modelList"), String.class);
        this.brandList = JSONUtil.optJSONArray(obj.optJSONArray("brandList"), String.class);

        // An OSStrategy is created even when "osStrategy" is absent; its parse then leaves version
        // null, which match treats as pass-all.
        osStrategy = new OSStrategy();
        osStrategy.parse(obj.optJSONObject("osStrategy"));

    }

    public boolean matchPatchIds(String gameId, String appVer, int androidVer, String brand, String model) {

        if (!stringListMatch(gameIdList, gameId)) return false;
        if (!stringListMatch(modelList, model)) return false;
        if (!stringListMatch(brandList, brand)) return false;
        if (!stringListMatch(appVerList, appVer)) return false;

        // The null check matters only when osStrategy was assigned directly, since parse always
        // sets it.
        if (osStrategy != null && !osStrategy.match(androidVer)) return false;

        return true;

    }

    private boolean stringListMatch(List<String> list, String target) {
        return list == null || list.isEmpty() || list.contains(target);
    }

    public static class OSStrategy {

        public List<Integer> version;
        public String op;

        public void parse(JSONObject json) throws JSONException {
            // An absent osStrategy places no restriction.
            if (json == null) return;

            version = JSONUtil.optJSONArray(json.optJSONArray("version"), Integer.class);
            // Throws JSONException when "op" is missing while the osStrategy object itself is
            // present.
            op = json.getString("op");

        }

        public boolean match(int androidVer) {
            if (version == null || version.isEmpty()) return true;

            // With ">" or "<" one listed version suffices: version [21, 26], op ">", androidVer 23
            // gives true because 23 > 21. Any other op, "=" included, falls to an exact membership
            // test.
            switch (op) {
                case ">":
                    for (Integer v : version) {
                        if (androidVer > v) return true;
                    }
                    break;
                case "<":
                    for (Integer v : version) {
                        if (androidVer < v) return true;
                    }
                    break;
                case "=":
                default:
                    return version.contains(androidVer);
            }
            return false;
        }
    }

}
