package com.netease.yofun.external;

/**
 * Stand-in for the login/pay hub's game event kinds.
 */
public enum GameEventType {
    LOGIN_SUCCESS,
    ROLE_CREATE_SUCCESS,
    ROLE_UPGRADE
}
