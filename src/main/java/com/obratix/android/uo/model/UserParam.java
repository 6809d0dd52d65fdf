/*
 * Extends User with extra per-channel login values (signatures, timestamps, platform ids and a
 * nested KaopuInfo record) held as public mutable fields. Both constructors fill only the four
 * base fields through User's constructor. Everything else starts as null or 0 and is assigned
 * directly by callers.
 */
package com.obratix.android.uo.model;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * 表示玩乌龟的用户，相当于登陆游戏的用户token等信息
 */
public class UserParam extends User {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * writeToParcel and CREATOR are inherited from User, so a parceled UserParam comes back as a
     * plain User without any of these fields.
     */
    public String hf_sid; //hf验证服务器返回的SID or ticket
    public String hf_sdk_version; //hf sdk版本号
    public String hf_channel; //hf平台渠道id
    public String ouwan_timestamp; //时间戳
    public String quickSDK_channel_id; //quickSDK渠道号
    public String oppo_ssoid; //oppo的ssoid
    public String samsungSignValue; //samsung签名内容
    public String pps_timestamp; //pps的timestamp
    public String pps_sign; //pps的签名
    public String nubia_game_id; //nubia的游戏id
    public KaopuInfo kaopu_info; //靠谱联运登陆结果
    public String auth_info_type; //pp助手专用
    public String auth_info; //pp助手专用
    public String subPatformId; //分平台id
    /**
     * tips, user_token, apply_time and close_time redeclare User fields of the same names and hide
     * them. Code that holds this object as a User reads User's copies, while code typed as
     * UserParam reads these, so a write through one type is not seen through the other.
     */
    public String tips; //乌龟token中的tips
    public String ip; //ip地址
    public String machine_id; //联想乐固sdk，公司标示
    public String level; //联想乐固sdk 等级vip
    public String lyg_agentgame; //联想乐固sdk 代理游戏key
    public String lyg_url; //联想乐固sdk，后台验证域名
    public String kugou_timestamp; //酷狗时间戳
    public String kuaikan_deviceLogin; //快看虚拟机登录
    public String toutiao_open_id; //头条openId
    public String wegame_open_id;//wegame平台 openId
    public String user_token;//wegame平台 user_token
    public long apply_time;
    public long close_time; //解除时间
    public String huawei_timestamp;//华为游戏联运，时间戳
    public String platformId; //联盟平台标识id
    public String jrtt_user_type;//抖音用户类型

    public static class KaopuInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String openid;
        public String uname;
        public String token;
        public String r;
        public String sign;
        public String devicetype;
        public String imei;
        public String url;
        public String channelKey;
        public String tagid;
        public String tag;
        public String appid;
    }

    /**
     * sever_time is separate from User.server_time and is not parceled.
     */
    public long sever_time; //游戏服务器时间

    /**
     * Copies only userID, channelUID, channelToken and channelUName from user. channelID,
     * sessionid, tips and every other field are not carried over. A null user throws
     * NullPointerException.
     */
    public UserParam(User user) {
        super(user.userID, user.channelUID, user.channelToken, user.channelUName);
    }

    public UserParam(String userID, String channelUID, String channelToken, String channelUName) {
        super(userID, channelUID, channelToken, channelUName);
    }
}
