/*
 * Holds a player's login identity (server id, channel id, token and nickname, plus per-channel
 * tickets and timing fields) and moves it in two ways. The static save, load and clear methods
 * keep only four fields in the private "user" SharedPreferences file. The Parcelable path
 * (writeToParcel, the Parcel constructor and CREATOR) carries the full field set between Android
 * components. Each static method, describeContents, writeToParcel and each CREATOR method first
 * calls PatchProxy.proxy with its arguments and a numeric id, and returns that result instead of
 * running its body whenever isSupported is true.
 */
package com.obratix.android.uo.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 表示玩乌龟的用户，相当于登陆游戏的用户token等信息
 */
public class User implements Parcelable {
    /**
     * Passed to every PatchProxy.proxy call in this class; the static methods pass null as the
     * target and true, and the instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String userID; // 用户在uo服务器中的id
    public String channelID; // 用户使用的渠道类型
    public String sessionid; // sessionid，主要用于与服务器校对用户
    public String channelUID; // 用户在渠道上的id[渠道会分发的userId]
    public String channelToken; // 用户的token, 同上
    public String channelUName; // 用户在渠道上的昵称
    public String extra; // 保留字段
    public String tips; // 登录防沉迷等提示
    public int auth_stats;
    public int age; //年龄
    public String channelPayToken; // 渠道支付时传递给渠道
    public String pf; //腾讯平台标识
    public String pfkey; //腾讯平台密钥
    public String tencentLoginType; //腾讯登陆方式
    public String coolpadExpiresIn; //coolpad酷派sdk登录票据信息
    public String coolpadOpenId; //coolpad酷派sdk登录票据信息
    public String coolpadRefrestoken; //coolpad酷派sdk登录票据信息: 刷新token
    public String toutiao_channel_uid; //头条 渠道用户id
    public String user_token;
    public String hf_verified_uid;//渠道用户id
    public String creator;
    public long apply_time;
    public long close_time; //解除时间
    public long server_time; //服务端时间
    public String gameRoleJSONString; //角色信息 json

    /**
     * Fills only the four fields that save persists, and every other field keeps its Java default
     * of null, 0 or 0L; load builds its result through this constructor.
     */
    public User(String userID, String channelUID, String channelToken, String channelUName) {
        this.userID = userID;
        this.channelToken = channelToken;
        this.channelUID = channelUID;
        this.channelUName = channelUName;
    }

    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel reads are positional, so
     * reordering, adding or removing a field on only one side shifts every later value.
     * toutiao_channel_uid is neither written nor read, so it arrives as null after a round trip.
     */
    protected User(Parcel in) {
        userID = in.readString();
        channelID = in.readString();
        sessionid = in.readString();
        channelUID = in.readString();
        channelToken = in.readString();
        channelUName = in.readString();
        extra = in.readString();
        auth_stats = in.readInt();
        age = in.readInt();
        channelPayToken = in.readString();
        pf = in.readString();
        pfkey = in.readString();
        tencentLoginType = in.readString();
        coolpadExpiresIn = in.readString();
        coolpadOpenId = in.readString();
        coolpadRefrestoken = in.readString();
        creator = in.readString();
        hf_verified_uid = in.readString();
        user_token = in.readString();
        apply_time = in.readLong();
        close_time = in.readLong();
        server_time = in.readLong();
        tips = in.readString();
        gameRoleJSONString = in.readString();
    }

    // 保存用户基本信息
    static public boolean save(Context context, User user) {
        // Only userID, channelUID, channelToken and channelUName are stored. commit writes
        // synchronously and returns whether the write was persisted, and save returns that result.
        // A null user throws NullPointerException when its fields are read. Putting a null string
        // removes that key, so saving a user whose channelToken is null makes a later load return
        // null.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, user}, null, changeQuickRedirect, true, 3612, new Class[]{Context.class, User.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userID", user.userID)
                .putString("channelUID", user.channelUID)
                .putString("channelToken", user.channelToken)
                .putString("channelUName", user.channelUName)
                .commit();
    }


    static public boolean clear(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3613, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Removes every key in the "user" file, not only the four that save writes, so a following
        // load returns null.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }


    static public User load(Context context) {
        User user;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3614, new Class[]{Context.class}, User.class);
        if (proxy.isSupported) {
            return (User) proxy.result;
        }
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Both the userID and channelToken keys must exist, or load returns null. For example, a
        // file holding only channelUID and channelUName yields null. Once both keys are present, a
        // missing channelUID or channelUName comes back as null.
        if (preferences.contains("userID") && preferences.contains("channelToken")) {
            user = new User(preferences.getString("userID", null), preferences.getString("channelUID", null),
                    preferences.getString("channelToken", null), preferences.getString("channelUName", null));
        } else {
            user = null;
        }
        return user;
    }


    @Override
    public int describeContents() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // No file descriptors are written into the parcel, so the contents flag is 0.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 3616, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This order is the wire format that the Parcel constructor reads back; the flags argument
        // is not used.
        dest.writeString(userID);
        dest.writeString(channelID);
        dest.writeString(sessionid);
        dest.writeString(channelUID);
        dest.writeString(channelToken);
        dest.writeString(channelUName);
        dest.writeString(extra);
        dest.writeInt(auth_stats);
        dest.writeInt(age);
        dest.writeString(channelPayToken);
        dest.writeString(pf);
        dest.writeString(pfkey);
        dest.writeString(tencentLoginType);
        dest.writeString(coolpadExpiresIn);
        dest.writeString(coolpadOpenId);
        dest.writeString(coolpadRefrestoken);
        dest.writeString(creator);
        dest.writeString(hf_verified_uid);
        dest.writeString(user_token);
        dest.writeLong(apply_time);
        dest.writeLong(close_time);
        dest.writeLong(server_time);
        dest.writeString(tips);
        dest.writeString(gameRoleJSONString);
    }

    /**
     * The Creator is raw, so createFromParcel and newArray return Object types. Each one delegates
     * to the typed createUser or newUserArray, which also consult PatchProxy before falling back
     * to new User(in) or new User[size].
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3607, new Class[]{Parcel.class}, Object.class);
            return proxy.isSupported ? proxy.result : createUser(source);
        }


        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(size)}, this, changeQuickRedirect, false, 3606, new Class[]{Integer.TYPE}, Object[].class);
            return proxy.isSupported ? (Object[]) proxy.result : newUserArray(size);
        }

        public User createUser(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3604, new Class[]{Parcel.class}, User.class);
            return proxy.isSupported ? (User) proxy.result : new User(in);
        }


        public User[] newUserArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(size)}, this, changeQuickRedirect, false, 3605, new Class[]{Integer.TYPE}, User[].class);
            return proxy.isSupported ? (User[]) proxy.result : new User[size];
        }
    };
}
