/*
 * Bundles a game event type with the acting role, its server, a VIP level string and a balance, as
 * game-side data about a player. Callers build a Role and a Server, may set Role's optional
 * attributes through its setters, and pass both to a constructor together with a Type. isComplete
 * then checks that the role and server carry the names and ids it needs; it does not look at
 * dataType, vipLevel or balance. Each Role accessor and isComplete consults PatchProxy first and
 * returns that result when isSupported is true.
 */
package com.obratix.android.uo.model;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 玩家游戏中的相关数据
 */
public class UserExtData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserExtData(Type type, Role role, Server server) {
        // Short form: vipLevel defaults to the string "v1" and balance to 0.
        this(type, role, server, "v1", 0);
    }

    /**
     * 用于传入玩家信息的类
     *
     * @param type       当前事件类型
     * @param role       玩家角色信息
     * @param server     玩家所在区服信息
     * @param vipLevel   vip等级
     * @param balance    余额
     */
    public UserExtData(Type type, Role role, Server server, String vipLevel, int balance) {
        // References are stored as given. A null role or server is accepted here and only shows up
        // later as a false result from isComplete.
        this.dataType = type;
        this.roleInfo = role;
        this.serverInfo = server;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }

    public enum Type {
        EnterServer,  //游戏数据为玩家进入游戏
        CreateRole,   //游戏数据为上传创建角色，这时有角色信息
        Exit,         //游戏数据为退出游戏
        LevelUp;      //游戏数据为角色升级

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public Type dataType;

    // 角色信息
    static public class Role {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only id, name and level are set here; the optional attributes keep their field defaults
         * until their setters are called.
         */
        public Role(long roleId, String roleName, int roleLevel) {
            id = roleId;
            name = roleName;
            level = roleLevel;
        }
        /**
         * These setters take a boxed Long, so passing null replaces the 0L default and the
         * matching getter then returns null.
         */
        public void setGameMoney(Long gameMoney) {
            if (PatchProxy.proxy(new Object[]{gameMoney}, this, changeQuickRedirect, false, 3618, new Class[]{Long.class}, Void.TYPE).isSupported) {
                return;
            }
            this.gameMoney = gameMoney;
        }

        public Long getGameMoney() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3619, new Class[0], Long.class);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
            return gameMoney;
        }


        /**
         * 设置游戏vip等级
         */
        public void setGameVipLevel(Long gameVipLevel) {
            if (PatchProxy.proxy(new Object[]{gameVipLevel}, this, changeQuickRedirect, false, 3620, new Class[]{Long.class}, Void.TYPE).isSupported) {
                return;
            }
            this.gameVipLevel = gameVipLevel;
        }

        public Long getGameVipLevel() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3621, new Class[0], Long.class);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
            return gameVipLevel;
        }

        /**
         * 设置角色类型
         */
        public void setRoleType(String roleType) {
            if (PatchProxy.proxy(new Object[]{roleType}, this, changeQuickRedirect, false, 3622, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.roleType = roleType;
        }

        public String getRoleType() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3623, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return roleType;
        }

        /**
         * 设置帮派名称
         */
        public void setPartyName(String partyName) {
            if (PatchProxy.proxy(new Object[]{partyName}, this, changeQuickRedirect, false, 3624, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.partyName = partyName;
        }

        public String getPartyName() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3626, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return partyName;
        }


        /**
         * 设置玩家战力
         */
        public void setPowerNum(Long powerNum) {
            if (PatchProxy.proxy(new Object[]{powerNum}, this, changeQuickRedirect, false, 3628, new Class[]{Long.class}, Void.TYPE).isSupported) {
                return;
            }
            this.powerNum = powerNum;
        }

        public Long getPowerNum() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Long.class);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
            return powerNum;
        }

        public long id;
        public String name;
        public int level;        //角色等级
        public String roleCreateTime; //角色创建时间
        public String roleLevelupTime; //角色升级时间

        /**
         * Defaults: roleType is empty, the three Long values are 0L, and partyName, roleCreateTime
         * and roleLevelupTime are null.
         */
        public String roleType = ""; //角色类型
        public String partyName; //公会名称
        public Long powerNum = 0L; //角色战斗力
        public Long gameVipLevel = 0L; //游戏vip 等级
        public Long gameMoney = 0L;
    }

    /**
     * 角色与区服信息是否完整
     */
    public boolean isComplete() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Both objects must exist before their fields are read, otherwise the check would throw
        // NullPointerException.
        if (roleInfo == null || serverInfo == null) {
            return false;
        }
        // TextUtils.isEmpty treats null and "" alike. For example, a role named "A" with new
        // Server("1", "S1", "", "C") fails because cp_id is empty. Role id and level are never
        // checked, so a role with id 0 still passes.
        if (TextUtils.isEmpty(roleInfo.name) || TextUtils.isEmpty(serverInfo.name) || TextUtils.isEmpty(serverInfo.cp_name) || TextUtils.isEmpty(serverInfo.id) || TextUtils.isEmpty(serverInfo.cp_id)) {
            return false;
        }
        return true;
    }

    /**
     * 服务器区服信息
     */
    static public class Server {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * isComplete requires all four of these strings to be non-empty.
         */
        public Server(String serverId, String serverName, String cpServerId, String cpServerName) {
            id = serverId;
            name = serverName;
            cp_id = cpServerId;
            cp_name = cpServerName;
        }

        public String id;
        public String name;
        public String cp_id;
        public String cp_name;
    }

    public Role roleInfo;
    public Server serverInfo;
    /**
     * vipLevel is a String while Role.gameVipLevel is a Long. The two are set separately, and
     * nothing here keeps them in step.
     */
    public String vipLevel;
    public int balance;
}
