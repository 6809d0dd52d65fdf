/*
 * Maps each log priority to a string code, "1" for dispensable through "4" for full.
 */
package com.base.trackingdata.constants;

public enum LogLevel {

  //可抛弃日志
  dispensable("1"),
  //普通埋点日志
  normal("2"),
  //重要日志
  important("3"),
  //全量日志
  full("4");

  String level;

  private LogLevel(String level) {
    this.level = level;
  }


  public String getLevel() {
    return level;
  }
}
