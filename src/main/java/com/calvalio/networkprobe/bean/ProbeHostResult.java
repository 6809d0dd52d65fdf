/*
 * Immutable public record of one host's probe outcome: the host, a success flag and a message.
 */
package com.calvalio.networkprobe.bean;

import com.base.autopathbase.ChangeQuickRedirect;

public class ProbeHostResult {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final String host;
  public final boolean result;
  public final String msg;

  public ProbeHostResult(String host, boolean result, String msg) {
    this.host = host;
    this.result = result;
    this.msg = msg;
  }
}
