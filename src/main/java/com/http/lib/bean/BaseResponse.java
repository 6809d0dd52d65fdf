/*
 * Response model whose nonce field Gson fills from the JSON key "nonce".
 */
package com.http.lib.bean;

import com.base.autopathbase.ChangeQuickRedirect;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value="nonce")
    public String nonce;
}
