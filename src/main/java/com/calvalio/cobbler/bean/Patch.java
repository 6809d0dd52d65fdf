/*
 * Holds one patch's description read from a JSON object, plus local state: a success flag and the
 * directory its file lives in. parse fills the descriptive fields, buildLocalDir prepares the
 * directory, and getPatchFile then resolves patch.jar inside it, so localDir must be set before
 * getPatchFile is used. Equality and hashing use only patchId, so two instances with the same id
 * count as one in sets and maps whatever their other fields hold.
 */
package com.calvalio.cobbler.bean;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Patch implements Serializable, Cloneable {

    public boolean isSuccessPatch;

    public String patchesInfoImplClassFullName;

    public String patchId;

    public String patchName;

    public String downloadUrl;

    public String patchSign;

    @Deprecated
    public String appSign;

    public boolean highPriority;

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    /**
     * Set by buildLocalDir and null until then.
     */
    public File localDir;

    public void buildLocalDir(File path) {
        localDir = path;

        // A regular file at the path would block mkdirs, so it is removed first; the boolean
        // results of delete and mkdirs are ignored, so the method returns normally even when no
        // directory results.
        if (localDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            localDir.delete();
        }

        if (!localDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            localDir.mkdirs();
        }
    }

    /**
     * With localDir still null, java.io.File treats the parent as absent and this resolves to a
     * relative patch.jar.
     */
    public File getPatchFile() {
        return new File(localDir, "patch.jar");
    }

    public boolean isSuccessPatch() {
        return isSuccessPatch;
    }

    public void setIsSuccessPatch(boolean successPatch) {
        isSuccessPatch = successPatch;
    }

    public String getPatchId() {
        return patchId;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPatchSign() {
        return patchSign;
    }

    public void setPatchSign(String patchSign) {
        this.patchSign = patchSign;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Patch patch = (Patch) obj;
        // Null-safe comparison: two patches whose ids are both null are equal.
        return patchId != null ? patchId.equals(patch.patchId) : patch.patchId == null;
    }

    @Override
    public int hashCode() {
        return patchId != null ? patchId.hashCode() : 0;
    }

    /**
     * Each getString or getBoolean throws JSONException on a missing key, and fields are assigned
     * in order, so a missing "url" leaves id, name and sign already overwritten; isSuccessPatch,
     * appSign and localDir are never touched here.
     */
    public void parse(JSONObject obj) throws JSONException {

        this.patchId = obj.getString("id");
        this.patchName = obj.getString("name");
        this.patchSign = obj.getString("sign");
        this.downloadUrl = obj.getString("url");
        this.highPriority = obj.getBoolean("packagePriority");
        this.patchesInfoImplClassFullName = obj.getString("infoClass");

    }
}
