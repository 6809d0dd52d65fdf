/*
 * Parcelable holder for agreement settings: a privacy URL, a version, several int switches, a push
 * setting and a code. The switches are stored as plain ints, and this class gives no meaning to
 * their values. writeToParcel writes the URL, then eight ints in declaration order. The Parcel
 * constructor reads them back in exactly that order, and CREATOR uses it to rebuild instances.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 协议信息模型
 */
public class ProtocolModel implements Parcelable {

    /**
     * 隐私协议地址
     */
    private String privacyUrl;
    /**
     * 协议版本
     */
    private int protocolVersion;
    /**
     * 隐私协议开关
     */
    private int privacySwitch;
    /**
     * 用户协议开关
     */
    private int userAgreementSwitch;
    /**
     * 是否展示隐私协议弹窗
     */
    private int privacyPopSwitch;

    /**
     * 是否展示用户协议弹窗
     */
    private int userPopSwitch;

    /**
     * 提醒弹窗开关
     */
    private int reminderPopSwitch;
    /**
     * 推送设置
     */
    private int uoPushSetting;
    /**
     * 该接口自定义code
     */
    private int code;

    /**
     * No-arg form used with the setters; every int starts at 0 and the URL at null.
     */
    public ProtocolModel() {
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getPrivacySwitch() {
        return privacySwitch;
    }

    public void setPrivacySwitch(int privacySwitch) {
        this.privacySwitch = privacySwitch;
    }

    public int getUserAgreementSwitch() {
        return userAgreementSwitch;
    }

    public void setUserAgreementSwitch(int userAgreementSwitch) {
        this.userAgreementSwitch = userAgreementSwitch;
    }

    public int getPrivacyPopSwitch() {
        return privacyPopSwitch;
    }

    public void setPrivacyPopSwitch(int privacyPopSwitch) {
        this.privacyPopSwitch = privacyPopSwitch;
    }

    public int getUserPopSwitch() {
        return userPopSwitch;
    }

    public void setUserPopSwitch(int userPopSwitch) {
        this.userPopSwitch = userPopSwitch;
    }

    public int getReminderPopSwitch() {
        return reminderPopSwitch;
    }

    public void setReminderPopSwitch(int reminderPopSwitch) {
        this.reminderPopSwitch = reminderPopSwitch;
    }

    public int getUoPushSetting() {
        return uoPushSetting;
    }

    public void setUoPushSetting(int uoPushSetting) {
        this.uoPushSetting = uoPushSetting;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // protocolVersion is wrapped in single quotes like a string even though it is an int.
        return "ProtocolModel{" +
                "privacyUrl='" + privacyUrl + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", privacySwitch=" + privacySwitch +
                ", userAgreementSwitch=" + userAgreementSwitch +
                ", privacyPopSwitch=" + privacyPopSwitch +
                ", userPopSwitch=" + userPopSwitch +
                ", reminderPopSwitch=" + reminderPopSwitch +
                ", uoPushSetting=" + uoPushSetting +
                ", code=" + code +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire layout. Any field added or reordered here must be changed the
        // same way in the Parcel constructor, or every later value will be read into the wrong
        // field.
        dest.writeString(this.privacyUrl);
        dest.writeInt(this.protocolVersion);
        dest.writeInt(this.privacySwitch);
        dest.writeInt(this.userAgreementSwitch);
        dest.writeInt(this.privacyPopSwitch);
        dest.writeInt(this.userPopSwitch);
        dest.writeInt(this.reminderPopSwitch);
        dest.writeInt(this.uoPushSetting);
        dest.writeInt(this.code);
    }

    /**
     * Protected, so it is normally reached through CREATOR.
     */
    protected ProtocolModel(Parcel in) {
        this.privacyUrl = in.readString();
        this.protocolVersion = in.readInt();
        this.privacySwitch = in.readInt();
        this.userAgreementSwitch = in.readInt();
        this.privacyPopSwitch = in.readInt();
        this.userPopSwitch = in.readInt();
        this.reminderPopSwitch = in.readInt();
        this.uoPushSetting = in.readInt();
        this.code = in.readInt();
    }

    /**
     * Android looks up this static field, named CREATOR, to unparcel instances, including when
     * ProtocolResponse reads its nested model.
     */
    public static final Parcelable.Creator<ProtocolModel> CREATOR = new Parcelable.Creator<ProtocolModel>() {
        @Override
        public ProtocolModel createFromParcel(Parcel source) {
            return new ProtocolModel(source);
        }

        @Override
        public ProtocolModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new ProtocolModel[size];
        }
    };
}
