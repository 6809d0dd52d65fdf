/*
 * Holds role and server data for a game event, written only through the nested builder, whose
 * setters each set one field and return the builder for chaining; build returns the same instance
 * each time, so later builder calls still change it.
 */
package com.netease.yofun.external;

/**
 * Stand-in for the login/pay hub's game event (role and server data the game reports).
 */
public class GameEventInfo {
    private GameEventType eventType;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private int roleLevel;
    private String roleType;
    private String partyName;
    private Long powerNum;
    private Long gameVipLevel;
    private Long gameMoney;

    @Override
    public String toString() {
        return "GameEventInfo{eventType=" + eventType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleLevel=" + roleLevel
                + ", roleType=" + roleType + ", partyName=" + partyName + ", powerNum=" + powerNum
                + ", gameVipLevel=" + gameVipLevel + ", gameMoney=" + gameMoney + "}";
    }

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            info.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder roleType(String roleType) {
            info.roleType = roleType;
            return this;
        }

        public GameEventInfoBuilder partyName(String partyName) {
            info.partyName = partyName;
            return this;
        }

        public GameEventInfoBuilder powerNum(Long powerNum) {
            info.powerNum = powerNum;
            return this;
        }

        public GameEventInfoBuilder gameVipLevel(Long gameVipLevel) {
            info.gameVipLevel = gameVipLevel;
            return this;
        }

        public GameEventInfoBuilder gameMoney(Long gameMoney) {
            info.gameMoney = gameMoney;
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
