package com.calvalio.networkprobe;

/**
 *
 * 事件来源的类型
 *
 *
 **/
public class EventSourceType {

        /**
         * SDK 主动侦测
         */
        public static final int EVENT_SOURCE_TYPE_SDK = 1;

        /**
         * 用户入口侦测
         */
        public static final int EVENT_SOURCE_TYPE_USER = 2;

        /**
         * 游戏 CP 入口侦测
         */
        public static final int EVENT_SOURCE_TYPE_CP = 3;

}
