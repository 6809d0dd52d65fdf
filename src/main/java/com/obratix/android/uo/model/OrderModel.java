/*
 * Mutable order record whose public fields hold common order data plus many optional per-channel
 * values. The four constructors each fill a different subset of the common fields. Every other
 * field stays null, 0 or false until it is assigned directly or through the single setter. Nothing
 * here validates or links the fields, so callers must set whatever a given channel needs.
 */
package com.obratix.android.uo.model;

public class OrderModel {
    public String product_id;
    public String uid;
    public String username;
    public String role;
    public String roleId;
    public String zoneId;
    public String uo_product_id;
    public String subject;
    public String productName;
    public String jinli_order_info;
    public String jinli_submit_time;
    public String jinli_user_id;
    public String kuaikan_sign;
    public String kuaikan_trans_data;
    public String payToken;
    public String ali_creator;
    public String meizu_sign;
    public String meizu_createTime;
    public String netease_pay_url;
    public String netease_pay_sdk_version;
    public String channel_cp_id;
    public String channel_uid;
    public String channel_token;
    public String channel_product_id;
    public String channel_money;
    public String channel_sign;
    public String pf;
    public String pfkey;
    public String direct_mode;
    public String tencent_type;
    public boolean tencent_success;
    /**
     * Plain int amounts that stay 0 when the first constructor is used.
     */
    public int total_fee;
    public int game_money;
    public String cp_out_trade_no;
    public String extension_info;
    public String extral_info;
    public String fan_sign;
    public String uc_sign;
    public String anzhi_orderJsonData;
    public String notify_url;
    public String create_timeStamp;
    public String bs_trade_no;
    public String samsung_order_params;
    public String samsung_appid;
    public String meitu_pay_info;
    public String vivo_accesskey;
    public String vivo_trans_no;
    public String ysdk_type;
    public String openid;
    public String openkey;
    public String return_url;
    public String sign;
    public String kuaishou_channelid;
    public String platformId;
    public String subPatformId;

    /**
     * Fills identity fields and uo_product_id only. total_fee, game_money and product_id stay at
     * their defaults.
     */
    public OrderModel(String uid, String username, String role, String roleId, String zoneId, String uo_product_id) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.roleId = roleId;
        this.zoneId = zoneId;
        this.uo_product_id = uo_product_id;
    }

    /**
     * Amount-based form without a product id. roleId is set only by the first constructor, so it
     * stays null here and in the two below.
     */
    public OrderModel(String uid, String username, String role, String zoneId, int total_fee, int game_money, String cp_out_trade_no, String subject, String extension_info) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.subject = subject;
        this.extension_info = extension_info;
    }

    /**
     * Same as the form above plus product_id, which sits between zoneId and total_fee.
     */
    public OrderModel(String uid, String username, String role, String zoneId, String product_id, int total_fee, int game_money, String cp_out_trade_no, String subject, String extension_info) {
        this.product_id = product_id;
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.subject = subject;
        this.extension_info = extension_info;
    }

    /**
     * Takes ten arguments like the one above. Overload choice rests on whether the fifth argument
     * is a String (product_id form) or an int (this productName form).
     */
    public OrderModel(String uid, String username, String role, String zoneId, int total_fee, int game_money, String cp_out_trade_no, String productName,
            String subject, String extension_info) {
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.productName = productName;
        this.subject = subject;
        this.extension_info = extension_info;
    }

    /**
     * Sole setter; all other fields are assigned directly.
     */
    public void setJinli_user_id(String jinli_user_id) {
        this.jinli_user_id = jinli_user_id;
    }
}
