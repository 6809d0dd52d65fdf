/*
 * Parcelable wrapper for a protocol query result: a nested ProtocolModel plus a code and message
 * separate from the model's own code. The nested model is written with writeParcelable and read
 * back with ProtocolModel's class loader. readFromParcel repeats the constructor's reads so an
 * existing instance can be refilled.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询协议信息 返回
 */
public class ProtocolResponse implements Parcelable {

    /**
     * 协议信息返回
     */
    private ProtocolModel protocolModel;

    /**
     * 错误码
     */
    private int code;

    /**
     * 提示信息
     */
    private String message;

    public ProtocolModel getProtocolModel() {
        return protocolModel;
    }

    public void setProtocolModel(ProtocolModel protocolModel) {
        this.protocolModel = protocolModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, so a null model is written as a null marker and
        // reads back as null.
        dest.writeParcelable(this.protocolModel, flags);
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    /**
     * Reads must follow the same order as writeToParcel: model, code, then message.
     */
    public void readFromParcel(Parcel source) {
        // The class loader lets the runtime find ProtocolModel's CREATOR when rebuilding the
        // nested object.
        this.protocolModel = source.readParcelable(ProtocolModel.class.getClassLoader());
        this.code = source.readInt();
        this.message = source.readString();
    }

    public ProtocolResponse() {
    }

    protected ProtocolResponse(Parcel in) {
        this.protocolModel = in.readParcelable(ProtocolModel.class.getClassLoader());
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ProtocolResponse> CREATOR = new Parcelable.Creator<ProtocolResponse>() {
        @Override
        public ProtocolResponse createFromParcel(Parcel source) {
            return new ProtocolResponse(source);
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };
}
